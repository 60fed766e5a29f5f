/* Stand-in for the maker's environment switch: this build always runs against the online environment. */
package com.fenvolin.env;

public final class EnvController {

    public enum Env {
        Daily, Pre, Online
    }

    private static final EnvController INSTANCE = new EnvController();

    public static EnvController getInstance() {
        return INSTANCE;
    }

    public Env getCurrentEnv() {
        return Env.Online;
    }
}
