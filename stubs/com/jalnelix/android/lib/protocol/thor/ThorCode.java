/* Stand-in for the maker's Thor client library: error codes of the client itself. */
package com.jalnelix.android.lib.protocol.thor;

public final class ThorCode {
    /** An empty reply, an HTTP or network error, or a reply that can't be read. */
    public static final int DEFAULT_ERROR = -1;

    private ThorCode() {}
}
