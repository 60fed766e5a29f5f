/*
 * A Handler that holds its owner only through a WeakReference, so the owner can still be
 * garbage-collected. After collection, getClassInstance returns null, so message handlers must
 * check for it.
 */
package com.jalnelix.android.wdb.shop.util;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakUiHandler<T> extends Handler {
    WeakReference<T> classInstance;

    public WeakUiHandler(T classInstance) {
        this.classInstance = new WeakReference<T>(classInstance);
    }

    public T getClassInstance() {
        return classInstance.get();
    }
}
