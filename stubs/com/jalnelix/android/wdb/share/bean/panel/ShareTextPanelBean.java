/* Stand-in for the host's share library: a share panel of text. */
package com.jalnelix.android.wdb.share.bean.panel;

public class ShareTextPanelBean {
    public int panelType;
    public TextPanel content;

    public static class TextPanel {
        public String scene;
    }
}
