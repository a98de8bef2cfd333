/*
 * Robolectric tests of Itemer's unlock dialog. setUp offers one item, "sword", that needs 2
 * watched ads, and records each AdResult call. Each test opens the dialog, reads its progress
 * line, clicks a button, then checks the toast, the recorded results, and that AdSdk is not left
 * playing. Progress carries from one dialog to the next within a test.
 */
package com.evrimex.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evrimex.base.R;
import com.evrimex.base.inter.AdResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ItemerTest {

    private final Itemer itemer = Itemer.getInstance();
    /** "success" (unlocked) or "succeed" (closed, no unlock) per result. */
    private final List<String> results = new ArrayList<>();
    private Dialog dialog;

    @Before
    public void setUp() {
        Dayz.initUtil(Robolectric.buildActivity(Activity.class).setup().get());
        // "sword" needs 2 ads to unlock. Items not in the map are not offered.
        itemer.saveInfo(Map.of("sword", 2));
        itemer.setResult(new AdResult() {
            @Override
            public void resultSuccess() {
                results.add("success");
            }

            @Override
            public void resultSucceed() {
                results.add("succeed");
            }
        });
    }

    @After
    public void restore() {
        // One test lowers bInitOk to make the ad fail, so it is set back on the shared singleton.
        AdSdk.getInstance().bInitOk = true;
    }

    /** Opens the unlock dialog for the item and returns the progress it shows. */
    private String open(String item) {
        itemer.showDialog(item);
        dialog = ShadowDialog.getLatestDialog();
        // The progress line is read from the dialog's content view, in the form "current /
        // needed".
        return ((TextView) dialog.findViewById(R.id.zy_iab_layout_content)).getText().toString();
    }

    private void click(int button) {
        dialog.findViewById(button).performClick();
        // Every button click closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void eachWatchedAdAddsAStepAndTheLastUnlocks() {
        assertEquals("解锁进度  0 / 2", open("sword"));
        // The first watched ad moves progress from 0 to 1 and reports succeed, since 1 is short of
        // 2.
        click(R.id.zy_iab_btn_image);
        assertEquals(List.of("succeed"), results);
        assertEquals("解锁进度加一，再接再厉！", ShadowToast.getTextOfLatestToast());

        assertEquals("解锁进度  1 / 2", open("sword"));
        // The second ad brings progress to 2 of 2, which unlocks the item and reports success.
        click(R.id.zy_iab_btn_image);
        assertEquals(List.of("succeed", "success"), results);
        assertEquals("恭喜！道具已解锁，快去试试！！", ShadowToast.getTextOfLatestToast());
        assertEquals(false, AdSdk.getInstance().bPlaying);
    }

    @Test
    public void cancelFailureAndUnknownItemKeepTheProgress() {
        open("sword");
        click(R.id.zy_iab_btn_image);
        results.clear();

        assertEquals("解锁进度  1 / 2", open("sword"));
        // Closing without watching shows a toast and leaves progress at 1.
        click(R.id.zy_iab_btn_close);
        assertEquals("暂时不想解锁？欢迎下次观看。", ShadowToast.getTextOfLatestToast());

        AdSdk.getInstance().bInitOk = false; // no ad ready
        assertEquals("解锁进度  1 / 2", open("sword"));
        // With no ad ready, the ad fails, a toast is shown, progress stays at 1, and the result is
        // still succeed.
        click(R.id.zy_iab_btn_image);
        assertEquals("广告失败啰，进度保持不变啦。", ShadowToast.getTextOfLatestToast());
        assertEquals(false, AdSdk.getInstance().bPlaying);
        assertEquals("解锁进度  1 / 2", open("sword"));
        assertEquals(List.of("succeed", "succeed"), results);

        int dialogs = ShadowDialog.getShownDialogs().size();
        // "shield" is not in the map, so no dialog opens and one more succeed is reported at once.
        itemer.showDialog("shield"); // not offered: closes at once
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(List.of("succeed", "succeed", "succeed"), results);
    }
}
