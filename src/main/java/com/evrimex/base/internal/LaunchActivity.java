/*
 * Runs the launch as a chain of callbacks. onCreate sets up the layer, then either goes straight
 * to agree() when consent is stored, or shows PolicyDialog, which answers through agree() or
 * refuse(). agree() asks for the optional phone-state permission through PermissionEr. The
 * permission result leads to prepared(), which shows the age tip, or to notReady().
 */
package com.evrimex.base.internal;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.evrimex.ad.Dayz;
import com.evrimex.base.inter.IPermissionResult;
import com.evrimex.base.inter.IUserChoose;
import com.evrimex.base.util.SPUtil;

/**
 * Launcher: privacy dialog (skipped once agreed), runtime permissions, age tip, then the game.
 */
public final class LaunchActivity extends Activity implements IUserChoose, IPermissionResult {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Dayz.initUtil(this);
        Dayz.initConfig(true);
        if (SPUtil.checkAgree()) {
            agree();
            // Returning here keeps the policy dialog from being shown over the permission flow.
            return;
        }
        PolicyDialog dialog = new PolicyDialog(this);
        dialog.createContent("http://games.example/policy/policy.html");
        dialog.showPrivacy(this, 2);
    }

    @Override
    public void agree() {
        PermissionEr permissionEr = new PermissionEr(this);
        permissionEr.setOptionalPMS(new String[]{Manifest.permission.READ_PHONE_STATE});
        permissionEr.openPermission(this);
    }

    @Override
    public void refuse() {
        finish();
    }

    @Override
    public void prepared() {
        new AgeHealth(this).showHealth(3);
    }

    @Override
    public void notReady() {
        PermissionUtil.getInstance().showUserSetting();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // grantResults are not read. PermissionUtil.checkMustOk() decides from the current
        // permission state.
        if (PermissionUtil.getInstance().checkMustOk()) prepared();
        else notReady();
    }
}
