/*
 * PermissionEr.openPermission() calls prepared() when no permission remains to request.
 */
package com.evrimex.base.inter;

public interface IPermissionResult {
    public void prepared();// 准备工作
    public void notReady();// 尚有权限没有获取，未能准备好
}
