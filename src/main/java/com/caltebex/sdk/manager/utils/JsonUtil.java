package com.caltebex.sdk.manager.utils;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Maps the non-static fields of an object to and from the same-named keys of a JSON object.
 */
public class JsonUtil {

    /**
     * Only int, long, boolean, String and JSONObject fields are read; absent keys keep the field's
     * default. Null when the text is null or not a JSON object.
     */
    public static Object JsToObj(Class<?> clazz, String source) {
        if (source == null) return null;
        try {
            JSONObject jo = new JSONObject(source);
            Object obj = clazz.newInstance();
            for (Field field : fields(clazz)) {
                String name = field.getName();
                if (!jo.has(name)) continue;
                Class<?> type = field.getType();
                if (type == int.class) {
                    field.setInt(obj, jo.getInt(name));
                } else if (type == long.class) {
                    field.setLong(obj, jo.getLong(name));
                } else if (type == boolean.class) {
                    field.setBoolean(obj, jo.getBoolean(name));
                } else if (type == String.class) {
                    field.set(obj, jo.getString(name));
                } else if (type == JSONObject.class) {
                    field.set(obj, jo.getJSONObject(name));
                }
            }
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Every non-static field by its name; a null value is written as JSON null.
     */
    public static JSONObject ObjToJo(Object obj) {
        JSONObject jo = new JSONObject();
        try {
            for (Field field : fields(obj.getClass())) {
                Object value = field.get(obj);
                jo.put(field.getName(), value == null ? JSONObject.NULL : value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jo;
    }

    private static java.util.List<Field> fields(Class<?> clazz) {
        java.util.List<Field> list = new java.util.ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) continue;
            field.setAccessible(true);
            list.add(field);
        }
        return list;
    }
}
