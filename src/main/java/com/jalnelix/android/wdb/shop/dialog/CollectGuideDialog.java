/*
 * Shows a full-screen guide page with a subtitle, an example image and a close icon, and commits
 * one exposure trace event each time it is created. In the subtitle, the characters at indices 3
 * to 9 are tinted red, and tapping the close icon finishes the page. Lifecycle, theme and start
 * calls go through a PluginPresenter, which wraps the base context in attachBaseContext before
 * onCreate runs. ActivityStore is called after finish and around most activity starts.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.fenvolin.Globals;
import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.lib.ut.WDUT;
import com.jalnelix.android.lib.ut.bean.TraceInfo;
import com.jalnelix.android.lib.vicon.VIcon;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.business.ui.WDImageView;
import com.jalnelix.android.wdb.shop.R;
import com.jalnelix.android.wdb.shop.util.ShopUTUtil;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;

public class CollectGuideDialog extends DefaultActivity implements IForbidPage{
    /**
     * Created by a field initializer, so it exists before attachBaseContext, the first hook that
     * uses it; initializers run during construction, before the framework attaches a context.
     */
    PluginPresenter pluginPresenter = new PluginPresenter(this);
    private TextView subtitleText;
    private VIcon closeIcon;
    private WDImageView exampleImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The presenter's onCreate runs before the superclass's, so its setup comes before the
        // base activity's own creation and before the layout is inflated.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_dialog_collect_guide_layout);
        initPlaceholder();
        initViews();
        commitTraceEvent();
    }

    private void initViews(){
        subtitleText = findViewById(R.id.txt_subtitle);
        closeIcon = findViewById(R.id.close_btn);
        // The close icon is set from a font glyph code string rather than from a drawable
        // resource.
        closeIcon.setIconData("&#xe75a;");
        exampleImage = findViewById(R.id.img_example);
        exampleImage.load(R.drawable.wdb_shop_focus_example);
        SpannableString spannableString = new SpannableString(getString(R.string.wdb_shop_see_more_news));
        // Colors indices 3 to 9 of the localized string, since the end index 10 is exclusive. The
        // string must be at least 10 characters long or setSpan throws. With EXCLUSIVE_INCLUSIVE,
        // text inserted at index 10 would take the color too.
        spannableString.setSpan(new ForegroundColorSpan(Globals.getApplication().getResources().getColor(R.color.wdb_shop_red00)),3,10, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        subtitleText.setText(spannableString);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reports one exposure of this popup on page "shop", tagged popup_firstcollect_up; it runs
     * once per onCreate, so a recreated activity reports again.
     */
    private void commitTraceEvent() {
        TraceInfo.TraceBuilder traceBuilder = new TraceInfo.TraceBuilder();
        traceBuilder.setEventId(ShopUTUtil.UTConstant.EVENT_ID_ITEM_EXPOSURE);
        traceBuilder.setPage("shop");
        traceBuilder.setArg1("popup_firstcollect_up");
        WDUT.commitEvent(traceBuilder);
    }

    private void initPlaceholder() {

    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // The presenter's returned context is the one attached, so later resource and layout
        // lookups go through it.
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }


    @Override
    public void finish() {
        // ActivityStore is consulted only after the superclass has marked the activity as
        // finishing.
        super.finish();
        ActivityStore.detectAppTask(this);
    }

    @Override
    protected boolean isFullScreen() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pluginPresenter.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pluginPresenter.onPause();
    }

    @Override
    public void setTheme(int resid) {
        // A zero theme from the presenter means it has no replacement, so the requested resource
        // id is applied unchanged.
        int theme = pluginPresenter.getTheme(resid);
        if (theme == 0) {
            theme = resid;
        }
        super.setTheme(theme);
    }

    @Override
    public void startActivities(Intent[] intents, Bundle options) {
        super.startActivities(intents, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
        // The presenter sees the intent before the system starts it, and ActivityStore records the
        // start only after the superclass call returns.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // The start is recorded before it is attempted, so it is recorded even when the superclass
        // returns false and no activity starts.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }


}
