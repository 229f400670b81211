package com.ralteto.flygaokao;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * Application: holds the shared Volley queue, the application context and the screen metrics,
 * and initialises the image loader, push and chat libraries at start.
 */
public class MyApplication extends Application {
    public static Context context;
    public static DisplayMetrics metric;
    /** Version of the cached score tables, as the server's getInfo reports it. */
    public static int scoreVersion;
    private static RequestQueue queues;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        metric = getResources().getDisplayMetrics();
        queues = Volley.newRequestQueue(context);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        JPushInterface.init(context);
        DemoHelper.getInstance().init(context);
    }

    public static RequestQueue getHttpQueues() {
        return queues;
    }

    /**
     * Device id sent (hashed) with every request; works on an unattached instance through the
     * static context.
     */
    public String fetchTelephonyUniqueness() {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
