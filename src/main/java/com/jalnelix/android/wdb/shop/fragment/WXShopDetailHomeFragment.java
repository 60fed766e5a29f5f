/*
 * Adds a loading view, error handling, failure reporting and a white-screen check to the shop
 * interceptor flow. renderPageByOptions records the container's view depth and prepares a
 * WhiteScreenChecker. onRenderSuccess hides loading, schedules that checker on the shared handler
 * and logs the success. Render exceptions and JS exceptions both end in handleRenderFailure, which
 * may blacklist the page, logs the failure, clears the instance cache and falls back through
 * onFailed. Scroll events from the Weex instance are forwarded to an optional ScrollListener, and
 * onDestroy clears every pending handler post.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.alibaba.fastjson.JSON;
import com.fenvolin.qualator.buyer.util.BPluginDebugUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.common.OnWXScrollListener;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.tool.WDBStatusBarUtils;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.weex.VDWeex;
import com.jalnelix.android.wdb.weex.blacklist.WeexBlackList;
import com.jalnelix.android.wdb.weex.constant.WeexExtensionErrorCode;
import com.jalnelix.android.wdb.weex.extension.so.VDWeexSOLoader;
import com.jalnelix.android.wdb.weex.monitor.WeexWT;
import com.qualator.configcenter.ConfigCenter;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class WXShopDetailHomeFragment extends InterceptorFragment implements OnWXScrollListener, IForbidPage, VDWeex.WeexJsExceptionListener {

    /**
     * Receives the forwarded scroll events and a reset on fallback. It may stay null, and every
     * use checks it.
     */
    private ScrollListener scrollListener;

    private View rootView;

    /**
     * Set by resetRenderState, so the cache file is deleted only from the second call on.
     */
    private boolean hasRendered = false;

    private LoadingInfoView loadingView;

    private WhiteScreenChecker whiteScreenTask;

    /**
     * Runs the delayed hide, the white-screen check and the JS exception handling. All of its
     * posts are cleared in onDestroy.
     */
    private Handler handler;
    private AtomicInteger retryCount = new AtomicInteger(0);

    static {
        // Runs once, when the class is initialized, before any instance is created.
        VDWeexSOLoader.ensureSo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The listener is registered on every call, while the root view is inflated only once and
        // reused by later view creations.
        mInstance.registerOnWXScrollListener(this);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wdb_shop_home_fragment, parent, false);
            setContainer((ViewGroup) rootView.findViewById(R.id.container));
            loadingView = rootView.findViewById(R.id.loading);
            loadingView.showLoading();
            loadingView.setRefreshListener(new LoadingInfoView.RefreshListener() {
                @Override
                public void onRefresh() {
                    reloadPage();
                }
            });
        }
        // A fresh Handler is created on each view creation. The JS exception listener is removed
        // again in onDestroyView.
        handler = new Handler();
        VDWeex.getInstance().registerJSExceptionListener(this);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        VDWeex.getInstance().unRegisterJSExceptionListener(this);
    }

    @Override
    protected void addTrackParameters() {
        if (mInstance != null) {
            mInstance.addUserTrackParameter("pageName", "shop");
        }
    }

    @Override
    public void onScrollStateChanged(View view, int x, int y, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged2(view, x, y, scrollState);
        }
    }

    @Override
    public void onScrolled(View view, int x, int y) {
        if (scrollListener != null) {
            scrollListener.onScrolled2(view, x, y);
        }
    }

    /**
     * Returns the deepest nesting of ViewGroups that have children, counting each non-empty group
     * as one level; leaves and empty groups add nothing. For example, take a container holding a
     * group that holds one TextView: the container gives depth 1, the inner group gives 2, and the
     * TextView adds nothing, so the result is 2. A null or leaf root returns the maxDepth passed
     * in, which is 0 at the top call.
     */
    private static int getMaxViewDepth(View view, int depth, int maxDepth) {
        if (view == null) {
            return maxDepth;
        }
        if (!(view instanceof ViewGroup)) {
            return maxDepth;
        }
        ViewGroup viewGroup = (ViewGroup) view;
        int childCount = viewGroup.getChildCount();
        if (childCount <= 0) {
            //child count <= 0, there is no child
            return maxDepth;
        }
        int currentDepth = depth + 1;
        maxDepth = currentDepth > maxDepth ? currentDepth : maxDepth;
        for (int i = 0; i < childCount; i++) {
            int resultDepth = getMaxViewDepth(viewGroup.getChildAt(i), currentDepth, maxDepth);
            if (resultDepth > maxDepth) {
                maxDepth = resultDepth;
            }
        }
        return maxDepth;
    }

    @Override
    protected void showLoading() {
        if (loadingView == null) {
            return;
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.showLoading();
        }
        loadingView.showLoading();
    }

    @Override
    protected void hideLoadingDelayed() {
        // The indicator is hidden 5000 ms after render success. If the fragment is destroyed
        // first, onDestroy removes this post.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingView.getVisibility() != View.GONE) {
                    loadingView.setVisibility(View.GONE);
                }
            }
        }, 5000);
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Loading is hidden before the JS execution check, so even those errors, which return
        // below without logging or fallback, leave the indicator hidden.
        hideLoading();
        HashMap<String, String> exceptionMap = new HashMap<>(2);
        if (!TextUtils.isEmpty(msg)) {
            exceptionMap.put("msg", msg);
        }
        exceptionMap.put("id", shopId);
        if (WXErrorCode.WX_ERR_JS_EXECUTE.getErrorCode().equals(errCode)) {
            return;
        }
        // Other errors, including the unsupported-CPU report from initWeexPage, are logged and
        // then go through the failure path that ends in the H5 fallback.
        WeexWT.commitRenderException("shop", wxPath, errCode, exceptionMap);
        handleRenderFailure(msg, false);
    }

    @Override
    protected void renderPageByOptions(String wxPath, Map<String, Object> extraParam) {
        super.renderPageByOptions(wxPath, extraParam);
        // The depth measured right after the render call is the baseline the checker later
        // compares against.
        int preDepth = getMaxViewDepth(mInstance.getContainerView(), 0, 0);
        if (whiteScreenTask != null && handler != null) {
            // Removing the previous checker leaves at most one pending check, and it belongs to
            // the latest render.
            handler.removeCallbacks(whiteScreenTask);
        }
        whiteScreenTask = new WhiteScreenChecker(WXShopDetailHomeFragment.this, preDepth);
    }

    /**
     * Logs a white screen when, after the configured wait, the container's view depth has not
     * grown beyond the baseline. For example, a baseline of 0 that is still 0 after 5000 ms is
     * logged, while 0 growing to 3 is not. It only logs and never changes the UI.
     */
    private static class WhiteScreenChecker implements Runnable {

        private int previousDepth;

        /**
         * Held weakly so that a pending post does not keep the fragment reachable; run() returns
         * once the fragment has been collected.
         */
        private WeakReference<WXShopDetailHomeFragment> fragmentRef;

        public WhiteScreenChecker(WXShopDetailHomeFragment fragment, int depth) {
            this.previousDepth = depth;
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void run() {
            if (fragmentRef == null || fragmentRef.get() == null) {
                return;
            }
            int currentDepth = getMaxViewDepth(fragmentRef.get().mInstance.getContainerView(), 0, 0);
            if (currentDepth <= previousDepth) {
                HashMap<String, String> exceptionMap = new HashMap<>(2);
                exceptionMap.put("msg", WeexExtensionErrorCode.WX_WHITE_SCREEN.getDegradErrorMsg());
                exceptionMap.put("id", fragmentRef.get().shopId);
                WeexWT.commitRenderException("shop", fragmentRef.get().wxPath, WeexExtensionErrorCode.WX_WHITE_SCREEN.getDegradErrorCode(), exceptionMap);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Sets the SDK instance's private mRendered field to true through reflection before
        // teardown. If the field is missing or inaccessible, the error is printed and teardown
        // continues.
        try {
            Class wxSDKInstanceClass = WXSDKInstance.class;
            Field mRendered = wxSDKInstanceClass.getDeclaredField("mRendered");
            mRendered.setAccessible(true);
            mRendered.set(mInstance, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Undoes the scroll listener registration made in onCreateView.
        if (mInstance.getWXScrollListeners() != null) {
            mInstance.getWXScrollListeners().remove(this);
        }
        super.onDestroy();
        if (handler != null) {
            // This clears every pending post on this handler, including delayed hides and JS error
            // posts.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // The super call posts the 5000 ms delayed hide, and the loading view is also hidden right
        // away here.
        super.onRenderSuccess(instance, width, height);
        hideLoading();
        if (whiteScreenTask != null && handler != null) {
            handler.removeCallbacks(whiteScreenTask);
            // The white-screen check is scheduled only after a successful render, using the
            // configured wait, so a render that never succeeds is never checked.
            handler.postDelayed(whiteScreenTask, getWhiteScreenWaitTime());
        }
        HashMap<String, String> exceptionMap = new HashMap<>(1);
        exceptionMap.put("id", shopId);
        // Logged as event 3202 with the label RenderSuccess, tagged with the shop id.
        WeexWT.commit("shop", 3202, "RenderSuccess", wxPath, null, exceptionMap);
    }

    public void resetRenderState() {
        if (loadingView == null) {
            return;
        }
        // The first call only marks the state. Every later call deletes the instance's cache file
        // before showing the loading view.
        if (hasRendered) {
            mInstance.deleteCacheFile();
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        hasRendered = true;
    }

    public void hideLoading() {
        if (loadingView == null) {
            return;
        }
        if (loadingView.getVisibility() != View.GONE) {
            loadingView.setVisibility(View.GONE);
        }
    }

    public void showRenderError() {
        if (loadingView == null) {
            return;
        }
        if (loadingView.getVisibility() != View.VISIBLE) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // Shows the error state with code -1 and an empty message. The refresh listener set in
        // onCreateView calls reloadPage from this state.
        loadingView.showError(-1, "");
        createWeexInstance();
    }

    private long getWhiteScreenWaitTime() {
        // Reads the wait in milliseconds from the config center. An empty value, or one
        // Long.parseLong rejects such as "5s", falls back to 5000.
        String time = (String) ConfigCenter.getInstance().getConfigSync("white_screen_wait_time", String.class);
        if (TextUtils.isEmpty(time)) {
            return 5000;
        }
        try {
            return Long.parseLong(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 5000;
    }

    @Override
    public void onJSException(final WXJSExceptionInfo info) {
        if (handler == null) {
            handler = new Handler();
        }
        // Posted to the handler, so the UI changes and failure handling run on the handler's
        // thread rather than on the thread that reported the exception.
        handler.post(new Runnable() {
            @Override
            public void run() {
                hideLoading();
                handleRenderFailure(JSON.toJSONString(info), true);
                // The exception info is round-tripped through JSON into a map so its fields become
                // log parameters. A null parse result is replaced by an empty map before the shop
                // id is added.
                HashMap<String, String> exceptionMap = JSON.parseObject(JSON.toJSONString(info), HashMap.class);
                if (exceptionMap == null) {
                    exceptionMap = new HashMap<>(2);
                }
                exceptionMap.put("id", shopId);
                WeexWT.commitJSException("shop", wxPath, info.getErrCode().getErrorCode(), exceptionMap);
            }
        });
    }

    public void loadPageUrl(String pageUrl) {
        // reloadPage still fetches by shop id. pageUrl is what gets reported as wxPath until a
        // successful response replaces it in onSuccess.
        createWeexInstance();
        this.wxPath = pageUrl;
        reloadPage();
    }

    @Override
    public void onFailed() {
        HashMap<String, String> exceptionMap = new HashMap<>(1);
        exceptionMap.put("id", shopId);
        // The downgrade is logged before super navigates to the H5 page, and the scroll listener
        // is reset afterwards.
        WeexWT.commit("shop", 3212, "DownGrade", wxPath, null, exceptionMap);
        super.onFailed();
        if (scrollListener != null) {
            scrollListener.onReset();
        }
    }

    private void handleRenderFailure(String renderMsg, boolean isDecideInJsException) {
        if (!TextUtils.isEmpty(renderMsg)) {
            // Only framework init failures, instance creation failures or JS exceptions count
            // toward blacklisting, and only once WeexBlackList judges the path to have failed too
            // many times.
            if (renderMsg.contains("initFramework") || renderMsg.contains("createInstance fail") || isDecideInJsException) {
                if (WeexBlackList.isFailedToMany(wxPath, isDecideInJsException)) {
                    WeexBlackList.addSelfToBlackList(wxPath);
                }
            }
        }

        try {
            // Any exception while building this log, such as a null sInitFrameWorkMsg, is caught
            // so that the cache clearing and fallback below still run.
            HashMap<String, String> params = new HashMap<>();
            params.put("initMsg", WXBridgeManager.sInitFrameWorkMsg.toString());
            WeexWT.commit("shop", 3203, "renderFailed", wxPath, renderMsg, params);

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mInstance != null) {
            mInstance.deleteCacheFile();
        }
        showErrorDialog(renderMsg);
        onFailed();
    }

    /**
     * Only show in debug mode
     */
    private void showErrorDialog(String err) {
        if (BPluginDebugUtil.isDebug()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Weex页面发生了错误!");
            builder.setMessage(err);
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }
    }

    @Override
    protected int getStatusBarHeight() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int statusBarHeight = WDBStatusBarUtils.getStatusBarHeight(getActivity());
                // Converts the status bar height from screen pixels to Weex viewport units. For
                // example, 72 px with a 750-wide viewport on a 1080 px screen gives 72 * 750 /
                // 1080 = 50, using integer division. Any exception returns 0.
                int weexRenderStatusBarHeight = statusBarHeight * mInstance.getInstanceViewPortWidth() / AppUtil.getScreenWidth(getActivity());
                return weexRenderStatusBarHeight;
            }
            return super.getStatusBarHeight();
        } catch (Exception e) {
            return 0;
        }
    }

    protected boolean passStatusBarHeight() {
        return true;
    }

    public String spm() {
        return "shop";
    }

    /**
     * Lets the host follow the Weex page's scrolling; onReset is called when the page falls back
     * to H5.
     */
    public interface ScrollListener {
        void onReset();

        void onScrollStateChanged2(View view, int x, int y, int scrollState);

        void onScrolled2(View view, int x, int y);
    }
}
