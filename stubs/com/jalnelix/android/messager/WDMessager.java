/*
 * Stand-in for the maker's message bus: register(object) subscribes an object whose methods carry
 * @WDSubscribe(route); post(route[, value]) calls each registered subscriber of that route with a
 * WDMessage (or with no argument, for a method that takes none), on the poster's thread or on the
 * main thread as the annotation says.
 */
package com.jalnelix.android.messager;

import android.os.Handler;
import android.os.Looper;

import com.jalnelix.android.messager.core.WDMessage;
import com.jalnelix.android.messager_annotation.ThreadMode;
import com.jalnelix.android.messager_annotation.WDSubscribe;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class WDMessager {
    private static final WDMessager INSTANCE = new WDMessager();
    private final List<WeakReference<Object>> subscribers = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static WDMessager getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object subscriber) {
        for (WeakReference<Object> ref : subscribers) {
            if (ref.get() == subscriber) {
                return;
            }
        }
        subscribers.add(new WeakReference<>(subscriber));
    }

    public synchronized void unregister(Object subscriber) {
        for (int i = subscribers.size() - 1; i >= 0; i--) {
            Object o = subscribers.get(i).get();
            if (o == null || o == subscriber) {
                subscribers.remove(i);
            }
        }
    }

    public void post(String route) {
        post(route, null);
    }

    public void post(String route, Object value) {
        List<Object> targets = new ArrayList<>();
        synchronized (this) {
            for (WeakReference<Object> ref : subscribers) {
                if (ref.get() != null) {
                    targets.add(ref.get());
                }
            }
        }
        final WDMessage message = new WDMessage(value);
        for (final Object target : targets) {
            for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (final Method m : c.getDeclaredMethods()) {
                    WDSubscribe s = m.getAnnotation(WDSubscribe.class);
                    if (s == null || !route.equals(s.route())) {
                        continue;
                    }
                    Runnable call = () -> invoke(target, m, message);
                    if (s.thread() == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                        main.post(call);
                    } else {
                        call.run();
                    }
                }
            }
        }
    }

    private static void invoke(Object target, Method m, WDMessage message) {
        try {
            m.setAccessible(true);
            if (m.getParameterTypes().length == 0) {
                m.invoke(target);
            } else {
                m.invoke(target, message);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
