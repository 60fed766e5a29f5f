/* Stand-in for the host app's sign-in library (sign-in is not rebuilt): the user id is the system property shop.userId, or "" when no one is signed in. */
package com.jalnelix.login;

public class WdLogin {

    private static final WdLogin INSTANCE = new WdLogin();

    public static WdLogin getInstance() {
        return INSTANCE;
    }

    public String getUserId() {
        return System.getProperty("shop.userId", "");
    }
}
