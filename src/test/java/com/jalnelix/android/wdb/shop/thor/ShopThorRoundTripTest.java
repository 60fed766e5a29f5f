/*
 * Sends a BaseInfoRequest through ShopThorServiceLocator's shop service to the local server that
 * ShopHost starts, then checks where the reply lands. A known shop id reaches onThorSuccess on the
 * main looper's thread, and an unknown id reaches onThorFailure with the server's code.
 * requestBaseInfo stores the outcome in fields and returns only after ShopHost.settle has pumped
 * the main looper until the call is done, so the assertions can run at once.
 */
package com.jalnelix.android.wdb.shop.thor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.shop.request.BaseInfoRequest;
import com.jalnelix.android.wdb.shop.response.BaseInfoResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import shop.host.ShopHost;

/** A ShopThorApi call made as the screens make it, answered by the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ShopThorRoundTripTest {
    private BaseInfoResponse result;
    private ThorException failure;
    /**
     * The thread that ran whichever callback fired, compared with the main looper's thread.
     */
    private Thread thread;

    @Before
    public void setUp() throws Exception {
        ShopHost.startServer();
    }

    private void requestBaseInfo(String shopId) throws Exception {
        BaseInfoRequest request = new BaseInfoRequest();
        request.setShopId(shopId);
        ShopThorServiceLocator.getShopService().getShopDetailBaseInfo(request, new ShopThorCallback<BaseInfoResponse>() {
            @Override
            public void onThorSuccess(ThorStatus status, BaseInfoResponse response) {
                result = response;
                thread = Thread.currentThread();
            }

            @Override
            public void onThorFailure(ThorException e) {
                failure = e;
                thread = Thread.currentThread();
            }
        });
        ShopHost.settle();
    }

    @Test
    public void baseInfoComesBackIntoTheResponseClassOnTheMainThread() throws Exception {
        requestBaseInfo("1001");
        assertNull(failure);
        assertEquals("山间茶舍·西湖店", result.shopName);
        assertSame(Looper.getMainLooper().getThread(), thread);
    }

    @Test
    public void unknownShopGoesToOnThorFailureWithTheServersCode() throws Exception {
        requestBaseInfo("999999");
        assertNull(result);
        // 1001 here is the error code in the server's reply for an unknown shop, not the shop id
        // used by the other test.
        assertEquals(1001, failure.getCode());
    }
}
