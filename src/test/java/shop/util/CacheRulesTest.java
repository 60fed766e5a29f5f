/*
 * Exercises three per-key caches, SubscribeTimeCache, NewActivityViewTimeCache and
 * ShopCloseLayerDayCache, each of which is read through a callback that these tests expect to be
 * answered before the read call returns. Results are caught in one-element arrays because a lambda
 * can only write through an effectively final reference.
 */
package shop.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** The JSON LRU caches behind the red dot, the on-sale reminder and the close layer. */
@RunWith(RobolectricTestRunner.class)
public class CacheRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final Long[] got = new Long[1];

    private Long subscribeTime(String suid) {
        // Seeding -1 means that a callback which never ran fails the assertions instead of passing
        // as a stored null.
        got[0] = -1L;
        SubscribeTimeCache.getInstance().getTime(context, suid, time -> got[0] = time);
        return got[0];
    }

    @Test
    public void savedTimeIsReadBackAndAnUnknownKeyGivesNull() {
        SubscribeTimeCache.getInstance().saveTime(context, 1234L, "shop-1001");
        assertEquals(Long.valueOf(1234L), subscribeTime("shop-1001"));
        assertNull(subscribeTime("shop-1002"));
    }

    @Test
    public void aHundredAndFirstKeyEvictsTheLeastRecentlyUsedOne() {
        // Keys user0 to user100 make 101 saves, each valued at its index. With room for 100,
        // user0, the oldest key and never read, is evicted, while user1 still returns 1.
        for (int i = 0; i <= 100; i++) {
            NewActivityViewTimeCache.getInstance().saveViewTime(context, (long) i, "user" + i);
        }
        NewActivityViewTimeCache.getInstance().getViewTime(context, "user0", time -> got[0] = time);
        assertNull(got[0]);
        NewActivityViewTimeCache.getInstance().getViewTime(context, "user1", time -> got[0] = time);
        assertEquals(Long.valueOf(1L), got[0]);
    }

    @Test
    public void closeLayerDayIsTheDayOfTheSavedTime() {
        Calendar day = Calendar.getInstance();
        day.set(2026, Calendar.DECEMBER, 16, 23, 59);
        ShopCloseLayerDayCache.getInstance().saveCloseLayerDay(context, day.getTimeInMillis(), "9001");
        String[] date = new String[1];
        ShopCloseLayerDayCache.getInstance().loadCloseLayerDay(context, "9001", lastDate -> date[0] = lastDate);
        assertEquals("2026-12-16", date[0]);
        ShopCloseLayerDayCache.getInstance().loadCloseLayerDay(context, "9002", lastDate -> date[0] = lastDate);
        assertNull(date[0]);
    }
}
