/*
 * Text view that shows a "days/hours/minutes until start or end" countdown, driven by a
 * CountDownTimer. startCountDown replaces any running timer. Each tick rewrites the text, and the
 * finish listener fires only in the "until start" mode. The timer is cancelled when a hosting
 * fragment's lifecycle reaches ON_DESTROY, or when the view leaves its window.
 */
package com.jalnelix.android.wdb.shop.view;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.jalnelix.android.wdb.business.tool.AppUtil;

import java.util.concurrent.TimeUnit;

public class CountDownTextView extends AppCompatTextView implements LifecycleObserver {
    private CountDownTimer timer;
    private OnCountDownFinishListener finishListener;
    /**
     * 0 selects the "距开始" (until start) prefix and finish callback; any other value selects "距结束"
     * (until end) and suppresses the callback.
     */
    private int mode = 0;
    /**
     * Sets the tick interval, not the input unit; it is fixed at seconds, so ticks come every 1000
     * ms.
     */
    private TimeUnit timeUnit = TimeUnit.SECONDS;

    public CountDownTextView(Context context) {
        this(context, null);
    }

    public CountDownTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Besides picking the mode, this also sets 12sp text and an orange color, so call it before
     * relying on XML styling.
     */
    public void setType(int type) {
        this.mode = type;
        this.setTextSize(12);
        this.setTextColor(Color.parseColor("#E59E45"));
    }

    private void initView(Context context) {
        registerLifecycleObserver(context);

        setPadding(AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5.0F),
                AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3.0F),
                AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 5.0F),
                AppUtil.DensityUtil.dip2px(AppUtil.getAppContext(), 3.0F));
    }

    /**
     * Scans the activity's current fragments and observes the lifecycle of the first one whose
     * view hierarchy returns this exact instance for its id. If none matches, no observer is added
     * and only onDetachedFromWindow stops the timer.
     */
    private void registerLifecycleObserver(Context context) {
        if (context instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) context).getSupportFragmentManager().getFragments()) {
                View v = fragment.getView();
                if (v == null) {
                    continue;
                }

                if (v.findViewById(this.getId()) == this) {
                    fragment.getLifecycle().addObserver(this);
                    return;
                }
            }
        }
    }

    /**
     * Cancels and clears the timer so no further ticks or finish callbacks reach a destroyed
     * screen; safe to run more than once.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Also stops the timer when the view is removed, which covers hosts where no fragment observer
     * was registered.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        onDestroy();
    }

    public void startCountDown(long time) {
        startCountDown(time, TimeUnit.SECONDS);
    }

    /**
     * 开始倒计时，同时支持重置
     */
    public void startCountDown(long time, TimeUnit timeUnit) {
        startTimer(time, 0, timeUnit);
        invalidate();
    }

    /**
     * Cancels any existing timer first, so repeated calls restart the countdown instead of running
     * two timers that both write the text.
     */
    private void startTimer(long time, long customViewDelayTime, TimeUnit timeUnit) {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        long all = timeUnit.toMillis(time);
        // Converts one unit of the tick unit to milliseconds; with SECONDS this is 1000, so a
        // 90-second countdown ticks roughly 90 times.
        long timerDuration = TimeUnit.MILLISECONDS.convert(1, this.timeUnit);
        timer = new CountDownTimer(all, timerDuration) {
            @Override
            public void onTick(long millisUntilFinished) {
                String textTime = formatTime(millisUntilFinished);
                if (mode == 0) {
                    setText("距开始 " + textTime);
                } else {
                    setText("距结束 " + textTime);
                }
            }

            @Override
            public void onFinish() {
                // Clears the timer reference and shows a zero time, "0天00小时00分钟".
                setEnabled(true);
                timer = null;
                String textTime = formatTime(0);
                if (mode == 0) {
                    setText("距开始 " + textTime);
                    if (finishListener != null) {
                        finishListener.onCountDownFinished();
                    }
                } else {
                    setText("距结束 " + textTime);
                }
            }
        };
        timer.start();
    }

    /**
     * 转换成倒计时的显示格式
     *
     * @param msec 单位毫秒
     */
    public static String formatTime(long msec) {
        // Truncates to whole seconds and drops seconds from the output; for example, 90061000 ms
        // gives 90061 s, so day 1, hour 25 % 24 = 1 and minute 1501 % 60 = 1, formatted as
        // "1天01小时01分钟".
        int second = (int) (msec / 1000);
        int minute = (second / 60) % 60;
        int hour = (second / 3600) % 24;
        int day = second / 86400;

        String time = String.format("%1d天%02d小时%02d分钟", day, hour, minute);

        return time;
    }

    public void setOnStartCountDownFinishListener(OnCountDownFinishListener listener) {
        this.finishListener = listener;
    }

    public interface OnCountDownFinishListener {
        void onCountDownFinished();
    }
}
