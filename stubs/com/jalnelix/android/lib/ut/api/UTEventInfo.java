/* Stand-in for the maker's UT (user tracking) library: an event given to WDUT.trackEvent. */
package com.jalnelix.android.lib.ut.api;

import java.util.HashMap;
import java.util.Map;

public class UTEventInfo {
    public int eventId;
    public Map<String, String> args = new HashMap<>();

    public static class Builder {
        private final UTEventInfo info = new UTEventInfo();

        public Builder setEventId(int eventId) {
            info.eventId = eventId;
            return this;
        }

        public Builder setArgs(Map<String, String> args) {
            info.args = new HashMap<>(args);
            return this;
        }

        public UTEventInfo build() {
            return info;
        }
    }
}
