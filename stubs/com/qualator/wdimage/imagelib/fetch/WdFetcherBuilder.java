/* Stand-in for the maker's image library: what WdImageView.load(WdFetcherBuilder) fetches, whom it
 * tells (a fresco ControllerListener: onFinalImageSet or onFailure) and how it treats the picture. */
package com.qualator.wdimage.imagelib.fetch;

import com.facebook.drawee.controller.ControllerListener;
import com.qualator.wdimage.imagelib.view.blur.FetchImgForAllBitmapBlurLoad;

public class WdFetcherBuilder {

    public final String url;
    public ControllerListener listener;
    public FetchImgForAllBitmapBlurLoad fetchBehavior;

    private WdFetcherBuilder(String url) {
        this.url = url;
    }

    public static WdFetcherBuilder newBuilderWithString(String url) {
        return new WdFetcherBuilder(url);
    }

    /** Page URLs may leave out the scheme ("//host/a.jpg"); those are fetched over https. */
    public static WdFetcherBuilder newBuilderForH5Url(String url) {
        return new WdFetcherBuilder(url != null && url.startsWith("//") ? "https:" + url : url);
    }

    public WdFetcherBuilder setControllerListener(ControllerListener listener) {
        this.listener = listener;
        return this;
    }

    public WdFetcherBuilder setFetchBehavior(FetchImgForAllBitmapBlurLoad fetchBehavior) {
        this.fetchBehavior = fetchBehavior;
        return this;
    }
}
