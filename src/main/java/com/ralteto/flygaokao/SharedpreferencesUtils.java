/*
 * Wraps one private SharedPreferences file for simple key-value storage. setParam turns any object
 * into a string with toJson and stores it. setParamString stores a string directly, and getParam
 * reads the string back, or "" if the key is absent. isContains reports whether a key exists, and
 * delParam erases the whole file. Each call opens the file afresh from the Context it is given.
 */
package com.ralteto.flygaokao;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralteto.flygaokao.json.AbstractGson;

public class SharedpreferencesUtils {

    /**
     * All five methods use this one file, so delParam erases values written by both setters.
     */
    private static final String FILE_NAME = "share_date"; // 文件名称

    /**
     * SharedPreferences---key值参数
     */
    public static String pro = "pro"; // 省份
    /**
     * Key names are not final, so reassigning one changes where later reads and writes go.
     */
    public static String city = "city"; // 城市
    public static String area = "area"; // 所在区域
    public static String lon = "lon";   // 经度
    public static String lat = "lat";   // 纬度

    /**
     * 静态类---存储
     */
    public static void setParam(Context context, String key,
                                Object object) {

        // The stored value is the string toJson produces. getParam later returns that string, and
        // the caller must turn it back into an object.
        String str = new AbstractGson(){}.toJson(object);

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, str);
        // commit writes before returning and blocks the calling thread. Its boolean result is not
        // checked.
        editor.commit();
    }

    public static void setParamString(Context context, String key,
                                      String str) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        editor.putString(key, str);
        editor.commit();
    }


    /**
     * 静态类 ---获取值
     */
    public static String getParam(Context context, String key) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                context.MODE_PRIVATE);
        // Returns "" for a missing key, so a missing key and a stored empty string look the same.
        // Use isContains to tell them apart.
        return sp.getString(key, "");
    }

    /**
     * 判断键是否存在key值
     */

    public static Boolean isContains(Context context, String key) {

        // b stays null when the lookup fails or throws, so callers can get null instead of false.
        // Unboxing null into a boolean throws NullPointerException.
        Boolean b = null;

        try {

            SharedPreferences sp = null;
            if (context.getSharedPreferences(FILE_NAME,
                    context.MODE_PRIVATE) != null) {
                sp = context.getSharedPreferences(FILE_NAME,
                        context.MODE_PRIVATE);
            } else {
                return b;
            }

            if (sp != null) {
                b = sp.contains(key);
            }
        } catch (Exception e) {

        }

        return b;
    }

    /**
     * 静态类 ---删除缓存数据
     */
    public static void delParam(Context context) {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // clear removes every key in this file, including pro, city, area, lon and lat.
        editor.clear();
        editor.commit();
    }
}
