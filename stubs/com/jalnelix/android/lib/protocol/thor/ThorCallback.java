/* Stand-in for the maker's Thor client library: the answer of a call, delivered on the main thread. */
package com.jalnelix.android.lib.protocol.thor;

public abstract class ThorCallback<T> {
    public abstract void onSuccess(ThorStatus status, T result);

    public abstract void onFailure(ThorException e);

    /** Runs after onSuccess or onFailure. */
    public void onFinished() {
    }
}
