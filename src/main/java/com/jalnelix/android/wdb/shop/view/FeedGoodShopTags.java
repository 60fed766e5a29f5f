/*
 * Row of three tag views showing a seller's first tags in order. setTags fills each view through
 * setTagText and hides the views left over. A tag whose text would not fit in the remaining width,
 * as judged by canFitTag from the earlier visible tags, is hidden. When no width is known yet, the
 * work waits for onMeasure, which stores the measured width and runs setTags again. A tap notifies
 * the listener, opens the tag page with the tag's name and id, and logs a click under utEventName.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.wdb.route.WDBRoute;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.model.SellerTagInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import shop.util.AppContextHolder;

public class FeedGoodShopTags extends LinearLayout {

	private List<SellerTagInfo> tags;
	/**
	 * The three tag views in layout order; setTagText indexes them in step with tags.
	 */
	private List<TextView> tagViews;
	private TextView tagView1;
	private TextView tagView2;
	private TextView tagView3;

	private String placeHolder;

	/**
	 * Pixel width the tags must fit in; once it is non-zero it is never read from the layout
	 * params again.
	 */
	private int availableWidth;

	private Context context;
	private OnTagClickListener tagClickListener;

	/**
	 * Set when setTags ran before any width was known; onMeasure clears it and applies the tags
	 * again.
	 */
	private boolean pendingTagsLayout;

	public interface OnTagClickListener {
		void onTagClick(SellerTagInfo tag);
	}

	public FeedGoodShopTags(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, attrs);
	}

	private void initViews(Context context, AttributeSet attrs) {
		inflate(context, R.layout.wdb_shop_tags_layout, this);
		setOrientation(LinearLayout.HORIZONTAL);
		this.context = context;
		tagView1 = findViewById(R.id.shop_tag1);
		tagView2 = findViewById(R.id.shop_tag2);
		tagView3 = findViewById(R.id.shop_tag3);
		tagViews = new ArrayList<>();
		tagViews.add(tagView1);
		tagViews.add(tagView2);
		tagViews.add(tagView3);
	}

	public OnTagClickListener getTagClickListener() {
		return tagClickListener;
	}

	public void setTagClickListener(OnTagClickListener tagClickListener) {
		this.tagClickListener = tagClickListener;
	}

	public void setTags(List<SellerTagInfo> tags) {
		// Null keeps the current tags shown.
		if (tags == null) {
			return;
		}
		this.tags = tags;
		if (availableWidth == 0) {
			// The layout params must already be set here. A value of zero or less, such as
			// WRAP_CONTENT or MATCH_PARENT, defers the layout to onMeasure.
			availableWidth = getLayoutParams().width;
		}
		if (availableWidth <= 0) {
			pendingTagsLayout = true;
			return;
		}
		// i carries over into the second loop: with two tags, views 1 and 2 are filled and view 3
		// is hidden. Tags after the third are ignored.
		int i = 0;
		for (; i < this.tags.size() && i < tagViews.size(); i++) {
			setTagText(i);
		}
		for (; i < tagViews.size(); i++) {
			tagViews.get(i).setVisibility(GONE);
		}
	}

	private void setTagText(int i) {
		if (tagViews == null || tagViews.size() <= i || tags == null || tags.size() <= i) {
			return;
		}
		TextView tv = tagViews.get(i);
		final SellerTagInfo tag = tags.get(i);
		tv.setVisibility(VISIBLE);
		if (tag == null) {
			tv.setVisibility(GONE);
			return;
		}

		if (!TextUtils.isEmpty(tag.tagName)) {
			// Whether a tag fits depends on the earlier views' text and visibility, so tags must
			// be set in index order, as setTags does.
			if (!canFitTag(i, tag.tagName)) {
				tv.setVisibility(GONE);
				return;
			}
			String showText = tag.tagName;
			// The prefix is part of the shown text, so setPlaceHolderStr must come before setTags
			// to affect it.
			if (!TextUtils.isEmpty(placeHolder)) {
				showText = placeHolder + showText;
			}
			tv.setText(showText);
			tv.setVisibility(VISIBLE);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (tagClickListener != null) {
						tagClickListener.onTagClick(tag);
					}
					//进入 wdb 标签聚合页面
					Bundle args = new Bundle();
					args.putString("tagName", tag.tagName);
					args.putString("tagId", String.valueOf(tag.tagId));
					WDBRoute.shopTagDetail(AppContextHolder.getContext(), args);
					Map<String, String> params = new HashMap<>(1);
					params.put("tagName", tag.tagName);
					WDUT.commitClickEvent(utEventName, params);
				}
			});
		} else {
			tv.setVisibility(GONE);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Only the first measure that has a positive width after a deferred setTags applies the
		// tags.
		if (width > 0 &&  pendingTagsLayout) {
			availableWidth = width;
			pendingTagsLayout = false;
			setTags(tags);
		}
	}

	/**
	 * Adds up the shown earlier children's widths (their text already holds the placeholder) plus
	 * this tag with the placeholder, each with padding; margins count from the second child on.
	 * Returns true if measuring throws. For example, at width 300, earlier tags of 120 and 110
	 * plus a margin of 10 make 240, and a new tag of 70 reaches 310, so it is hidden.
	 */
	private boolean canFitTag(int index, String sellerTag) {
		try {
			// Every width is measured with the first tag view's paint, which matches the others
			// while setTextSize keeps all three alike.
			Paint tv1Paint = tagView1.getPaint();
			int placeHolderWidth = 0;
			if (!TextUtils.isEmpty(placeHolder)) {
				placeHolderWidth = (int) tv1Paint.measureText(placeHolder);
			}
			int w = 0;
			for (int i = 0; i < getChildCount() && i < index; i++) {
				// Casts each direct child to TextView, relying on the layout holding only the tag
				// views.
				TextView tv = (TextView) getChildAt(i);
				if (tv.getVisibility() == GONE) {
					continue;
				}
				w += (tv1Paint.measureText(tv.getText().toString()) + tv.getPaddingLeft() + tv.getPaddingRight());
				if (i > 0) {
					w += ((ViewGroup.MarginLayoutParams) tv.getLayoutParams()).leftMargin;
				}
				if (w >= availableWidth) {
					return false;
				}
			}
			w += (tv1Paint.measureText(sellerTag) + placeHolderWidth + tagView1.getPaddingLeft() + tagView1.getPaddingRight());
			if (w >= availableWidth) {
				return false;
			}
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * The styling setters apply to all three views, hidden ones too.
	 */
	public void setTvBackground(int resid) {
		for (TextView tagView : tagViews) {
			tagView.setBackgroundResource(resid);
		}
	}

	public void setTextColor(int color) {
		for (TextView tagView : tagViews) {
			tagView.setTextColor(color);
		}
	}

	public void setTextSize(float size) {
		for (TextView tagView : tagViews) {
			tagView.setTextSize(size);
		}
	}

	/**
	 * Read when a tag is tapped, so setUtParam also changes the event name for tags that are
	 * already bound.
	 */
	private String utEventName = "shop_tag";

	public void setPlaceHolderStr(String placeHolder) {
		this.placeHolder = placeHolder;
	}

	public void setUtParam(String utEventName) {
		this.utEventName = utEventName;
	}
}
