/*
 * Request bean pairing an int businessId with a nested RelateShopsRequestChild of parameters. The
 * child is null until set.
 */
package com.jalnelix.android.wdb.shop.request;

import java.io.Serializable;

public class RelateShopsInfoRequest implements Serializable {

    private int businessId;

    private RelateShopsRequestChild requestParams;

    public int getBusinessId() {
        return businessId;
    }

    public void setBusinessId(int businessId) {
        this.businessId = businessId;
    }

    public RelateShopsRequestChild getRequestParams() {
        return requestParams;
    }

    public void setRequestParams(RelateShopsRequestChild requestParams) {
        this.requestParams = requestParams;
    }
}
