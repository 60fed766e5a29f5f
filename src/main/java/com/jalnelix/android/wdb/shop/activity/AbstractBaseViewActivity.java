/*
 * Forwards the activity's lifecycle callbacks to a list of presenters that a subclass fills in
 * once, during onCreate. Every callback first runs the superclass version and then walks the same
 * list in insertion order, skipping null entries. For each presenter, onCreate is followed by
 * initialize; the other callbacks map one-to-one to the presenter method of the same name, with
 * window detachment mapped to onDetach.
 */
package com.jalnelix.android.wdb.shop.activity;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import shop.c.Presenter;

/**
 * 抽象的MVP view层
 * 1.负责调用presenter生命周期方法
 * 2.负责管理presenter列表
 */
public abstract class AbstractBaseViewActivity extends FullTitleBarActivity {
    /**
     * Owned by this activity and shared by every lifecycle callback; a presenter added to it after
     * onCreate gets only the callbacks that come later.
     */
    private List<Presenter> presenterList = new ArrayList<>();

    /**
     * Called exactly once, from onCreate, after the superclass has run; the order in which
     * presenters are added is the order in which every callback reaches them, and null entries are
     * allowed and skipped.
     */
    protected abstract void addPresenterToList(List<Presenter> presenterList);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPresenterToList(presenterList);
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    // Each presenter gets onCreate then initialize before the next presenter is
                    // touched, so with two presenters A and B the calls run A.onCreate,
                    // A.initialize, B.onCreate, B.initialize.
                    presenter.onCreate();
                    presenter.initialize();
                }
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    presenter.onStart();
                }
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    presenter.onResume();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    presenter.onRestart();
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    presenter.onPause();
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    presenter.onStop();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    // Presenters are told after the superclass has finished, in the same order
                    // used at creation, not reversed.
                    presenter.onDestroy();
                }
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    // Window detachment reaches presenters as onDetach, after the superclass
                    // handler.
                    presenter.onDetach();
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    // The Bundle is not passed on, so presenters receive only the notification and
                    // cannot write into outState through this call.
                    presenter.onSaveInstanceState();
                }
            }
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (presenterList != null) {
            for (Presenter presenter : presenterList) {
                if (presenter != null) {
                    // As with saving, presenters are not given the restored Bundle.
                    presenter.onRestoreInstanceState();
                }
            }
        }
    }

    /**
     * Returns the superclass's content view under this name.
     */
    public View getRelateView() {
        return getContentView();
    }

}
