/*
 * Replaces an activity's content with a black full-screen layout, shows an age-rating picture and
 * later starts the app through Kite. The constructor installs the layout. showHealth() then either
 * starts the app at once for a negative delay, or adds the portrait or landscape picture and sends
 * a delayed message. The main-thread Handler receives that message, clears the layout and starts
 * the app.
 */
package com.evrimex.base.internal;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evrimex.base.Kite;
import com.evrimex.base.R;

public final class AgeHealth {

    private final Activity mActivity;
    private RelativeLayout mZyLayout = null;

    /**
     * 使用 Handler 实现 倒计时
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only code 1, sent by closeTips(), starts the app; the tip image is removed first.
            if (msg.what == 1) {
                mZyLayout.removeAllViews();
                startGame();
            }
        }
    };

    public AgeHealth(Activity activity) {
        mActivity = activity;
        // The activity's content is replaced as soon as AgeHealth is built, before showHealth() is
        // called.
        initLayout();
    }

    /**
     * 初始化背景
     */
    private void initLayout() {
        mZyLayout = new RelativeLayout(mActivity);
        mActivity.setContentView(mZyLayout);
        mZyLayout.setBackgroundColor(Color.parseColor("#000000"));
    }

    /**
     * 显示适龄提示，展示数秒后跳转游戏。
     */
    public void showHealth(int nTime) {
        // A delay of 0 still shows the picture and posts a message with no delay; only negative
        // values skip the picture. For example, nTime 3 shows it for 3000 ms.
        if (nTime < 0) {
            startGame();
        }else {
            showTipPhoto();
            closeTips(nTime);
        }
    }

    /**
     * 显示适龄提示画像
     */
    private void showTipPhoto() {
        ImageView tips = new ImageView(mActivity);
        if (checkIsShu()){
            tips.setImageResource(R.drawable.zy_age_v);
        }else {
            tips.setImageResource(R.drawable.zy_age_h);
        }
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only a horizontal centering rule is set, so the picture sits at the top of the layout.
        param.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mZyLayout.addView(tips,param);
    }

    /**
     * 输出横竖屏的判定，true 为屏幕竖直。false 为屏幕水平放置。
     */
    private boolean checkIsShu(){
        Configuration mConfiguration = mActivity.getResources().getConfiguration();
        // Any orientation other than portrait, including undefined, selects the landscape picture.
        return mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 启动游戏。
     */
    private void startGame() {
        Kite.getIns().startApp();
    }

    /**
     * 倒计时数秒钟启动游戏
     */
    private void closeTips(int delaySeconds) {
        // Seconds become milliseconds as an int: 5 gives 5000. Values above 2147483 overflow int.
        mHandler.sendEmptyMessageDelayed(1, delaySeconds * 1000);
    }

}
