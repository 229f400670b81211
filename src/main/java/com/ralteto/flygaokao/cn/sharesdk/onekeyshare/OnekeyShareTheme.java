/*
 * Lists the two selectable share-page themes, CLASSIC and SKYBLUE.
 */
package com.ralteto.flygaokao.cn.sharesdk.onekeyshare;

/** ShareSDK快捷分享提供的两套编辑页面样式 */
public enum OnekeyShareTheme {
	CLASSIC, SKYBLUE
}
