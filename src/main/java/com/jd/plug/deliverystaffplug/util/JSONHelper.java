/*
 * Maps between JSON objects and plain classes by reflection, using each non-static field's name as
 * its key. parseObject creates the instance, walks its class and superclasses, and asks value for
 * each key that is present. value reads the key according to the field's type and calls
 * parseObject again for nested objects and list elements. parseArray applies parseObject to each
 * element, and toJSON goes the other way for a collection, writing each object's fields as keys.
 */
package com.jd.plug.deliverystaffplug.util;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json和实体类的转换工具：字段名即json的key
 */
public class JSONHelper extends JsonValidateUtil {

    /**
     * Fills a new cls from the keys named like its fields (its superclasses' too); keys that are
     * missing or null leave the field's default. Returns null for a null object or a value that
     * does not fit its field.
     */
    public static <T> T parseObject(JSONObject jsonObject, Class<T> cls) {
        if (jsonObject == null) {
            return null;
        }
        try {
            // The class needs a no-argument constructor that can be called here. A missing or
            // inaccessible one ends in the catch below, which returns null.
            T object = cls.getDeclaredConstructor().newInstance();
            // Walks from cls up to, but not including, Object, so inherited fields are filled too.
            // A field name that appears at two levels is set from the same key both times.
            for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Static fields, such as a Parcelable CREATOR, are skipped. A missing key or a
                    // JSON null leaves whatever the constructor set: {"lat":"39.9"} parsed into
                    // PsyStartIndex sets lat and leaves lng and gpsTime null.
                    if (Modifier.isStatic(field.getModifiers()) || jsonObject.isNull(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    field.set(object, value(jsonObject, field));
                }
            }
            return object;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * One cls per element, in order; an element that is not an object of that shape is null.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] parseArray(JSONArray jsonArray, Class<T> cls) {
        // A null array gives an empty result, and Array.newInstance makes the runtime type cls[]
        // rather than Object[].
        T[] array = (T[]) Array.newInstance(cls, jsonArray == null ? 0 : jsonArray.length());
        for (int i = 0; i < array.length; i++) {
            // optJSONObject yields null for an element that is not an object, and parseObject maps
            // that null to a null entry.
            array[i] = parseObject(jsonArray.optJSONObject(i), cls);
        }
        return array;
    }

    /**
     * A json array string with one object per element, its fields as keys.
     */
    public static String toJSON(Collection<?> objects) {
        JSONArray array = new JSONArray();
        try {
            for (Object object : objects) {
                JSONObject json = new JSONObject();
                // Subclass fields are put first, so a superclass field with the same name
                // overwrites the value under that key.
                for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                    for (Field field : c.getDeclaredFields()) {
                        if (!Modifier.isStatic(field.getModifiers())) {
                            field.setAccessible(true);
                            // Values go in as reflection reads them, and nested objects are not
                            // converted field by field.
                            json.put(field.getName(), field.get(object));
                        }
                    }
                }
                array.put(json);
            }
        } catch (IllegalAccessException | JSONException e) {
            // Reflection and JSON errors are rethrown as an unchecked IllegalArgumentException.
            throw new IllegalArgumentException(e);
        }
        return array.toString();
    }

    /**
     * Converts the key's JSON value to the field's type. The getters throw JSONException when the
     * value cannot be read as that type, and parseObject turns that into a null result.
     */
    private static Object value(JSONObject json, Field field) throws JSONException {
        String key = field.getName();
        Class<?> type = field.getType();
        if (type == String.class) {
            return json.getString(key);
        } else if (type == int.class || type == Integer.class) {
            return json.getInt(key);
        } else if (type == long.class || type == Long.class) {
            return json.getLong(key);
        } else if (type == double.class || type == Double.class) {
            return json.getDouble(key);
        } else if (type == float.class || type == Float.class) {
            // There is no float getter, so the double is narrowed to float.
            return (float) json.getDouble(key);
        } else if (type == boolean.class || type == Boolean.class) {
            return json.getBoolean(key);
        } else if (List.class.isAssignableFrom(type)) {
            // The element class comes from the field's declared type argument, for example
            // CategoryList for List<CategoryList>.
            Class<?> element = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
            JSONArray array = json.getJSONArray(key);
            List<Object> list = new ArrayList<Object>();
            for (int i = 0; i < array.length(); i++) {
                // String elements are read as strings. Any other element is parsed as an object,
                // and an element that is not an object becomes a null entry.
                list.add(element == String.class ? array.getString(i) : parseObject(array.optJSONObject(i), element));
            }
            return list;
        }
        // Any other type is treated as a nested object and parsed the same way. A null result
        // becomes an exception, so the enclosing parse fails instead of storing null.
        Object nested = parseObject(json.getJSONObject(key), type);
        if (nested == null) {
            throw new JSONException(key + " is not a " + type.getSimpleName());
        }
        return nested;
    }
}
