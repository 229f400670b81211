/*
 * Shared static helpers for the app: unit conversion, string and URL building, common request
 * parameters with an MD5 signature, activity launches, skin and colour lookup, click throttling
 * and ad filtering. Relative URLs are turned into absolute ones by prefixing the base address from
 * getIp, which reads a saved preference and falls back to AppConfig.getBaseURL().
 * getDefaultRequestParams and getDefaultParams build the same device, version and uid fields plus
 * a signature "m", which clearInterfaceCache sends through the Volley queue held by MyApplication.
 * The filter reset and throttle methods change static state, in AppConfig and in lastClikTime,
 * that other callers read.
 */
package com.ralteto.flygaokao;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.http.RequestParams;
import com.ralteto.flygaokao.bean.ExamAdBean;
import com.ralteto.flygaokao.db.UserCtr;
import com.ralteto.flygaokao.exam.entity.DaXueEntity;
import com.ralteto.flygaokao.exam.entity.PiCiEntity;
import com.ralteto.flygaokao.exam.entity.ZhuanYeEntity;
import com.ralteto.flygaokao.my.LoginActivity;
import com.ralteto.flygaokao.view.FileManagerActivity;
import com.ralteto.flygaokao.view.ToastMessage;
import com.ralteto.flygaokao.view.entity.FileEntity;
import com.ralteto.flygaokao.webview.PermissionsWebActivity;
import com.ralteto.flygaokao.webview.WebTopicActivity;
import com.ralteto.flygaokao.webview.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    public static final String ProfessionalTest = "professionaltest";
    /**
     * Local part must start with an alphanumeric, may contain dots, hyphens and underscores, and
     * must end with an alphanumeric, hyphen or underscore, so it needs at least two characters;
     * the domain is one to three labels, each followed by a dot, then a 2 to 5 letter suffix.
     */
    public static String emailFormat = "^[a-zA-Z0-9]+[a-zA-Z0-9\\.\\-\\_]*[a-zA-Z0-9\\-\\_]+@([a-zA-Z0-9\\_\\-]+\\.){1,3}[a-zA-Z]{2,5}$";
    public static String nicknameFormat = "^([\u4E00-\uFA29]|[\uE7C7-\uE7F3]|[\\w])+$";
    public static final int requestCode = 1110;

    /**
     * Adding 0.5 before the int cast rounds non-negative results to the nearest pixel: 3dp at
     * density 1.5 gives 4.5 + 0.5 = 5.0, so 5.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        // Same rounding in the other direction: 5px at density 1.5 gives 3.33 + 0.5 = 3.83, which
        // truncates to 3.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    //为空字符串返回TRUE，null返回FALSE
    public static boolean stringIsNull(String string) {
        // null gives false, "" gives true, and " " gives false because whitespace is not trimmed.
        if (string == null) {
            return false;
        } else {
            return string.equals("");
        }
    }


    /**
     * 初始化选项卡选择条件
     */
    public static void initShaiXuanTiaoJian() {
        // Resets the shared filter state that other screens read from AppConfig: each selected ID
        // is cleared, its index is set back to 999, and the popup-click flag is cleared.
        AppConfig.provinceID = "";//省ID
        AppConfig.provinceIDIdex = 999;

        AppConfig.universityType = "";//高校类型
        AppConfig.universityTypeIdex = 999;

        AppConfig.specialityID = "";//学校特点
        AppConfig.specialityIDIdex1 = 999;

        AppConfig.isPopUpClick = false;
    }

    /**
     * 模拟数据，本地生成
     */
    public static List<PiCiEntity> initMoNiData() {
        // Builds a fixed tree of 2 batches × 8 universities × 6 majors = 96 major entries; in each
        // university only the first major gets its name and code set explicitly, and the others
        // keep their field defaults.
        List<PiCiEntity> piciList = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            PiCiEntity pici = new PiCiEntity();

            List<DaXueEntity> daxueList = new ArrayList<>();
            for (int j = 0; j < 8; j++) {
                DaXueEntity daxue = new DaXueEntity();
                List<ZhuanYeEntity> zhuanyeList = new ArrayList<>();

                for (int k = 0; k < 6; k++) {
                    ZhuanYeEntity zhuanye = new ZhuanYeEntity();
                    if (k == 0) {
                        zhuanye.name = "";
                        zhuanye.code = "";
                    }
                    zhuanyeList.add(zhuanye);
                }
                daxue.zhuanye = zhuanyeList;
                daxue.daxue = "";
                daxue.daxueCode = "";
                daxueList.add(daxue);
            }
            pici.daxue = daxueList;
            piciList.add(pici);
        }
        return piciList;
    }

    /**
     * Does nothing for an empty list. Otherwise each path is wrapped as a FileEntity of type 1 and
     * the list goes to FileManagerActivity with the start position and the "NotDeleted" flag;
     * context is cast to Activity, so it must be one.
     */
    public static void onLooKBigIMG(int position, List<String> imglist, int delete, Context context) {
        /**
         * 查看大图
         */
        if (imglist.size() != 0) {
            ArrayList<FileEntity> fileEntities = new ArrayList<>();
            for (String path : imglist) {
                FileEntity entity = new FileEntity();
                entity.setPath(path);
                entity.setType(1);
                fileEntities.add(entity);
            }
            Intent intent = new Intent(context, FileManagerActivity.class);
            intent.putExtra("entity", fileEntities);
            intent.putExtra("position", position);
            intent.putExtra("NotDeleted", delete);
            ((Activity) context).startActivity(intent);
        }
    }

    //全角转半角
    public static String ToDBC(String input) {

        char c[] = input.toCharArray();

        for (int i = 0; i < c.length; i++) {

            // The ideographic space becomes an ordinary space; continue skips the range test below
            // for that character.
            if (c[i] == 12288) {

                c[i] = (char) 32;

                continue;
            }

            // Full-width forms are shifted down by 65248 into ASCII, e.g. full-width 'Ａ' (65313)
            // becomes 65313 − 65248 = 65, 'A'. Characters outside the range are left unchanged.
            if (c[i] > 65280 && c[i] < 65375)

                c[i] = (char) (c[i] - 65248);

        }

        return new String(c);

    }

    public static void setTitle(Window window) {
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices keep an opaque
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true, window);
            //状态栏透明
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void setTranslucentStatus(boolean on, Window window) {
        Window win = window;
        // The attributes are read, their flag bits changed, and then written back, because
        // changing the returned object alone does not update the window.
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 方法: public static String marginGetURL(String url, Map<String, String> map)
     * 字符串拼接的实现，拼接的格式为带参数的URL格式，/getData?xx=x&xx=x&xx=x
     */
    public static String marginGetURL(String url, Map<String, String> map) {
        // A null map returns the URL untouched; concatenating with "" turns a null url into
        // "null".
        if (null == map) {//如果没参数，还是返回url
            return "" + url;
        }
        StringBuilder target = new StringBuilder();
        if (!url.contains("?")) {//判断是否有?
            url += "?";
        } else {
            if (!url.endsWith("?")) {// 不是以?结尾，说明有参数了，再加个参数要带个&隔开
                url += "&";
            }
        }
        target.append(url);
        String paramsEncoding = "UTF-8";
        for (Iterator<String> iterotor = map.keySet().iterator(); iterotor
                .hasNext(); ) {
            String key = iterotor.next();// 参数的key
            try {
                // Keys and values are UTF-8 percent-encoded so reserved characters like & and =
                // inside them cannot split the query. A pair whose encoding throws is skipped, and
                // pairs written before it stay.
                target.append(URLEncoder.encode(key, paramsEncoding));//编码
                target.append("=");//参数%&是url的保留字段，不能使用
                target.append(URLEncoder.encode(map.get(key), paramsEncoding));
                target.append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //删除最后一个“&”
        if (target.lastIndexOf("&") == target.length() - 1) {
            // Every pair ends with "&", so the last one is trimmed here; with an empty map no "&"
            // was added and the URL is returned ending in "?" or "&".
            target.deleteCharAt(target.length() - 1);
        }
        return target.toString();
    }

    /**
     * 网络是否连接讲解：
     * 1.获取ConnectivityManager对象：
     * ConnectivityManager manager=(ConnectivityManager)
     * mcontext.getSystemService(mcontext.CONNECTIVITY_SERVICE);
     * 2.使用ConnectivityManager的getAllNetworkInfo()方法，该方法返回一个Network
     * Info数组，该数组默认包含移动设备和Wifi设备两种网络
     * 3.接着判断每个Network Info的getState()返回值是否为Network
     * Info.State.CONNECTED，如果是，则表示至少有一种网络是连接的，
     * 4.根据getTypeName()方法的值判断网络类型
     */
    public static boolean isNetworkAvailable(Activity activity) {
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the connectivity service the device is reported as offline.
        if (connectivityManager == null) {
            return false;
        } else {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // Returns true at the first network in CONNECTED state. Each network checked before
            // that has its state and type printed to standard output.
            if (info != null && info.length > 0) {
                for (int i = 0; i < info.length; i++) {
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static DisplayImageOptions getImageLoaderOptions() {
        // Defaults to R.drawable.jz1 as the placeholder.
        return getImageLoaderOptions(R.drawable.jz1);
    }

    public static DisplayImageOptions getImageLoaderOptions(int drawableID) {
        // The one drawable is shown while loading, for an empty URI and on failure. RGB_565 uses 2
        // bytes per pixel, half of ARGB_8888, and drops alpha.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnLoading(drawableID)
                .showImageForEmptyUri(drawableID)
                .showImageOnFail(drawableID)
                .considerExifParams(true) // 将此参数设为true,识别图片旋转角度
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Volley image cache keyed by URL and bounded by total bitmap bytes, not by entry count.
     */
    public static class BitmapCache implements ImageLoader.ImageCache {
        /**
         * The 8 MiB limit (8 × 1024 × 1024 bytes) is compared against the byte sizes returned by
         * sizeOf; least recently used bitmaps are evicted once the sum exceeds it.
         */
        private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Byte size of the pixel data, e.g. a 100×100 RGB_565 bitmap has 200 bytes per row
                // × 100 rows = 20000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        @Override
        public Bitmap getBitmap(String url) {
            return cache.get(url);
        }

        @Override
        public void putBitmap(String url, Bitmap bitmap) {
            cache.put(url, bitmap);
        }
    }

    public static String InitUrlNoParm(String url, Context mcontext) {
        String strResult = "";

        // Null and empty input give "". A URL with none of the http, https, drawable or file
        // schemes is treated as relative and prefixed with getIp, e.g. "/img/a.jpg" becomes base +
        // "/img/a.jpg".
        if (!"".equals(url) && url != null) {
            if (!url.contains("http://") && !url.contains("https://") && !url.contains("drawable://") && !url.contains("file://")) {
                strResult = getIp(mcontext) + url;
            } else {
                strResult = url;
            }
        }
        return strResult;
    }

    /**
     * 判断微信客户端是否可用。
     */
    public static boolean isWXAppInstalledAndSupported() {
        // The result comes from the WeChat platform object that ShareSDK returns for Wechat.NAME.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        return wechat.isClientValid();
    }

    public static String InitUrl(String url, Context mcontext) {
        String strResult = InitUrlNoParm(url, mcontext);
        if (strResult.contains("http://") || strResult.contains("https://")) {
            UserCtr user = new UserCtr(mcontext);
            if (user.isLogin()) {
                if (strResult.contains("?")) {
                    strResult += "&uid=" + user.getBean().getUid();
                } else {
                    strResult += "?uid=" + user.getBean().getUid();
                }
            }
        }

        return strResult;
    }

    /**
     * 返回当前程序版本名称
     */
    public static String getVersionName(Context context) {
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get null when the package lookup fails; string concatenation then writes it
            // as "null".
            return null;
        }
    }

    /**
     * 返回当前程序版本号
     */
    public static int getVersionCode(Context context) {
        int versioncode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Stays 0 if the package lookup throws.
            versioncode = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * 返回当前程序升级的代码
     */
    public static String getForceUpdateCode(Context context) {
        String strForceCode = "0";
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            // Reads the integer meta-data FORCE_UPDATE_CODE from the manifest. A missing key reads
            // as 0; missing meta-data throws and is caught; zero and negative values keep "0".
            int num = appInfo.metaData.getInt("FORCE_UPDATE_CODE");
            if (num > 0) {
                strForceCode = num + "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strForceCode;
    }

    /**
     * Builds the query parameters sent with requests. uid, dvid, dvType, dvInfo, appVersion and
     * forceUpdateVersion are added, then "m", an MD5 over a fixed-order string of the signed
     * fields.
     */
    public static RequestParams getDefaultRequestParams(Context context) {
        String strUid = "";
        String strDvType = "2";
        String strDvInfo = android.os.Build.MODEL;
        String strAppVersion = getVersionName(context);
        String strForceVersion = getForceUpdateCode(context);
        String strT = "YOUR_SIGN_TOKEN";
        RequestParams params = new RequestParams();
        UserCtr user = new UserCtr(context);
        // A logged-out user still gets a uid parameter, with an empty value, and the signature
        // then ends in "&uid=".
        if (user.isLogin()) {
            strUid = user.getBean().getUid();
            params.addQueryStringParameter("uid", strUid);
        } else {
            params.addQueryStringParameter("uid", "");
        }
        MyApplication myApplication = new MyApplication();
        String dvid = myApplication.fetchTelephonyUniqueness();
        // Only the MD5 of the device identifier is sent. dvid is not part of the signature string,
        // so the server can check "m" without it.
        if (!TextUtils.isEmpty(dvid)) {
            params.addQueryStringParameter("dvid", AppUtils.stringToMD5(dvid));
        } else {
            params.addQueryStringParameter("dvid", "");
        }
        params.addQueryStringParameter("dvType", "2");
        params.addQueryStringParameter("dvInfo", android.os.Build.MODEL);
        params.addQueryStringParameter("appVersion", getVersionName(context));
        params.addQueryStringParameter("forceUpdateVersion", getForceUpdateCode(context));

        // 签名：按参数名排序拼接后取MD5
        String s = "appVersion=" + strAppVersion;
        String s1 = "&dvInfo=" + strDvInfo;
        String s2 = "&dvType=" + strDvType;
        String s3 = "&forceUpdateVersion=" + strForceVersion;
        String s4 = "&t=" + strT;
        String s5 = "&uid=" + strUid;
        // The signed text has the form
        // "appVersion=<name>&dvInfo=<model>&dvType=2&forceUpdateVersion=<code>&t=…&uid=<uid>";
        // dvType and the force code here must match the values added to params above, or the
        // signature will not verify.
        String md5 = AppUtils.stringToMD5(s + s1 + s2 + s3 + s4 + s5);
        params.addQueryStringParameter("m", md5);

        return params;
    }

    /**
     * Map form of getDefaultRequestParams, for Volley requests that take their parameters from
     * getParams. It builds the same keys and the same signature.
     */
    public static Map<String, String> getDefaultParams(Context context) {
        Map<String, String> map = new HashMap<String, String>();

        String strUid = "";
        String strDvType = "2";
        String strDvInfo = android.os.Build.MODEL;
        String strAppVersion = getVersionName(context);
        String strForceVersion = getForceUpdateCode(context);
        String strT = "YOUR_SIGN_TOKEN";

        UserCtr user = new UserCtr(context);
        if (user.isLogin()) {
            strUid = user.getBean().getUid();
        }
        MyApplication myApplication = new MyApplication();
        String dvid = myApplication.fetchTelephonyUniqueness();
        if (!TextUtils.isEmpty(dvid)) {
            map.put("dvid", AppUtils.stringToMD5(dvid));
        } else {
            map.put("dvid", "");
        }
        map.put("uid", strUid);
        map.put("dvType", strDvType);
        map.put("dvInfo", strDvInfo);
        map.put("appVersion", strAppVersion);
        map.put("forceUpdateVersion", strForceVersion);
        // The signature is built in a fixed name order, not from the map, because HashMap
        // iteration order is unspecified; uid here is the logged-in uid or "". t is signed but,
        // as in getDefaultRequestParams, not sent.
        String s = "appVersion=" + strAppVersion;
        String s1 = "&dvInfo=" + strDvInfo;
        String s2 = "&dvType=" + strDvType;
        String s3 = "&forceUpdateVersion=" + strForceVersion;
        String s4 = "&t=" + strT;
        String s5 = "&uid=" + strUid;
        String md5 = AppUtils.stringToMD5(s + s1 + s2 + s3 + s4 + s5);
        map.put("m", md5);

        return map;
    }

    /**
     * A null map is replaced by a new HashMap, which is filled and returned; otherwise the
     * caller's map is changed in place.
     */
    public static Map<String, String> addParams(Map<String, String> map, String params) {
        if (map == null) {
            map = new HashMap<String, String>();
        }
        if (params.length() > 0) {
            String[] spStr = params.split("&");
            for (int i = 0; i < spStr.length; i++) {
                String param = spStr[i];
                if (param.length() > 0) {
                    // "a=1&b=&c" adds only a=1: "b=" splits to one element because Java drops
                    // trailing empty strings, and "c" has no value. "k=v=w" keeps only "v", and a
                    // repeated key keeps its last value.
                    String[] spStr1 = param.split("=");
                    if (spStr1.length > 0) {
                        String key = spStr1[0];
                        if (spStr1.length > 1) {
                            String value = spStr1[1];
                            map.put(key, value);
                        }
                    }
                }

            }
        }
        return map;
    }

    public static void printUrlWithParams(Map<String, String> map, Context context) {
        // Values are logged raw, without URL encoding, and in the map's iteration order, so the
        // logged string may not match the request byte for byte.
        String strUrl = getURL(context) + "?";
        for (String key : map.keySet()) {
            strUrl += key + "=" + map.get(key) + "&";
        }
        if (map.size() > 1) {
            strUrl = strUrl.substring(0, strUrl.length() - 1);
        }
        LogUtils.logError(strUrl);
    }

    public static void intentTitleWebView(Context context, String url, String title) {
        Intent intent = new Intent();
        intentTitleWebViewNotice(context, url, title, intent);
    }

    /**
     * The caller can pass an intent that already carries flags or extras. The URL is made absolute
     * but gets no uid, unlike InitUrl.
     */
    public static void intentTitleWebViewNotice(Context context, String url, String title, Intent intent) {
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("url", InitUrlNoParm(url, context));
        context.startActivity(intent);
    }

    /**
     * Same URL handling as intentTitleWebViewNotice, but opens PermissionsWebActivity with no
     * title.
     */
    public static void intentTitleWebDialog(Context context, String url) {
        Intent intent = new Intent();
        intent.setClass(context, PermissionsWebActivity.class);
        intent.putExtra("url", InitUrlNoParm(url, context));
        context.startActivity(intent);
    }

    /**
     * Passes inline content instead of a URL, so WebViewActivity receives a "content" extra and no
     * "url".
     */
    public static void intentTitleWebContent(Context context, String content, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebViewActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    public static void intentTitleWebTopic(Context context, String content, String title) {
        Intent intent = new Intent();
        intent.setClass(context, WebTopicActivity.class);
        intent.putExtra("titleName", title);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    //登陆检测
    public static boolean isLoginAndIntent(Context context) {
        // For a logged-out user this opens LoginActivity and returns false, so callers can stop
        // the action they were about to start.
        UserCtr user = new UserCtr(context);
        if (!user.isLogin()) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
            return false;
        }
        return true;
    }

    public static void clearInterfaceCache(final Context context) {
        String strURL = AppUtils.getURL(context);
        // Sends a POST to the common action endpoint. Both listeners are empty, so the result is
        // ignored and a failure is silent.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, strURL,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError volleyerror) {

                    }

                }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body. The default signed
                // fields are sent with action=clearAllCache; the action is added after signing, so
                // it is not part of "m".
                Map<String, String> map = AppUtils.getDefaultParams(context);
                map.put("action", "clearAllCache");
                AppUtils.printUrlWithParams(map, context);
                return map;
            }
        };
        stringRequest.setTag("clearAllCache");
        // Cancelling by the same tag before adding drops any clear request still pending, so at
        // most one is queued at a time.
        MyApplication.getHttpQueues().cancelAll("clearAllCache");
        MyApplication.getHttpQueues().add(stringRequest);
    }

    public static int getViewColor(Context context) {
        // Reads the saved colour from MyApplication.context's preferences but the fallback from
        // the passed context's resources; the default is color_title_bg.
        SharedPreferences shared = MyApplication.context.getSharedPreferences("change_color_title", Activity.MODE_PRIVATE);
        int defaultColor = context.getResources().getColor(R.color.color_title_bg);
        return shared.getInt("background", defaultColor);
    }

    public static int getViewColorResources() {
        int skinDrawable;
        SharedPreferences shared = MyApplication.context.getSharedPreferences("change_color_skin", Activity.MODE_PRIVATE);
        // A missing or unrecognised "skin" value falls through to skin_original.
        if ("black".equals(shared.getString("skin", ""))) {
            skinDrawable = R.drawable.skin_black;
        } else if ("blue".equals(shared.getString("skin", ""))) {
            skinDrawable = R.drawable.skin_blue;
        } else if ("red".equals(shared.getString("skin", ""))) {
            skinDrawable = R.drawable.skin_red;
        } else if ("yellow".equals(shared.getString("skin", ""))) {
            skinDrawable = R.drawable.skin_yellow;
        } else if ("green".equals(shared.getString("skin", ""))) {
            skinDrawable = R.drawable.skin_green;
        } else if ("pink".equals(shared.getString("skin", ""))) {
            skinDrawable = R.drawable.skin_pink;
        } else {
            skinDrawable = R.drawable.skin_original;
        }
        return skinDrawable;
    }

    //List<String>转String
    public static String listToString(List<String> list) {
        // Each item is followed by a comma and the last comma is cut off, e.g. ["a","b"] gives
        // "a,b" and an empty list gives "".
        StringBuffer sb = new StringBuffer();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
        }
        if (sb.indexOf(",") != -1) {
            sb.delete(sb.lastIndexOf(","), sb.length());
        }
        return sb.toString();
    }

    /**
     * Joins the three lists in argument order with the same trailing-comma trim, e.g. ["a"], [],
     * ["b"] gives "a,b".
     */
    public static String manyListToString(List<String> list, List<String> list1, List<String> list2) {
        StringBuffer sb = new StringBuffer();
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i) + ",");
            }
        }
        if (list1.size() > 0) {
            for (int i = 0; i < list1.size(); i++) {
                sb.append(list1.get(i) + ",");
            }
        }
        if (list2.size() > 0) {
            for (int i = 0; i < list2.size(); i++) {
                sb.append(list2.get(i) + ",");
            }
        }
        if (sb.indexOf(",") != -1) {
            sb.delete(sb.lastIndexOf(","), sb.length());
        }
        return sb.toString();
    }

    /**
     * .String分割为数组
     */
    public static List<String> stringTolIST(String DATE) { // 分割后的字符串数组
        List<String> strings = new ArrayList<String>();
        String split = "&";// 要分割的字符串

        // StringTokenizer skips empty tokens, so "a&&b&" gives [a, b] and "" gives an empty list.
        StringTokenizer token = new StringTokenizer(DATE, split);
        while (token.hasMoreTokens()) {
            strings.add(token.nextToken());
        }
        return strings;
    }

    public static String getParmaValue(String parma) {
        // 分割后的字符串数组
        String value = "";
        List<String> strings = new ArrayList<String>();
        String split = "=";// 要分割的字符串
        StringTokenizer token = new StringTokenizer(parma, split);
        while (token.hasMoreTokens()) {
            strings.add(token.nextToken());
        }
        // The value is the second token: "k=v" gives "v", while "k=" and "=v" both give "" because
        // the empty part is skipped and only one token remains; "k=v=w" gives "v".
        if (strings.size() > 1) {
            value = strings.get(1);
        }
        return value;
    }

    public static String getStringToRMB(String string) {
        String strMoney = "";
        try {
            // Treats the input as an amount in cents: "1234" gives "12.34", "100" gives "1", "5"
            // gives "0.05". Any parse failure, including null, leaves "".
            float fMone = (Float.parseFloat(string) / 100);
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            strMoney = decimalFormat.format(fMone);
        } catch (Exception e) {

        }
        return strMoney;
    }

    public static void showToastMessage(Context context, String msg) {
        // Empty or null messages are dropped, so no blank toast appears.
        if (!TextUtils.isEmpty(msg)) {
            ToastMessage.getInstance().showToast(context, msg);
        }
    }

    /**
     * 检测Sdcard是否存在
     */
    public static boolean isExitsSdcard() {
        // True only when external storage state is MEDIA_MOUNTED; read-only mounts count as
        // absent.
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    // 快速点击时间间隔
    private static long lastClikTime = 0;

    /**
     * Throttles clicks app-wide; synchronized on the class so two threads cannot both pass the
     * check. The timestamp moves only on accepted clicks: accepted at t, rejected at t+500ms,
     * accepted again at t+1200ms.
     */
    public static synchronized boolean isFashClick() {
        long time = System.currentTimeMillis();
        boolean isFashClick;
        if ((time - lastClikTime) < 1000) {
            isFashClick = true;
        } else {
            lastClikTime = time;
            isFashClick = false;
        }
        return isFashClick;
    }

    /**
     * MD5加密 加密不可逆
     */
    public static String stringToMD5(String plainText) {
        String md5 = null;
        //获取MD5对象
        MessageDigest md;
        try {
            // Hashes the UTF-8 bytes, so the same Chinese text gives the same digest on every
            // device. Either exception leaves the result null.
            md = MessageDigest.getInstance("MD5");
            // 使用指定的字节更新摘要. UTF-8编码解决中文编码密文不一致
            byte[] bytes = md.digest(plainText.getBytes("UTF-8"));

            StringBuilder hexValue = new StringBuilder(bytes.length * 2);
            for (byte single_byte : bytes) {
                // Pads single-digit bytes so the result is always 32 lowercase hex characters,
                // e.g. 0x0a becomes "0a", not "a".
                if ((single_byte & 0xff) < 0x10) {
                    hexValue.append("0");
                }
                hexValue.append(Integer.toHexString(single_byte & 0xff));
            }
            md5 = hexValue.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return md5;
    }

    public static String getURL(Context context) {
        // The endpoint path is appended directly, so the base address must not end with "/".
        String strIp = getIp(context);
        return strIp + "/action/common.ashx";
    }

    public static String getIp(Context context) {
        //取出本地IP
        SharedPreferences shared = context.getSharedPreferences("sharedIpList", Context.MODE_PRIVATE);
        // A saved "Ip" in sharedIpList overrides the configured base; an empty or missing value
        // falls back to AppConfig.getBaseURL().
        String strIp = shared.getString("Ip", "");
        if (strIp.length() <= 0) {
            //写到配置项了
            strIp = AppConfig.getBaseURL();
        }
        return strIp;
    }

    /**
     * 按扩展字段过滤广告
     */
    public static List<ExamAdBean> GuolvAd(List<ExamAdBean> newAd, List<ExamAdBean> OldAd, Context context) {
        //过滤广告
        UserCtr userCtr = new UserCtr(context);
        // Appends each kept ad from OldAd to newAd and returns newAd. Ads with an empty extension
        // string are always kept.
        for (int i = 0; i < OldAd.size(); i++) {
            if (OldAd.get(i).getAppExtend().length() > 0) {
                try {
                    JSONObject jsonobject = new JSONObject(OldAd.get(i).getAppExtend());
                    // An ad is dropped if nodisplay_android is "true", or if "l1"/"l0" matches a
                    // logged-in/logged-out user, "a1"/"a0" matches a member (isMember "1") or
                    // non-member, or "b1"/"b0" matches a bound or unbound user. The checks
                    // short-circuit left to right.
                    if ((!"".equals(jsonobject.getString("nodisplay_android")) && "true".equals(jsonobject.getString("nodisplay_android"))) ||
                            (!"".equals(jsonobject.getString("nodisplay_l")) && (userCtr.isLogin() && "l1".equals(jsonobject.getString("nodisplay_l")) ||
                                    (!userCtr.isLogin() && "l0".equals(jsonobject.getString("nodisplay_l"))))) ||
                            (!"".equals(jsonobject.getString("nodisplay_a")) && (("1".equals(userCtr.getBean().getIsMember()) && "a1".equals(jsonobject.getString("nodisplay_a"))) ||
                                    !"1".equals(userCtr.getBean().getIsMember()) && "a0".equals(jsonobject.getString("nodisplay_a")))) ||
                            (!"".equals(jsonobject.getString("nodisplay_b")) && (userCtr.isBind() && "b1".equals(jsonobject.getString("nodisplay_b")) ||
                                    (!userCtr.isBind() && "b0".equals(jsonobject.getString("nodisplay_b")))))) {
                        continue;
                    }
                } catch (JSONException e) {
                    // getString throws for a missing key, so an ad whose JSON lacks a key that is
                    // reached in the check ends up here and is still added below.
                    e.printStackTrace();
                }
            }
            newAd.add(OldAd.get(i));
        }
        return newAd;
    }

}
