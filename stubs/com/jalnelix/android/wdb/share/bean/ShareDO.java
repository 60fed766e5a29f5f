/* Stand-in for the host's share library: what a share panel shares. */
package com.jalnelix.android.wdb.share.bean;

import com.alibaba.fastjson.JSONArray;

import java.util.Map;

public class ShareDO {
    public ShareUserInfo userInfo;
    /** The panels, in the order they show. */
    public JSONArray panelList;
    /** 1 when the share was started by the app, not by the user. */
    public int invokeType;
    public int panelStyle;
    public Map<String, Object> extensionInfo;

    public static class ShareUserInfo {
        public String from;
        public String wdFriendTitle;
        public String wdFriendSubTitle;
        public ShareUtInfo utInfo;
    }

    public static class ShareUtInfo {
        public String from;
        public String id;
    }
}
