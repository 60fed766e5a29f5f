/* Stand-in for the maker's recommend library: the guess-you-like service, called through the Thor client (ThorManager.getService). */
package com.jalnelix.android.wdb.business.common.recommend.thor;

import com.jalnelix.android.lib.protocol.thor.ThorApi;
import com.jalnelix.android.lib.protocol.thor.ThorCallback;
import com.jalnelix.android.wdb.business.common.recommend.model.request.GuessYouLikeReq;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendResp;

public interface WarLockTradeService {
    @ThorApi(name = "recommend.guessYouLike", scope = "warlock", version = "1.0")
    void guessYouLikeNewest(GuessYouLikeReq request, ThorCallback<RecommendResp> callback);
}
