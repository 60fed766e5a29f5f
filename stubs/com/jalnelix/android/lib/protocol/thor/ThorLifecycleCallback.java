/*
 * Stand-in for the maker's Thor client library: a callback that drops the answer once its owner
 * (activity, fragment or view) is gone.
 */
package com.jalnelix.android.lib.protocol.thor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

import java.lang.ref.WeakReference;

public abstract class ThorLifecycleCallback<T> extends ThorCallback<T> {
    private final WeakReference<Object> owner;

    public ThorLifecycleCallback(Activity activity) {
        owner = new WeakReference<>(activity);
    }

    public ThorLifecycleCallback(Fragment fragment) {
        owner = new WeakReference<>(fragment);
    }

    public ThorLifecycleCallback(androidx.fragment.app.Fragment fragment) {
        owner = new WeakReference<>(fragment);
    }

    public ThorLifecycleCallback(View view) {
        owner = new WeakReference<>(view);
    }

    public abstract void onSuccessWithLifecycle(ThorStatus status, T result);

    public abstract void onFailureWithLifecycle(ThorException e);

    public void onFinishedWithLifecycle() {
    }

    @Override
    public void onSuccess(ThorStatus status, T result) {
        if (isOwnerAlive()) {
            onSuccessWithLifecycle(status, result);
        }
    }

    @Override
    public void onFailure(ThorException e) {
        if (isOwnerAlive()) {
            onFailureWithLifecycle(e);
        }
    }

    @Override
    public void onFinished() {
        if (isOwnerAlive()) {
            onFinishedWithLifecycle();
        }
    }

    private boolean isOwnerAlive() {
        Object o = owner.get();
        if (o instanceof Activity) {
            return isAlive((Activity) o);
        } else if (o instanceof Fragment) {
            return ((Fragment) o).isAdded() && !((Fragment) o).isDetached();
        } else if (o instanceof androidx.fragment.app.Fragment) {
            androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) o;
            return f.isAdded() && !f.isDetached();
        } else if (o instanceof View) {
            Context context = ((View) o).getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            return context instanceof Activity ? isAlive((Activity) context) : context != null;
        }
        return false;
    }

    private static boolean isAlive(Activity activity) {
        return !activity.isFinishing() && !activity.isDestroyed();
    }
}
