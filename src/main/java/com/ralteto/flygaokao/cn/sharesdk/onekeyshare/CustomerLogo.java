/*
 * Describes one extra share-platform button: enabled and disabled bitmaps, a label and a click
 * handler.
 */
package com.ralteto.flygaokao.cn.sharesdk.onekeyshare;

import android.graphics.Bitmap;
import android.view.View;

/** 自定义的平台按钮 */
public class CustomerLogo {
	public Bitmap enableLogo;
	public Bitmap disableLogo;
	public String label;
	public View.OnClickListener listener;
}
