package com.yl.lib.privacy_proxy;

public final class R {

  private R() {}

  public static final class id {

    private id() {}

    public static final int cancel_button = 1359347721;

    public static final int fill = 1359347750;

    public static final int title = 1359347882;
  }
}
