package com.ralteto.flygaokao.cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/** 分享时的内容自定义层 */
public interface ShareContentCustomizeCallback {
	/** 每个平台的分享内容都可以在此单独修改 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
