/* Stand-in for the maker's Weex library (around a JS renderer): its Thor service, which looks up a shop's template (the stand-in shop server serves none, so the look-up fails). */
package com.jalnelix.android.wdb.weex.vap;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;

public interface WeexService {
    @ThorApi(scope = "weex", name = "shop.getTemplateInfo", version = "1.0")
    void getShopTemplateInfoThor(GetShopTemplateInfoRequest request, ThorCallback<TemplateInfo> callback);
}
