/*
 * Placeholder activity that reports an empty-ad result through RealConfig and finishes at once,
 * leaving the previous screen in front.
 */
package com.evrimex.base.internal;

import android.app.Activity;
import android.os.Bundle;

public final class EmptyActivity extends Activity {

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        back2Game();
    }

    private void back2Game() {
        RealConfig.getInstance().adEmpty();
        finish();
    }
}
