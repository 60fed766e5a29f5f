/*
 * Holds a URL string and a boxed Boolean flag, both serializable. getDownGradeH5 returns null
 * until the flag is set, so unboxing it straight into a boolean would throw.
 */
package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;

public class AppConfShopDownGrade implements Serializable {
    private String downGradeH5Url;
    private Boolean downGradeH5;

    public String getDownGradeH5Url() {
        return downGradeH5Url;
    }

    public void setDownGradeH5Url(String downGradeH5Url) {
        this.downGradeH5Url = downGradeH5Url;
    }

    public Boolean getDownGradeH5() {
        return downGradeH5;
    }

    public void setDownGradeH5(Boolean downGradeH5) {
        this.downGradeH5 = downGradeH5;
    }
}
