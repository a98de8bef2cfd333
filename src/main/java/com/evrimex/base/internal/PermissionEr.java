/*
 * Sorts permissions into must, better and optional groups and asks for the missing ones in one
 * system request. Each group whose rule passes queues its denied permissions into the shared
 * PermissionUtil list. The must group is queued whenever one of its permissions is missing. The
 * better group is queued when SPUtil.checkRecommend(nRequestCount) is true. The optional group is
 * queued when SPUtil.checkFirst() was true at construction. The constructor must run first,
 * because it stores the activity that every check uses.
 */
package com.evrimex.base.internal;

import android.app.Activity;

import com.evrimex.base.inter.IPermissionResult;
import com.evrimex.base.util.SPUtil;

/**
 * 简述：按必须、推荐、可选三类申请权限。
 *
 * 使用方法：
 *  1、声明实例对象；
 *  2、按需设置 setMustPMS（）；
 *  3、按需设置 setBetterPMS（）；
 *  4、按需设置 setOptionalPMS（）；
 *  5、调用 openPermission（）。
 */
public final class PermissionEr{

    public PermissionEr(Activity topAct){
        // The activity lives in the PermissionUtil singleton, so a later PermissionEr replaces it
        // for all callers.
        PermissionUtil.getInstance().saveActivity(topAct);
        // Read once here, so SPUtil.userFirst() in gainOptionalPMS() does not change this
        // instance's decision.
        bFirstGame = SPUtil.checkFirst();
    }

    public void setMustPMS(String[] permissions){
        mMustPMS = permissions;
    }

    /**
     * nRequestCount only grows: from 1, nTimes 3 makes it 3, and a later nTimes 2 leaves it at 3.
     */
    public void setBetterPMS(String[] strArray , int nTimes){
        setBetterPMS(strArray);
        if (nTimes > nRequestCount){
            nRequestCount = nTimes;
        }
    }

    public void setBetterPMS(String[] permissions){
        mBetterPMS = permissions;
    }

    public void setOptionalPMS(String[] permissions){
        mOptionalPMS = permissions;
    }

    /**
     * 打开权限
     * @param result result
     */
    public void openPermission( IPermissionResult result) {

        // Groups queue in this order, which is the order of the permissions in the single request.
        if ( checkMustPMS() ){
            gainMustPMS();
        }

        if ( checkBetterPMS() ){
            gainBetterPMS();
        }

        if ( checkOptionalPMS() ){
            gainOptionalPMS();
        }

        // When a request is sent, result is not called here; the system sends the answer to the
        // activity's permission-result callback.
        if (PermissionUtil.getInstance().hasPMS2Get()){
            PermissionUtil.getInstance().requestPermissions();
        }else {
            result.prepared();
        }
    }

    /**
     * An unset group is empty, and verifyPermissions() treats an empty list as fully granted, so
     * it queues nothing.
     */
    private String[] mMustPMS = {};
    private String[] mBetterPMS = {};
    private String[] mOptionalPMS = {};

    private int nRequestCount = 1;

    private final boolean bFirstGame;

    private boolean checkMustPMS() {
        return !PermissionUtil.getInstance().checkSaveMust(mMustPMS);
    }

    private boolean checkBetterPMS() {
        boolean bHave = PermissionUtil.getInstance().checkHasTotalPMS(mBetterPMS);
        boolean bRec = SPUtil.checkRecommend(nRequestCount);
        return !bHave && bRec;
    }

    private boolean checkOptionalPMS() {
        boolean bHave = PermissionUtil.getInstance().checkHasTotalPMS(mOptionalPMS);
        return bFirstGame && !bHave;
    }

    private void gainMustPMS(){
        PermissionUtil.getInstance().getDenyPermissions(mMustPMS);
    }

    private void gainBetterPMS(){
        // addRecCount() runs only when the better group is actually queued.
        SPUtil.addRecCount();
        PermissionUtil.getInstance().getDenyPermissions(mBetterPMS);
    }

    private void gainOptionalPMS(){
        SPUtil.userFirst();
        PermissionUtil.getInstance().getDenyPermissions(mOptionalPMS);
    }
}
