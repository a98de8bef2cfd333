/*
 * Process-wide singleton that checks runtime permissions against the activity saved by
 * PermissionEr and queues denied ones in a pending list. requestPermissions() sends the whole list
 * in one request with code 12. It keeps the last must-have list so checkMustOk() can be run again
 * later. showUserSetting() shows a warning toast and opens the app's system settings page.
 * saveActivity() must be called before any check, since every check goes through mActivity.
 */
package com.evrimex.base.internal;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 简述：
 *  判断一个或多个 权限，是否都已经被用户赋予；
 *  收集并申请尚未获得的权限；
 *  必须权限缺失时，提示用户并转入应用设置页面；
 */
public final class PermissionUtil{

    private static PermissionUtil instance;

    private List<String> mMustRequestPMSList;
    private List<String> mNeedRequestPMSList = new ArrayList<>();

    /**
     * Created on first call; every caller shares the saved activity, the must list and the pending
     * list.
     */
    public static PermissionUtil getInstance(){
        if (instance == null){
            instance = new PermissionUtil();
        }
        return instance;
    }

    /**
     * Uses the list stored by checkSaveMust(); before that call the list is null, which counts as
     * all granted.
     */
    public boolean checkMustOk() {
        return verifyPermissions(mMustRequestPMSList);
    }

    public void showUserSetting(){
        showWarn();
        turn2Setting();
    }

    // ------------------------------------------------------------------------------------------
    // 以下 protected 方法，供同包类使用。
    // ------------------------------------------------------------------------------------------

    protected void saveActivity(Activity top){
        mActivity = top;
    }

    protected boolean checkHasTotalPMS(String[] pms){
        // pms must not be null; Arrays.asList wraps the array without checking each entry.
        List<String> lstRequestPms = Arrays.asList(pms);
        return verifyPermissions(lstRequestPms);
    }

    /**
     * The pending list is not deduplicated: a permission listed in two groups, or queued again
     * before requestPermissions(), appears twice.
     */
    protected void getDenyPermissions(String[] pms){
        for (String p : pms){
            if (needPMSGranted(p)){
                mNeedRequestPMSList.add(p);
            }
        }
    }

    protected boolean hasPMS2Get(){
        return mNeedRequestPMSList.size()>0;
    }

    protected void requestPermissions() {
        // The list is copied, then cleared, so the next round starts empty. 12 is the request code
        // passed to the result callback.
        String[] p = mNeedRequestPMSList.toArray(new String[0]);
        mNeedRequestPMSList.clear();
        ActivityCompat.requestPermissions(mActivity, p, 12);
    }

    protected boolean checkSaveMust(String[] pms){
        mMustRequestPMSList = Arrays.asList(pms);
        return checkMustOk();
    }

    // ------------------------------------------------------------------------------------------
    // 以上 protected 方法，供同包类使用。
    // ------------------------------------------------------------------------------------------

    private Activity mActivity;

    private boolean verifyPermissions(List<String> lstPermissions) {
        // A null or empty list counts as granted.
        if (lstPermissions == null || lstPermissions.size() == 0){
            return true;
        }
        for (String p : lstPermissions) {
            if (needPMSGranted(p)) {
                return false;
            }
        }
        return true;
    }

    private boolean needPMSGranted(String permission){
        // Only PERMISSION_DENIED counts as missing; any other result counts as granted.
        return PackageManager.PERMISSION_DENIED == ActivityCompat.checkSelfPermission(mActivity,permission);
    }

    private void showWarn(){
        Toast.makeText(mActivity,"应用缺少运行时的必须权限，会导致运行异常！请手动打开相应权限，或者重新进入游戏授权。",Toast.LENGTH_LONG).show();
    }

    private void turn2Setting(){
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI selects this app's details page in system settings.
        Uri uri = Uri.parse("package:" + mActivity.getPackageName());
        intent.setData(uri);
        mActivity.startActivity(intent);
    }
}
