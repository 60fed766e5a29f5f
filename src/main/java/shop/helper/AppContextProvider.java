package shop.helper;

import com.jalnelix.android.wdb.shop.model.ShopCommodityBean;

import java.util.List;

/**
 * 旧版店铺商品 tab 的列表处理
 */
public class AppContextProvider {

    /**
     * Gives every item of a page the card type it is shown with (3: a goods cell), before the
     * date headers, which keep their own type, go in. Null items are skipped.
     */
    public static void processItems(List<? extends ShopCommodityBean> items, int cardType) {
        if (items == null) {
            return;
        }
        for (ShopCommodityBean item : items) {
            if (item != null) {
                item.cardType = cardType;
            }
        }
    }
}
