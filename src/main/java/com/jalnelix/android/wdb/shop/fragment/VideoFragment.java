/*
 * Shows one shop's videos in a two-column staggered grid with paged loading. onCreateView builds
 * the view tree once and caches it, and every onViewCreated restarts from page 1. Each response is
 * filtered to videos with a non-empty URL. A non-empty result is shown, replacing the data on page
 * 1 and appending otherwise, and advances pageNum; an empty result pauses auto-loading. Pull-up
 * loads the next page and the loading view's retry restarts from page 1. setShopId must be called
 * before the view is created, or only the empty state shows.
 */
package com.jalnelix.android.wdb.shop.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.jalnelix.android.lib.protocol.thor.ThorException;
import com.jalnelix.android.lib.protocol.thor.ThorStatus;
import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.origin.LoadingInfoView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.request.AllVideoListRequest;
import com.jalnelix.android.wdb.shop.response.AllVideoListResponse;
import com.jalnelix.android.wdb.shop.thor.BaseShopThorLifecycleCallback;
import com.jalnelix.android.wdb.shop.thor.ShopThorServiceLocator;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.jalnelix.lib.pulltorefresh.base.WdPullToRefreshBase;
import com.jalnelix.lib.pulltorefresh.base.listener.OnRefreshListener;
import com.jalnelix.lib.pulltorefresh.base.listener.TriggerRecycleToReport;
import com.jalnelix.lib.pulltorefresh.recyclerview.ReportRecycleView;
import com.jalnelix.lib.pulltorefresh.recyclerview.WdRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import shop.adapter.ShopVideoAdapter;
import shop.util.ExposureTracker;

public class VideoFragment extends Fragment {

    private WdRecyclerView recyclerView;
    private ShopVideoAdapter adapter;
    private LoadingInfoView loadingView;
    /**
     * Page to request next; starts at 1 and advances only after a page that yields playable
     * videos.
     */
    private int pageNum = 1;
    private String shopId;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and its listeners are created once; later calls return the cached
        // rootView.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.wdb_shop_fragment_video, null);
            recyclerView = rootView.findViewById(R.id.recycler_view);
            // Only pull-from-end (load more) is enabled, so the empty pull-down callback is not
            // reached.
            recyclerView.setMode(WdPullToRefreshBase.Mode.PULL_FROM_END);
            ((ReportRecycleView)recyclerView.getContentView()).setPadding(0, AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 12.0F),0,0);
            ((ReportRecycleView)recyclerView.getContentView()).setClipToPadding(false);
            recyclerView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onPullDownToRefresh() {

                }

                @Override
                public void onPullUpToRefresh() {
                    requestVideoList();
                }
            });

            final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            recyclerView.removeDefaultItemDecoration();
            // Scrolling reports a visible position range, which reportVisibleItems turns into one
            // exposure per video.
            recyclerView.setTriggerRecycleToReportListener(new TriggerRecycleToReport() {
                @Override
                public void triggerReport(int firstVisiblePosition, int lastVisiblePosition) {
                    VideoFragment.this.reportVisibleItems(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE, firstVisiblePosition, lastVisiblePosition);
                }
            });

            adapter = new ShopVideoAdapter();
            recyclerView.setAdapter(adapter);

            loadingView = rootView.findViewById(R.id.loading);
            loadingView.setRefreshListener(new LoadingInfoView.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Retry from the loading view starts over, so the next success replaces the
                    // adapter data.
                    pageNum = 1;
                    requestVideoList();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, including a return with the cached rootView, so the list is
        // reloaded from page 1.
        pageNum = 1;
        requestVideoList();
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    private void requestVideoList() {
        // Without a shop id, no request is sent and the no-data view is shown.
        if (TextUtils.isEmpty(shopId)) {
            showEmptyView();
            return;
        }

        // The full-screen loading state is shown only for the first page; later pages load while
        // the list stays visible.
        if (pageNum == 1) {
            showLoadingState();
        }

        AllVideoListRequest request = new AllVideoListRequest();
        request.setShopId(shopId);
        request.setPage(pageNum);

        ShopThorServiceLocator.getShopService().getAllVideoList(request, new BaseShopThorLifecycleCallback(this) {
            @Override
            public void onThorSuccessWithLifecycle(ThorStatus thorStatus, Object response) {
                handleVideoResponse(thorStatus, (AllVideoListResponse) response);
            }

            @Override
            public void onThorFailureWithLifecycle(ThorException thorException) {
                if (isActivityFinishing()) {
                    return;
                }

                // On failure, already loaded items stay visible; auto-loading is paused so further
                // scrolling does not keep firing requests.
                if (adapter.getData().size() == 0) {
                    showEmptyView();
                } else {
                    showListView();
                }

                recyclerView.pauseAutoLoading();
            }
        });
    }

    private boolean isActivityFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    public void handleVideoResponse(ThorStatus thorStatus, AllVideoListResponse response) {
        // Responses arriving after the activity is gone or finishing are dropped before any view
        // is touched.
        if (isActivityFinishing()) {
            return;
        }

        List<AllVideoListResponse.ShopVideo> shopVideos = new ArrayList<>();

        if (response != null && response.shopVideoList != null) {
            shopVideos = filterPlayableVideos(response.shopVideoList);
        }

        // A page whose videos all lack a URL is handled like the end of the list: auto-loading
        // pauses, and the empty view shows only if nothing was loaded before.
        if (shopVideos.size() == 0) {
            recyclerView.pauseAutoLoading();
            if (adapter.getData().size() == 0) {
                showEmptyView();
            }
        } else {
            if (pageNum == 1) {
                // Exposure reporting is triggered once after the first page. showVideos runs
                // before pageNum++ because it checks pageNum == 1 to decide between replacing and
                // appending.
                recyclerView.callReport();
            }
            recyclerView.onRefreshComplete();
            showVideos(shopVideos);
            pageNum ++;
        }
    }

    private void showVideos(List<AllVideoListResponse.ShopVideo> shopVideos) {
        showListView();
        if (pageNum == 1) {
            adapter.setNewData(shopVideos);
        } else {
            adapter.addData(shopVideos);
        }
    }

    private List<AllVideoListResponse.ShopVideo> filterPlayableVideos(List<AllVideoListResponse.ShopVideo> shopVideoList) {
        List<AllVideoListResponse.ShopVideo> needShopVideos = new ArrayList<>();
        for (int i = 0; i < shopVideoList.size(); i++) {
            if (!TextUtils.isEmpty(shopVideoList.get(i).videoUrl)) {
                needShopVideos.add(shopVideoList.get(i));
            }
        }
        return needShopVideos;
    }

    private void reportVisibleItems(int exposureCode, int firstVisiblePosition, int lastVisiblePosition) {
        // The range is clamped to the adapter size. Example: positions 2 to 5 with four loaded
        // items report items 2 and 3 only, each as its own exposure with a single "url" entry.
        for (int i = firstVisiblePosition; i <= lastVisiblePosition && i < adapter.getData().size(); i++) {
            AllVideoListResponse.ShopVideo shopVideo = (AllVideoListResponse.ShopVideo) adapter.getItem(i);
            HashMap<String, String> params =  new HashMap<>(1);
            params.put("url", shopVideo.videoUrl);
            ExposureTracker.commitExposure(exposureCode, params);
        }
    }

    private void showListView() {
        recyclerView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        loadingView.showNoData("暂无视频动态哦");
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.showLoading();
        recyclerView.setVisibility(View.GONE);
    }
}
