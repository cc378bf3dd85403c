/*
 * Reflection helpers that find declared fields and methods by class name or object, read and write
 * field values, and report whether a member exists. Each outer helper catches any Throwable,
 * passes it to log and returns null or false instead. All lookups go through getFixedDeclaredField
 * and getFixedDeclaredMethod, which first ask the synchronized ReflectCache, keyed by class name
 * and then by field name or MethodKey. On a miss they call Class.getDeclaredField or
 * getDeclaredMethod through a reflected Method held in a static field, make the result accessible
 * and cache it, so later calls for the same member skip reflection.
 */
package com.lorvodex.xhs.sliver.utils;

import androidx.annotation.Keep;

import com.sellafen.slytherin.biz_common.fragment.collection.ComparisonHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Helper class for reflect, keep api safe
 */
@Keep
public class SliverReflectUtils {
    private static final String TAG = "SliverReflectUtils";
    /**
     * Class.getDeclaredField, fetched by reflection on the first field cache miss and then reused
     * for every caller.
     */
    private static Method sGetDeclaredFieldMethod;
    /**
     * Class.getDeclaredMethod, filled on the first method cache miss in the same way.
     */
    private static Method sGetDeclaredMethodMethod;

    /**
     * 根据类名获取对象字段值
     */
    public static Object getFieldValue(Object target, String className, String name){
        try {
            // Class.forName loads and initializes the named class, so its static initializer runs
            // on first use, and an unknown name throws and ends in null.
            Class<?> clazz = Class.forName(className);
            Field field = getFixedDeclaredField(clazz, name);
            // Null is returned both for a field that holds null and for any failure, so callers
            // cannot tell the two apart.
            return field.get(target);
        } catch (Throwable e) {
            log("getField error", e);
        }
        return null;
    }

    /**
     * 安全获取字段
     */
    public static Field getFixedDeclaredField(Class clazz, String name) {
        try {
            Field cachedField = ReflectCache.getCachedField(clazz.getName(), name);
            if (cachedField != null) {
                return cachedField;
            }
            if (sGetDeclaredFieldMethod == null) {
                sGetDeclaredFieldMethod = Class.class.getDeclaredMethod("getDeclaredField", String.class);
            }
            // getDeclaredField sees only fields declared on clazz itself, not inherited ones. A
            // missing name surfaces as an exception from invoke, and the method then returns null.
            Field field = (Field) sGetDeclaredFieldMethod.invoke(clazz, name);
            // Making the field accessible lets private fields be read and written, and the cached
            // Field keeps that setting for later hits.
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            // Only successful lookups reach the cache, so a missing field is looked up again on
            // every call.
            ReflectCache.cacheField(clazz.getName(), name, field);
            return field;
        } catch (Throwable e) {
            log("getFixedDeclaredField error", e);
        }
        return null;
    }

    /**
     * 安全获取方法
     */
    public static Method getFixedDeclaredMethod(Class clazz, String name, Class[] parameterTypes) {
        try {
            // A null parameterTypes and an empty array form different keys, since Arrays.equals
            // treats them as unequal, so one no-argument method may be cached under both.
            Method cachedMethod = ReflectCache.getCachedMethod(clazz.getName(), name, parameterTypes);
            if (cachedMethod != null) {
                return cachedMethod;
            }
            if (sGetDeclaredMethodMethod == null) {
                sGetDeclaredMethodMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            }
            // Only methods declared on clazz itself match, private ones included, and the
            // parameter types must match exactly.
            Method method = (Method) sGetDeclaredMethodMethod.invoke(clazz, name, parameterTypes);
            if (!method.isAccessible()) {
                method.setAccessible(true);
            }
            ReflectCache.cacheMethod(clazz.getName(), name, parameterTypes, method);
            return method;
        } catch (Throwable e) {
            log("getFixedDeclaredMethod error", e);
        }
        return null;
    }

    /**
     * 获取方法
     */
    public static Method getMethod(String clazz, String name, Class[] parameterTypes) {

        try {
            Class<?> clz = Class.forName(clazz);
            Method method = getFixedDeclaredMethod(clz, name, parameterTypes);
            return method;
        } catch (Throwable e) {
            log("hasMethod error", e);
        }
        return null;
    }

    /**
     * 获取静态字段值
     */
    public static Object getStaticFieldValue(String className, String name) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = getFixedDeclaredField(clazz, name);
            // Passing null only works for static fields; an instance field throws here, which is
            // caught and gives null.
            return field.get(null);
        } catch (Throwable e) {
            log("getStaticField error", e);
        }
        return null;
    }

    /**
     * 判断字段是否存在
     */
    public static boolean hasField(String clazz, String name) {
        try {
            Class<?> clz = Class.forName(clazz);
            Field field = getFixedDeclaredField(clz, name);
            // getFixedDeclaredField already turns its own failures into null, so this check, not
            // the catch, usually reports a missing field.
            return field != null;
        } catch (Throwable e) {
            log("hasField error", e);
        }
        return false;
    }

    /**
     * 判断方法是否存在
     */
    public static boolean hasMethod(String clazz, String name, Class[] parameterTypes) {

        try {
            Class<?> clz = Class.forName(clazz);
            Method method = getFixedDeclaredMethod(clz, name, parameterTypes);
            return method != null;
        } catch (Throwable e) {
            log("hasMethod error", e);
        }
        return false;
    }

    private static void log(String msg, Throwable e) {
        ComparisonHelper.v(TAG, msg, e);
    }

    /**
     * 设置对象字段值
     */
    public static boolean setFieldValue(Object target, String className, String name, Object value) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = getFixedDeclaredField(clazz, name);
            // A value of the wrong type, or null for a primitive field, makes set throw, and the
            // method then returns false.
            field.set(target, value);
            return true;
        } catch (Throwable e) {
            log("setField error", e);
        }
        return false;
    }

    /**
     * 设置静态字段值
     */
    public static boolean setStaticFieldValue(String className, String name, Object value) {
        try {
            Class<?> clazz = Class.forName(className);
            Field field = getFixedDeclaredField(clazz, name);
            field.set(null, value);
            return true;
        } catch (Throwable e) {
            log("setStaticField error", e);
        }
        return false;
    }

    public static Object getFieldValue(Object target, String name){
        try {
            // The runtime class is searched, so a field declared in a superclass is not found, and
            // a null target throws here and yields null.
            Class<?> clazz = target.getClass();
            Field field = getFixedDeclaredField(clazz, name);
            return field.get(target);
        } catch (Throwable e) {
            log("getField error", e);
        }
        return null;
    }

    public static boolean setFieldValue(Object target, String name, Object value){
        try {
            Class<?> clazz = target.getClass();
            Field field = getFixedDeclaredField(clazz,name);
            field.set(target,value);
            return true;
        } catch (Throwable e) {
            log("setField error", e);
        }
        return false;
    }

    /**
     * Two-level cache in which classCache maps a class name to one ReflectCache holding that
     * class's fields by name and methods by MethodKey. Each static accessor is synchronized on
     * ReflectCache.class.
     */
    public static final class ReflectCache {

        public static final Map<String, ReflectCache> classCache = new HashMap<>();
        public final Map<String, Field> fieldCache = new HashMap<>();
        public final Map<MethodKey, Method> methodCache = new HashMap<>();

        public static synchronized Field getCachedField(String clazz, String name) {
            ReflectCache cache = classCache.get(clazz);
            if (cache == null) {
                return null;
            }
            return cache.fieldCache.get(name);
        }

        /**
         * Unlike getCachedField, a miss here creates the empty per-class entry as a side effect.
         */
        public static synchronized Method getCachedMethod(String clazz, String name, Class[] parameterTypes) {
            ReflectCache cache = classCache.get(clazz);
            if (cache == null) {
                cache = new ReflectCache();
                classCache.put(clazz, cache);
            }
            // A fresh MethodKey matches a stored one by value through equals and hashCode.
            return cache.methodCache.get(new MethodKey(name, parameterTypes));
        }

        public static synchronized void cacheField(String clazz, String name, Field field) {
            ReflectCache cache = classCache.get(clazz);
            if (cache == null) {
                cache = new ReflectCache();
                classCache.put(clazz, cache);
            }
            cache.fieldCache.put(name, field);
        }

        public static synchronized void cacheMethod(String clazz, String name, Class[] parameterTypes, Method method) {
            ReflectCache cache = classCache.get(clazz);
            if (cache == null) {
                cache = new ReflectCache();
                classCache.put(clazz, cache);
            }
            cache.methodCache.put(new MethodKey(name, parameterTypes), method);
        }
    }

    /**
     * Key for one overload, equal when the names match and the parameter type arrays match element
     * by element. The array is kept by reference, so a caller must not change it after passing it
     * in.
     */
    public static final class MethodKey {
        public final String methodName;
        public final Class[] parameterTypes;

        public MethodKey(String name, Class[] parameterTypes) {
            this.methodName = name;
            this.parameterTypes = parameterTypes;
        }

        @Override
        public final boolean equals(Object o) {
            if (this == o) {
                return true;
            } else if (o != null && SliverReflectUtils.MethodKey.class == o.getClass()) {
                SliverReflectUtils.MethodKey methodKey = (SliverReflectUtils.MethodKey)o;
                if (!Objects.equals(this.methodName, methodKey.methodName)) {
                    return false;
                } else {
                    return Arrays.equals(this.parameterTypes, methodKey.parameterTypes);
                }
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            String methodName = this.methodName;
            int result = methodName != null ? methodName.hashCode() : 0;
            // Name "a" (hash 97) with an empty array (hash 1) gives 31 * 97 + 1 = 3008, while a
            // null array hashes to 0 and gives 3007.
            result = 31 * result + Arrays.hashCode(this.parameterTypes);
            return result;
        }
    }
}
