/*
 * Receives the outcome of a version check: either a newer Version or an already-latest signal.
 */
package com.ralteto.flygaokao.autoupdate.internal;

import com.ralteto.flygaokao.autoupdate.Version;

/**
 * parser 的返回结果 callback给业务实现类去处理 
 * 
 */
public interface ResponseCallbackInterface {

	public void onFoundLatestVersion(final Version version);
	public void onCurrentIsLatest();
}
