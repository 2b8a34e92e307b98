package app.json;

import android.text.TextUtils;

import com.google.gson.JsonSyntaxException;

import java.io.ByteArrayInputStream;
import java.io.InputStreamReader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import o00O0OoO.o0O0O00_2;
import o00O0OoO.o0OOO0o_2;
import o00O0OoO.o0Oo0oo_2;
import o00O0OoO.o0ooOOo_2;

import o00O0o0o.OooO_2;

import app.text.OooOOO_2;

import org.jetbrains.annotations.NotNull;

/**
 * json工具类，请尽量少加方法
 */
public final class JsonUtils {

    /**
     * Two shared instances: gson is built when the class loads, and customGson is built on the
     * first getGson() call. Every cloneCheck or isCloneCheck flag below chooses between them: true
     * uses getGson(), false uses gson.
     */
    public static final class GsonHolder {
        public static final o0ooOOo_2 gson = new o0ooOOo_2();

        public static o0ooOOo_2 customGson = null;

        /**
         * customGson is public and non-final, so assigning it elsewhere changes what every
         * cloneCheck call uses. It is only built here while it is still null.
         */
        public static o0ooOOo_2 getGson() {
            if (customGson == null) {
                customGson = new o0OOO0o_2().OooOO0O().OooO0o0();
            }
            return customGson;
        }
    }

    /**
     * 长度达到3M的字符串改用Reader解析
     */
    public static final long LARGE_STRING_THRESHOLD = 1024 * 1024 * 3L;

    /**
     * Builds the List<T> type at runtime from a Class, so parseListOrNull needs no per-element
     * subclass. The owner is null because List is a top-level type, and the element class is the
     * only type argument.
     */
    public static class ListType<T> implements ParameterizedType {

        public Class<T> elementClass;

        public ListType(Class<T> clazz) {
            this.elementClass = clazz;
        }

        @Override
        public @NotNull
        Type[] getActualTypeArguments() {
            return new Type[]{elementClass};
        }

        @Override
        public Type getOwnerType() {
            return null;
        }

        @Override
        public @NotNull
        Type getRawType() {
            return List.class;
        }
    }

    public static <T> T fromJson(o0ooOOo_2 gson, String str, Class<T> clazz) {
        return fromJsonLarge(gson, str, clazz, false);
    }

    /**
     * 字符串转换为对象，转换失败返回null
     */
    public static <T> T fromJsonOrThrow(String jsonStr, Class<T> clazz) {
        return fromJsonOrNull(jsonStr, clazz, false);
    }

    public static <T> T parseType(String jsonStr, Type type) {
        return parseType(jsonStr, type, false);
    }

    public static <T> List<T> parseList(String jsonStr, Class<T> clazz) {
        return parseListOrNull(jsonStr, clazz, false);
    }

    public static <T> Map<String, T> parseMap(String jsonStr) {
        return parseMapOrNull(jsonStr, false);
    }

    /**
     * The threshold counts chars, not bytes. A string of 3,145,728 (3 × 1024 × 1024) chars or more
     * takes the Reader branch. Below that, the gson argument is only null-checked and GsonHolder
     * does the parsing; only the large branch uses the caller's instance. Null or empty input
     * returns null.
     */
    public static <T> T fromJsonLarge(o0ooOOo_2 gson, String str, Class<T> clazz, boolean cloneCheck) {
        T t = null;
        if (gson == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            if (str.length() < LARGE_STRING_THRESHOLD) {
                t = cloneCheck ? GsonHolder.getGson().OooOOO(str, clazz) : GsonHolder.gson.OooOOO(str, clazz);
            } else {
                ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes(OooOOO_2.OooO0O0));
                t = gson.OooOO0O(new InputStreamReader(stream), clazz);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    public static <T> T fromJsonOrNull(String jsonStr, Class<T> clazz, boolean cloneCheck) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return cloneCheck ? GsonHolder.getGson().OooOOO(jsonStr, clazz) : GsonHolder.gson.OooOOO(jsonStr, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> T parseType(String jsonStr, Type type, boolean cloneCheck) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return cloneCheck ? GsonHolder.getGson().OooOOOO(jsonStr, type) : GsonHolder.gson.OooOOOO(jsonStr, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static <T> List<T> parseListOrNull(String jsonStr, Class<T> clazz, boolean cloneCheck) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            ListType<T> listType = new ListType<>(clazz);
            return cloneCheck ? GsonHolder.getGson().OooOOOO(jsonStr, listType) : GsonHolder.gson.OooOOOO(jsonStr, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other parsers, this catches every Exception, so any failure returns null instead
     * of propagating.
     */
    public static <T> Map<String, T> parseMapOrNull(String jsonStr, boolean cloneCheck) {
        Map<String, T> map = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                map = cloneCheck ? GsonHolder.getGson().OooOOOO(jsonStr, new OooO_2<Map<String, T>>() {
                }.OooO0oO()) : GsonHolder.gson.OooOOOO(jsonStr, new OooO_2<Map<String, T>>() {
                }.OooO0oO());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * All opt* readers follow one rule. They return defaultValue for a null object, when either
     * flag check on jsonObject fails, for an empty key, when Oooo00o(key) is false, and when
     * anything is thrown while converting the value.
     */
    public static char optChar(o0O0O00_2 jsonObject, String key, char defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooO0o() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static byte optByte(o0O0O00_2 jsonObject, String key, byte defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooO0o0() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static double optDouble(o0O0O00_2 jsonObject, String key,
                                   double defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooO0oO() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static float optFloat(o0O0O00_2 jsonObject, String key, float defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooO0oo() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static long optLong(o0O0O00_2 jsonObject, String key, long defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooOOO() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int optInt(o0O0O00_2 jsonObject, String key, int defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooO() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String optString(o0O0O00_2 jsonObject, String key, String defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooOOo0() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Entries whose value is null are skipped, so those keys are absent from the result. An empty
     * map gives an empty object, never null.
     */
    public static o0O0O00_2 fromMap(Map<String, String> itemMap) {
        o0O0O00_2 jsonObject = new o0O0O00_2();
        if(!MapUtils.isEmpty(itemMap)) {
            String key = null;
            String value = null;
            for (final Iterator<String> iterator = itemMap.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                value = itemMap.get(key);
                if (null != value) {
                    jsonObject.OooOoO(key, value);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Also requires OooOo0() to be false before the lookup.
     */
    public static o0O0O00_2 optJsonObject(o0O0O00_2 jsonObject, String key,
                                          o0O0O00_2 defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !jsonObject.OooOo0()
                && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooOO0o() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Checks OooOo00() where the other readers check OooOOo(), and also requires OooOo0() to be
     * false.
     */
    public static o0Oo0oo_2 optJsonElement(o0O0O00_2 jsonObject, String key,
                                           o0Oo0oo_2 defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOo00() && !jsonObject.OooOo0()
                && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooOO0() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static short optShort(o0O0O00_2 jsonObject, String key, short defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooOOOo() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static boolean optBoolean(o0O0O00_2 jsonObject, String key, boolean defaultValue) {
        if (null != jsonObject && !jsonObject.OooOOoo() && !jsonObject.OooOOo() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.Oooo00o(key) ? jsonObject.OooOooO(key).OooO0Oo() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * @param target 请传入对象或list，请勿传入string
     */
    public static String toJson(Object target) {
        return toJsonOrEmpty(target, false);
    }

    /**
     * A null target and a JsonSyntaxException during serialization both give "", so callers cannot
     * tell them apart.
     */
    public static String toJsonOrEmpty(Object target, boolean isCloneCheck) {
        if (target == null) {
            return "";
        }
        try {
            return isCloneCheck ? GsonHolder.getGson().OooOoo(target) : GsonHolder.gson.OooOoo(target);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "";
        }
    }
}
