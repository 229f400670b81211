/*
 * Holds a single flag. disableSSOWhenAuthorize sets it, and nothing here ever clears it.
 */
package com.ralteto.flygaokao.cn.sharesdk.onekeyshare;

/** 快捷分享的入口，只保留页面用到的设置 */
public class OnekeyShare {
	/** true: 授权时不走客户端SSO，改用网页授权 */
	private boolean disableSSO;

	/** 关闭sso授权 */
	public void disableSSOWhenAuthorize() {
		disableSSO = true;
	}
}
