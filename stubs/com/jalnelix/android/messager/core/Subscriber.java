/* Stand-in for the maker's message bus library: which method of a class receives a route. */
package com.jalnelix.android.messager.core;

import com.jalnelix.android.messager_annotation.ThreadMode;

public class Subscriber {
    public final Class<?> subscriberClass;
    public String methodName;
    public Class<?>[] parameterTypes;
    public String route;
    public ThreadMode threadMode;

    private Subscriber(Class<?> subscriberClass) {
        this.subscriberClass = subscriberClass;
    }

    public static Subscriber create(Class<?> subscriberClass) {
        return new Subscriber(subscriberClass);
    }

    public Subscriber setMethodSubscriber(String methodName, Class<?>[] parameterTypes, String route, ThreadMode threadMode) {
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
        this.route = route;
        this.threadMode = threadMode;
        return this;
    }
}
