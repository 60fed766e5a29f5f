/* Stand-in for the maker's JS bridge library: the answer of a native call, handed back to the page. */
package com.qualator.lib.wdjsbridge.interfaces;

public interface ICallback {
    void onSuccess(Object result);

    void onFail(String message);
}
