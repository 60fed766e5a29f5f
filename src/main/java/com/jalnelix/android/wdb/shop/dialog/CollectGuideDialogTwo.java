/*
 * Shows a full-screen second-step guide: one image at a fixed aspect ratio on top of a parent
 * layout, and a tap on either finishes the page. It uses the same wiring as the first guide page.
 * A PluginPresenter wraps the context in attachBaseContext and is told about create, pause,
 * destroy, theme lookup and result starts. ActivityStore is called after finish and around
 * activity starts.
 */
package com.jalnelix.android.wdb.shop.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalnelix.android.lib.ut.IForbidPage;
import com.jalnelix.android.wdb.business.common.base.DefaultActivity;
import com.jalnelix.android.wdb.shop.R;
import com.vidan.android.navtomain.ActivityStore;
import com.qualator.framework.bundle.PluginPresenter;
import com.qualator.wdimage.imagelib.view.WdImageView;

public class CollectGuideDialogTwo extends DefaultActivity implements IForbidPage {

    PluginPresenter pluginPresenter = new PluginPresenter(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Presenter setup comes before the superclass onCreate and before the layout is inflated.
        pluginPresenter.onCreate();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wdb_shop_dialog_collect_guide_two_step_layout);
        initViews();
    }

    private void initViews(){
        // Tapping anywhere on the backdrop finishes the page.
        findViewById(R.id.parent_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((WdImageView)findViewById(R.id.content_img)).setAspectRatio(1.3736264F);
        ((WdImageView)findViewById(R.id.content_img)).load(R.drawable.wdb_shop_guide_two_step_bg);
        // Setting a listener makes the image clickable, so taps on it are handled here and finish
        // the page just as a backdrop tap does.
        findViewById(R.id.content_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(pluginPresenter.createContext(newBase));
    }


    @Override
    public void finish() {
        super.finish();
        // The task check runs only after the superclass has marked the activity as finishing.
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
        // Zero from the presenter means no substitute theme, so the requested id is used as is.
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
        // The presenter sees the intent first, and ActivityStore records the start after the
        // superclass has launched it.
        pluginPresenter.startActivityForResult(intent);
        super.startActivityForResult(intent, requestCode, options);
        ActivityStore.recordStartNext(this);
    }

    @Override
    public boolean startActivityIfNeeded(Intent intent, int requestCode, Bundle options) {
        // Recorded before the attempt, so it is recorded even when nothing is started and false is
        // returned.
        ActivityStore.recordStartNext(this);
        return super.startActivityIfNeeded(intent, requestCode, options);
    }


}
