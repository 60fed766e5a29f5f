/* Stand-in for the maker's web view library: its creator's full-screen video support. */
package com.qualator.lib.webview;

import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class WDWebCreator {

    /** Shows a page's full-screen video in a container, and hides the placeholder meanwhile. */
    public static class VideoFullscreenCompat {
        private final Window window;
        private final ViewGroup container;
        private final ViewGroup placeholder;

        public VideoFullscreenCompat(Window window, ViewGroup container, ViewGroup placeholder) {
            this.window = window;
            this.container = container;
            this.placeholder = placeholder;
        }

        public void show(View video) {
            if (container == null) {
                return;
            }
            container.addView(video, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setVisibility(View.VISIBLE);
            if (placeholder != null) {
                placeholder.setVisibility(View.GONE);
            }
            if (window != null) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }

        public void hide() {
            if (container == null) {
                return;
            }
            container.removeAllViews();
            container.setVisibility(View.GONE);
            if (placeholder != null) {
                placeholder.setVisibility(View.VISIBLE);
            }
            if (window != null) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
    }
}
