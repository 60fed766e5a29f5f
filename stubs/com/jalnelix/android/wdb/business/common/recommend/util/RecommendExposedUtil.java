/* Stand-in for the maker's recommend library: reports that a guess-you-like card was seen (event 2201 on the current page). */
package com.jalnelix.android.wdb.business.common.recommend.util;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.wdb.business.common.recommend.model.response.RecommendItemModel;

import java.util.HashMap;

public class RecommendExposedUtil {

    public static void commitGuessLike(RecommendItemModel model, int position) {
        HashMap<String, String> args = new HashMap<>();
        args.put("itemId", model.itemId);
        args.put("position", String.valueOf(position));
        if (model.spoor != null) {
            args.put("spoor", model.spoor);
        }
        WDUT.commitEvent(new TraceInfo.TraceBuilder().setEventId(2201).setPage(WDUT.getCurPage())
                .setArg1("guess_like").setArgs(args));
    }
}
