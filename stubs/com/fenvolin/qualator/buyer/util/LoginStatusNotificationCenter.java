/* Stand-in for the maker's login broadcast: observers hear each login status change that the sign-in side reports. */
package com.fenvolin.qualator.buyer.util;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LoginStatusNotificationCenter {

    public enum STATUS {
        NONE, LOGIN_STATUS
    }

    public interface LoginStatusObserver {
        void observe(STATUS status);
    }

    private static final LoginStatusNotificationCenter INSTANCE = new LoginStatusNotificationCenter();
    private final List<LoginStatusObserver> mObservers = new CopyOnWriteArrayList<>();

    public static LoginStatusNotificationCenter getInstance() {
        return INSTANCE;
    }

    public void registerObserver(LoginStatusObserver observer) {
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    public void unRegisterObserver(LoginStatusObserver observer) {
        mObservers.remove(observer);
    }

    /** Called by the sign-in side when the login status changes. */
    public void notifyStatus(STATUS status) {
        for (LoginStatusObserver observer : mObservers) {
            observer.observe(status);
        }
    }
}
