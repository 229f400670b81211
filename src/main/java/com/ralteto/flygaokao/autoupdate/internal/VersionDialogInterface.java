/*
 * Version dialog actions: ignore the update, or update, optionally as a new task.
 */
package com.ralteto.flygaokao.autoupdate.internal;

/**
 * 需要弹出显示的dialog需要实现效果的接口
 * 
 */
public interface VersionDialogInterface {

	public void doIgnore();
	public void doUpdate(boolean newTask);

}
