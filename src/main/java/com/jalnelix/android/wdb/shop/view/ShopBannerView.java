/*
 * A fixed-ratio banner that pages through activity entries in an auto-playing pager with an
 * indicator and shows the current entry's title, city and time. setPagerAdapter hands the list to
 * a new ActivityPagerAdapter, which builds one clickable image per entry. It also registers a page
 * listener that fills the three text fields from the same list. Auto-play starts when the view is
 * attached, ends a temporary detach or its window becomes visible. It stops on detach, on
 * temporary detach, or when the window goes invisible or gone.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnelix.android.wdb.business.tool.AppUtil;
import com.jalnelix.android.wdb.business.ui.CircleViewPagerIndicator;
import com.jalnelix.android.wdb.business.ui.adwidget.MyAutoPlayViewPager;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.HomeOfflienBean;
import com.jalnelix.android.wdb.shop.util.HybridClient;
import com.qualator.wdimage.imagelib.view.WdImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商店banner view
 */

public class ShopBannerView extends RelativeLayout {

    private MyAutoPlayViewPager mViewPager;
    private CircleViewPagerIndicator mIndicatorView;
    private TextView mTitle;
    private TextView mCity;
    private TextView mTime;

    /**
     * The caller's list, read by the page listener. The adapter keeps its own copy, so
     * clearAllData empties the adapter but not this list.
     */
    private List<HomeOfflienBean> mList ;

    public ShopBannerView(Context context) {
        this(context, null);
    }

    public ShopBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.wdb_shop_banner_view, this, true);
        mViewPager = findViewById(R.id.viewpager);
        mIndicatorView = findViewById(R.id.indicator);
        mTitle = findViewById(R.id.activity_title);
        mCity = findViewById(R.id.activity_city);
        mTime = findViewById(R.id.activity_time);
        // Asks parents not to intercept the pager's touch events, so horizontal swipes stay with
        // the banner.
        mViewPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int finalwidth;
        int specModel = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width, or a reported size of 0, falls back to the screen width.
        if (specModel == MeasureSpec.EXACTLY || specModel == MeasureSpec.AT_MOST) {
            finalwidth = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            finalwidth = getResources().getDisplayMetrics().widthPixels;
        }
        if (finalwidth == 0) {
            finalwidth = getResources().getDisplayMetrics().widthPixels;
        }
        // Height is 33% of width, rounded: a 1080 px width gives round(356.4) = 356 px.
        int finalHeight = Math.round(finalwidth * 0.33f);

        setMeasuredDimension(finalwidth, finalHeight);
        // Children are measured against exact specs of the computed size, so the pager and text
        // views lay out inside the fixed-ratio box.
        super.onMeasure(MeasureSpec.makeMeasureSpec(finalwidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY));
    }

    /**
     * 设置广告值
     *
     * @param scale
     */
    public void setScale(float scale) {
        mViewPager.setScale(scale);
    }

    /**
     * 设置PagerAdapter
     *
     * @param list
     */
    public void setPagerAdapter(List<HomeOfflienBean> list) {
        // A null list is ignored and keeps the current adapter and listener.
        if(list!=null){
            mList = list;

            mViewPager.setAdapter(new ActivityPagerAdapter(getContext(), mList));
            mViewPager.setIndicator(mIndicatorView);

            mViewPager.setUtViewPageSpoorListener(new MyAutoPlayViewPager.UtViewPageSpoorListener() {
                @Override
                public void commmitPage(int position) {
                    // Position indexes mList, the caller's list, which matches the adapter's copy
                    // as long as the caller does not change it. A null entry resets the text to
                    // empty with only the activity label.
                    if (mList.get(position) != null) {
                        HomeOfflienBean info = mList.get(position);
                        mTitle.setText(info.activityTitle);
                        mCity.setText("线下活动·"+info.activityCity);
                        mTime.setText(info.activityTime);
                    } else {
                        mTitle.setText("");
                        mCity.setText("线下活动");
                        mTime.setText("");
                    }
                }
            });
            // Posted to the pager's message queue so the first page's text is filled once the
            // listener and adapter are in place, since setting an adapter does not itself report
            // page 0 as selected.
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    if (mViewPager.getmOnPageChangeListener() != null) {
                        mViewPager.getmOnPageChangeListener().onPageSelected(0);
                    }
                }
            });
        }
    }

    /**
     * 开始自动播放
     */
    public void startAutoPlay() {
        mViewPager.startAutoPlay();
    }

    public void setAutoPlay(boolean autoPlay) {
        mViewPager.setNeedAutoLoad(autoPlay);
    }


    public void setRecyclePlay(boolean recycle) {
        mViewPager.setRecycle(recycle);
    }

    /**
     * 停止自动播放
     */
    public void stopAutoPlay() {
        mViewPager.stopAutoPlay();
    }

    /**
     * Returns the adapter's internal list, not a copy. The cast relies on the adapter having been
     * set by setPagerAdapter.
     */
    public List<HomeOfflienBean> getData() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            return ((ActivityPagerAdapter) adapter).getData();
        }
        return null;
    }

    /**
     * 清除缓存数据
     */
    public void clearAllData() {
        PagerAdapter adapter = mViewPager.getAdapter();
        if (adapter != null) {
            ((ActivityPagerAdapter) adapter).clearData();
        }
    }

    /**
     * 控件绑定到窗口上时由系统调用，开始自动播放
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();

    }

    /**
     * 临时分离时停止自动播放
     */
    @Override
    public void onStartTemporaryDetach() {
        super.onStartTemporaryDetach();
        stopAutoPlay();
    }

    /**
     * 如果View调用了onStartTemporaryDetach()后又重新被添加了，就会调用该方法
     */
    @Override
    public void onFinishTemporaryDetach() {
        super.onFinishTemporaryDetach();
        startAutoPlay();

    }


    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // Other visibility values fall through with no change to auto-play.
        super.onWindowVisibilityChanged(visibility);
        switch (visibility) {
            case View.GONE:
            case View.INVISIBLE:
                stopAutoPlay();
                break;
            case View.VISIBLE:
                startAutoPlay();
                break;
        }
    }

    /**
     * banner 适配器
     */
    public static class ActivityPagerAdapter extends PagerAdapter {

        /**
         * The adapter's own copy of the entries; it is filled only when the constructor gets a
         * non-empty list.
         */
        private List<HomeOfflienBean> mData = new ArrayList<HomeOfflienBean>();
        private Context mContext;

        public ActivityPagerAdapter(Context context, List<HomeOfflienBean> data) {
            mContext = context;
            if (data != null && data.size() > 0) {
                mData.clear();
                mData.addAll(data);
            }
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        public List<HomeOfflienBean> getData() {
            return mData;
        }

        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison
            // matches a page to its view.
            return view == object;
        }

        public Object instantiateItem(ViewGroup container, int position) {
            WdImageView imageView = null;
            // A position past the data adds nothing and returns null.
            if (position < mData.size()) {
                final HomeOfflienBean bannerItem = mData.get(position);
                imageView = new WdImageView(mContext);
                int screenWidth = AppUtil.getScreenWidth(AppUtil.getAppContext());
                int height = Math.round(screenWidth * 0.33f);
                if (!TextUtils.isEmpty(bannerItem.activityPic)) {
                    if(!bannerItem.activityPic.startsWith("http:") && !bannerItem.activityPic.startsWith("https:")){
                        bannerItem.activityPic = "https:"+bannerItem.activityPic;
                    }
                    imageView.load(bannerItem.activityPic);
                }
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping an entry with an empty activityUrl does nothing.
                        if (!TextUtils.isEmpty(bannerItem.activityUrl)) {
                            HybridClient.toStaticH5(mContext, bannerItem.activityUrl);
                        }
                    }
                });
                container.addView(imageView);
            }
            return imageView;
        }

        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        public void clearData() {
            if (mData != null) {
                mData.clear();
                // Notifies the pager so it drops its pages; getCount becomes 0.
                notifyDataSetChanged();
            }
        }

    }
}
