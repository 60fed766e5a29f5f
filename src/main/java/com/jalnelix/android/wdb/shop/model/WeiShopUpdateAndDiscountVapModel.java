package com.jalnelix.android.wdb.shop.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * shop.getShopUpdates 的返回值：店铺上新的商品，每件带上新时间 time。
 */
public class WeiShopUpdateAndDiscountVapModel implements Serializable {

    public List<WeiShopCommodityBean> items;

    /**
     * 服务器时间，用来判断今天、昨天。为空或不大于 0 时用本机时间。
     */
    public Long systemTime;

    public static class ParsedResponse {
        /**
         * null when the reply holds no item list.
         */
        public List<WeiShopUpdateAndDiscountGroup> groups;
        /**
         * The oldest add time of this page, sent back as the cursor for the next page. 0 when no
         * item has a time.
         */
        public long maxTime;
    }

    /**
     * Groups the goods by the day they were added, in the order the days first appear. Each item
     * gets its year, dayInYear and label (今天, 昨天 or "M / D日"). An item without a time joins
     * the group before it.
     */
    public ParsedResponse parseResponse(WeiShopUpdateAndDiscountVapModel model) {
        ParsedResponse parsed = new ParsedResponse();
        if (model == null || model.items == null) {
            return parsed;
        }
        Calendar today = Calendar.getInstance();
        if (model.systemTime != null && model.systemTime > 0) {
            today.setTimeInMillis(model.systemTime);
        }
        Map<String, WeiShopUpdateAndDiscountGroup> groups = new LinkedHashMap<>();
        WeiShopUpdateAndDiscountGroup group = null;
        for (WeiShopCommodityBean item : model.items) {
            if (item == null) {
                continue;
            }
            if (item.time != 0) {
                Calendar day = Calendar.getInstance();
                day.setTimeInMillis(item.time);
                item.year = day.get(Calendar.YEAR);
                item.dayInYear = day.get(Calendar.DAY_OF_YEAR);
                item.timeOfString = dayLabel(day, today);
                if (parsed.maxTime == 0 || item.time < parsed.maxTime) {
                    parsed.maxTime = item.time;
                }
                group = groups.get(item.year + "-" + item.dayInYear);
            }
            if (group == null) {
                group = new WeiShopUpdateAndDiscountGroup();
                group.groupName = item.timeOfString;
                group.year = item.year;
                group.dayInYear = item.dayInYear;
                group.commodities = new ArrayList<>();
                groups.put(item.year + "-" + item.dayInYear, group);
            }
            group.commodities.add(item);
        }
        parsed.groups = new ArrayList<>(groups.values());
        return parsed;
    }

    private static String dayLabel(Calendar day, Calendar today) {
        if (day.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            int diff = day.get(Calendar.DAY_OF_YEAR) - today.get(Calendar.DAY_OF_YEAR);
            if (diff == 0) {
                return "今天";
            } else if (diff == -1) {
                return "昨天";
            }
        } else if (today.get(Calendar.YEAR) - day.get(Calendar.YEAR) == 1 && today.get(Calendar.DAY_OF_YEAR) == 1
                && day.get(Calendar.MONTH) == Calendar.DECEMBER && day.get(Calendar.DAY_OF_MONTH) == 31) {
            return "昨天";
        }
        //月份是从0开始算的
        return (day.get(Calendar.MONTH) + 1) + " / " + day.get(Calendar.DAY_OF_MONTH) + "日";
    }
}
