/* Stand-in for the maker's pop-menu library: the menu agent. Its message counter answers 0 unread messages with the COUNT_CHANGED local broadcast. */
package com.jalnelix.android.lib.popmenu;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fenvolin.Globals;

public class MenuAgent {

    private static final MenuAgent INSTANCE = new MenuAgent();

    private final Counter counter = new Counter();

    public static MenuAgent getInstance() {
        return INSTANCE;
    }

    public Counter getICounter() {
        return counter;
    }

    public static class Counter {

        public void toGetMsgNum(WDBPopMenuHelper.WDBMenu.MenuType type) {
            Intent intent = new Intent("com.fenvolin.action.COUNT_CHANGED");
            intent.putExtra("count_type", "box_msg");
            intent.putExtra("count", 0);
            LocalBroadcastManager.getInstance(Globals.getApplication()).sendBroadcast(intent);
        }
    }
}
