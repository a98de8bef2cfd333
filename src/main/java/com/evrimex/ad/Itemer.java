/*
 * Gates an item unlock behind a number of rewarded videos. saveInfo supplies the ads required per
 * item and setResult the caller's callback, which every outcome calls, so both must be set before
 * showDialog. Progress is stored through SPUtil, and the dialog's image button plays a rewarded ad
 * via MetaAdApi. rewardCallback sets trustPoint to 8 only on onAdReward, and onAdClose uses it to
 * advance progress or report failure. Each outcome shows a toast and clears AdSdk.bPlaying.
 */
package com.evrimex.ad;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.meta.android.mpg.cm.MetaAdApi;
import com.meta.android.mpg.cm.api.IAdCallback;
import com.evrimex.base.R;
import com.evrimex.base.inter.AdResult;
import com.evrimex.base.internal.RealConfig;
import com.evrimex.base.util.Logger;
import com.evrimex.base.util.SPUtil;
import com.evrimex.base.util.Worker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class Itemer {

    private static Itemer instance;

    /**
     * Maps an item id to the number of ads it needs. saveInfo replaces the map reference instead
     * of copying the entries.
     */
    private Map<String, Integer> mChoices = new HashMap<>();

    /**
     * 8 means the current ad granted its reward; it is reset to 0 each time an ad shows.
     */
    private int trustPoint = 0;

    private String mCurrentItem = null;
    private AdResult mResult = null;

    private Itemer() {
    }

    public static Itemer getInstance() {
        if (instance == null) {
            instance = new Itemer();
        }
        return instance;
    }

    public void saveInfo(Map<String, Integer> map) {
        mChoices = map;
    }

    public void setResult(AdResult adResult) {
        mResult = adResult;
    }

    public void showDialog(String item) {
        mCurrentItem = item;
        int slot = getSlot(item);
        // An item with no entry or a non-positive count goes straight to cancel, which reports
        // resultSucceed, not resultSuccess.
        if (slot <= 0) cancel();
        else createContent(slot);
    }

    private void createContent(int totalNum) {
        int findItem = SPUtil.findItem(mCurrentItem);
        // Stored progress has reached the total, for example 3 of 3, so send resets it and reports
        // the unlock.
        if (findItem >= totalNum) {
            send();
            return; //道具已解锁
        }
        // For example, the text reads "解锁进度  1 / 3".
        String s = String.format(Locale.getDefault(), "解锁进度  %d / %d", findItem, totalNum);
        new OwnDialog(Worker.myActivity(), s).show();
    }

    /**
     * Runs after a rewarded close. With a total of 3 and stored progress 2, 2+1 >= 3, so send
     * unlocks; with stored progress 1, add stores 2.
     */
    private void balanceFlow() {
        int totalNum = getSlot(mCurrentItem);
        if (totalNum <= 0) {
            fail();
            return;
        }
        int item = SPUtil.findItem(mCurrentItem);
        if ((item + 1) >= totalNum) send();
        else add();
    }

    private void cancel() {
        // cancel, fail and add all call resultSucceed; only send calls resultSuccess, so the
        // caller tells an unlock apart by which method runs.
        mResult.resultSucceed();
        showHint("暂时不想解锁？欢迎下次观看。");
    }

    private void fail() {
        mResult.resultSucceed();
        showHint("广告失败啰，进度保持不变啦。");
    }

    private void add() {
        SPUtil.addItem(mCurrentItem);
        mResult.resultSucceed();
        showHint("解锁进度加一，再接再厉！");
    }

    private void send() {
        SPUtil.resetItem(mCurrentItem);
        mResult.resultSuccess();
        showHint("恭喜！道具已解锁，快去试试！！");
    }

    private void showHint(String msg) {
        // Clears the flag set in showAd, so Dayz.showCRVideo can play again.
        setAdOpen(false);
        Toast.makeText(Worker.myContext(), msg, Toast.LENGTH_LONG).show();
    }

    private int getSlot(String id) {
        Integer nSlot = mChoices.get(id);
        if (nSlot == null) return -1;
        else return nSlot;
    }

    // 广告是否展示
    private void setAdOpen(boolean play) {
        AdSdk.getInstance().bPlaying = play;
    }

    // 展示激励广告
    private void showAd() {
        if (!AdSdk.getInstance().checkRVAdOk()) {
            fail();
            return;
        }
        String posReward = RealConfig.getInstance().PosReward;
        // PosReward must be a decimal integer string, since the parseInt below throws otherwise.
        if ("".equals(posReward) || posReward == null) {
            fail();
            return;
        }
        // Set before the ad shows, so Dayz.showCRVideo skips while the rewarded ad is on screen.
        setAdOpen(true);
        int posId = Integer.parseInt(posReward);
        MetaAdApi.get().showVideoAd(posId, rewardCallback);
    }

    // 激励广告回调
    private final IAdCallback.IVideoIAdCallback rewardCallback = new IAdCallback.IVideoIAdCallback() {
        @Override
        public void onAdShow() {
            trustPoint = 0;
        }

        @Override
        public void onAdShowFailed(int i, String s) {
            Logger.myLog("reward ad fail " + s);
            fail();
            // Clearing the item ends this attempt; a new one starts only through showDialog.
            mCurrentItem = null;
        }

        @Override
        public void onAdReward() {
            trustPoint = 8;
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClose(Boolean aBoolean) {

        }

        @Override
        public void onAdClose() {
            Logger.myLog("onAdClose " + trustPoint);
            // Closing before onAdReward counts as a failure and leaves the stored progress
            // unchanged.
            if (trustPoint == 8) balanceFlow();
            else fail();
            mCurrentItem = null;
        }

        @Override
        public void onAdClickSkip() {
            Logger.myLog("skip reward ad");
        }
    };

    /**
     * A non-cancellable dialog: only its buttons close it, the close button leading to cancel and
     * the image button to showAd.
     */
    private class OwnDialog extends Dialog {

        private final String mTxt;

        public OwnDialog(Context context, String txt) {
            super(context, 0);
            mTxt = txt;
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            initView();
        }

        private void initView() {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setCancelable(false);
            setCanceledOnTouchOutside(false);
            initUi();
        }

        private void initUi() {
            setContentView(R.layout.zy_iab_layout);
            ((TextView) findViewById(R.id.zy_iab_layout_content)).setText(mTxt);
            bindButton(R.id.zy_iab_btn_close, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    Itemer.this.cancel();
                }
            });
            bindButton(R.id.zy_iab_btn_image, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    showAd();
                }
            });
        }

        private void bindButton(int buttonId, View.OnClickListener listener) {
            ImageView button = findViewById(buttonId);
            button.setOnClickListener(listener);
        }
    }


}
