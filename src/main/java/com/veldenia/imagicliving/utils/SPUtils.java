package com.veldenia.imagicliving.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one SharedPreferences file. Values are typed by what is passed: get returns the
 * stored value in the type of its default (String, Integer, Boolean, Long or Float), or the
 * default when the key is absent; putApply/putCommit store a value in its own type (anything else
 * is stored as its toString()).
 */
public class SPUtils {
    /**
     * 保存在手机里面的文件名
     */
    public static final String FILE_NAME = "imagic_living";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 保存数据，异步写入
     */
    public static void putApply(Context context, String key, Object object) {
        put(sp(context).edit(), key, object).apply();
    }

    /**
     * 保存数据，同步写入
     */
    public static boolean putCommit(Context context, String key, Object object) {
        return put(sp(context).edit(), key, object).commit();
    }

    private static SharedPreferences.Editor put(SharedPreferences.Editor editor, String key, Object object) {
        if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, String.valueOf(object));
        }
        return editor;
    }

    /**
     * 得到保存数据的方法，根据默认值得到保存的数据的具体类型
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getAll().containsKey(key) ? sp.getAll().get(key) : defaultObject;
    }

    /**
     * 移除某个key值已经对应的值
     */
    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * 查询某个key是否已经存在
     */
    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}
