// Stand-in for Baidu Mobile Statistics (no statistics service here): page statistics do nothing.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onPageStart(Context context, String pageName) {
    }

    public static void onPageEnd(Context context, String pageName) {
    }
}
