/*
 * Renders a shop's list of videos. onCreateDefViewHolder inflates the video item layout into a
 * VideoViewHolder, and convert passes each item through bindVideo into that holder. The holder
 * shows the cover image, sized from the cover URL, along with the view count and the video name.
 * Tapping the row records a "shop_video" click event carrying the video URL, then opens the feed
 * detail page for that feed, author and video URL.
 */
package shop.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.business.tool.NullMap;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.response.AllVideoListResponse;
import com.jalnelix.lib.pulltorefresh.recyclerview.adapter.BaseQuickAdapter;
import com.jalnelix.lib.pulltorefresh.recyclerview.viewmodel.BaseViewHolder;
import com.qualator.wdimage.imagelib.view.WdImageView;
import com.qualator.wdimage.imagelib.widget.WdImageUrl;

import java.util.HashMap;
import java.util.Map;

/**
 * 店铺所有视频adapter
 */
public class ShopVideoAdapter extends BaseQuickAdapter<AllVideoListResponse.ShopVideo> {

    protected void convert(BaseViewHolder holder, AllVideoListResponse.ShopVideo o, int position) {
        AllVideoListResponse.ShopVideo video = (AllVideoListResponse.ShopVideo) o;
        bindVideo(holder, video, position);
    }

    protected void bindVideo(BaseViewHolder holder, AllVideoListResponse.ShopVideo item, int position) {
        // The cast holds because every holder this adapter gets is created by
        // onCreateDefViewHolder.
        VideoViewHolder videoHolder = (VideoViewHolder) holder;
        videoHolder.bindVideo(item);
    }

    protected BaseViewHolder onCreateDefViewHolder(ViewGroup viewGroup, int viewType) {
        return new VideoViewHolder(getItemView(R.layout.wdb_shop_shop_video_item, viewGroup));
    }

    static class VideoViewHolder extends BaseViewHolder {
        /**
         * The row's root view, which takes the click listener.
         */
        public View view;
        public WdImageView coverImage;
        public TextView viewNum;
        public TextView nameText;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.view = itemView;
            coverImage = itemView.findViewById(R.id.cover_img_url);
            viewNum = itemView.findViewById(R.id.video_view_num);
            nameText = itemView.findViewById(R.id.video_name_tv);
        }

        public void bindVideo(final AllVideoListResponse.ShopVideo video) {

            coverImage.load(video.coverUrl);
            // Sets the view's aspect ratio from WdImageUrl's reading of the cover URL, called with
            // 1.0f (square).
            coverImage.setAspectRatio(WdImageUrl.from(video.coverUrl).getRatioInPath(1.0f));
            // Converted to a String first, because TextView.setText with an int would treat the
            // number as a string resource id.
            viewNum.setText(String.valueOf(video.videoViewCount));
            nameText.setText(video.videoName);
            // The listener is replaced on every bind and captures this call's video, so a recycled
            // row always opens the video it currently shows.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Analytics and navigation use separate maps: the event carries only the URL,
                    // while the route needs the feed and author ids.
                    Map<String, Object> utParams = new HashMap<>();
                    utParams.put("url", video.videoUrl);
                    WDUT.commitClickEvent("shop_video", utParams);

                    HashMap params = new NullMap();
                    params.put("feedId", video.feedId);
                    // The route's authorId is the video's userId.
                    params.put("authorId", video.userId);
                    params.put("videoUrl", video.videoUrl);
                    // The row's own context is used to start the detail page.
                    WDBRoute.navToFeedDetail(itemView.getContext(), params);
                }
            });

        }
    }


}
