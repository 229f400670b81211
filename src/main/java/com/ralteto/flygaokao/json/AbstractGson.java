/*
 * Base class that turns JSON text into the type a subclass names as its type argument, and turns
 * any object back into JSON. Each instance creates one Gson object in its constructor and reuses
 * it for every call. Neither method throws on bad input. A null argument or a Gson failure makes
 * the method return null.
 */
package com.ralteto.flygaokao.json;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 继承该类,获取json数据.不用每次去new Gson()
 * @param <T> Javabean .
 */
public abstract class AbstractGson<T> {

    private Gson gson;
    private Type entityClass;

    public AbstractGson() {
        gson = new Gson();
    }

    /**
     * 通过反射获取子类声明的泛型实参类型
     */
    private void Init() {
        // The subclass must extend AbstractGson directly with a concrete type. For example,
        // extending AbstractGson<NotificationJson> resolves entityClass to NotificationJson. A raw
        // subclass makes this cast throw, and the call sits outside the try in fromJson.
        Type genType = getClass().getGenericSuperclass();
        entityClass = ((ParameterizedType) genType).getActualTypeArguments()[0];
    }

    public T fromJson(String json) {
        T result = null;
        // entityClass is recomputed on every call, so it is only set once fromJson has run at
        // least once.
        Init();
        if (json != null) {
            try {
                result =  gson.fromJson(json, entityClass);
            }catch (Exception e) {

            }
        }
        return result;
    }

    public String toJson(Object t) {
        String json = null;
        if (t != null) {
            try {
                json = gson.toJson(t);
            }catch (Exception e) {
            }
        }
            return json;
    }
}
