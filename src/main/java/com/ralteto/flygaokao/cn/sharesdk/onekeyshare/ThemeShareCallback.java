/*
 * Callback that performs a themed share, given a map from each platform to its share fields keyed
 * by name.
 */
package com.ralteto.flygaokao.cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

import java.util.HashMap;

/** 执行自定义主题的分享操作 */
public interface ThemeShareCallback {
	public void doShare(HashMap<Platform, HashMap<String, Object>> shareData);
}
