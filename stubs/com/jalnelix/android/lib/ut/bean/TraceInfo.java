/* Stand-in for the maker's UT (user tracking) library: one tracking event (event id, page, arg1, args), built with TraceBuilder. */
package com.jalnelix.android.lib.ut.bean;

import java.util.HashMap;
import java.util.Map;

public class TraceInfo {
    public int eventId;
    public String page;
    public String arg1;
    public Map<String, String> args = new HashMap<>();

    @Override
    public String toString() {
        return "eventId=" + eventId + " page=" + page + " arg1=" + arg1 + " args=" + args;
    }

    public static class TraceBuilder {
        private final TraceInfo info = new TraceInfo();

        public TraceBuilder setEventId(int eventId) {
            info.eventId = eventId;
            return this;
        }

        public TraceBuilder setPage(String page) {
            info.page = page;
            return this;
        }

        public TraceBuilder setArg1(String arg1) {
            info.arg1 = arg1;
            return this;
        }

        public TraceBuilder setArgs(Map<String, String> args) {
            info.args = new HashMap<>(args);
            return this;
        }

        public TraceInfo build() {
            return info;
        }
    }
}
