/*
 * Wraps Gson to parse JSON strings into objects, lists, maps or any Type, to read typed values out
 * of a JsonObject with a fallback default, and to write objects or string maps back as JSON.
 * Parsing and writing use one of two shared Gson instances in GsonHolder, picked by an exposedOnly
 * flag, and the short overloads all pass false. Empty input returns null without reaching Gson,
 * and caught parse errors are printed and turned into null. The opt readers return the caller's
 * default instead of throwing.
 */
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

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * json工具类，请尽量少加方法
 */
public final class JsonUtils {

    /**
     * Two shared instances: gson is built when the class loads, and customGson is built on the
     * first getGson() call. Every exposedOnly flag below chooses between them: true
     * uses getGson(), false uses gson.
     */
    public static final class GsonHolder {
        public static final Gson gson = new Gson();

        public static Gson customGson = null;

        /**
         * customGson is public and non-final, so assigning it elsewhere changes what every
         * exposedOnly call uses. It is only built here while it is still null.
         */
        public static Gson getGson() {
            if (customGson == null) {
                customGson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
            }
            return customGson;
        }
    }

    /**
     * 长度达到3M的字符串改用Reader解析
     */
    public static final long LARGE_STRING_THRESHOLD = 1024 * 1024 * 3L;

    /**
     * A hand-built ParameterizedType meaning List of elementClass, so Gson can parse a JSON array
     * into a typed list without a TypeToken subclass; new ListType<>(String.class) stands for
     * List<String>. The owner type is null because List is a top-level interface.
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

    /**
     * The gson argument is used only when str reaches LARGE_STRING_THRESHOLD; shorter strings go
     * to GsonHolder.gson because exposedOnly is false here.
     */
    public static <T> T fromJson(Gson gson, String str, Class<T> clazz) {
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
     * str.length() counts chars, so the threshold is 3,145,728 chars. Below it, the holder
     * instance picked by exposedOnly parses the string directly; at or above it, the string is
     * encoded as UTF-8 bytes and read through a Reader by the passed gson, and exposedOnly has no
     * effect. A null gson returns null even for short strings, where gson is not used.
     */
    public static <T> T fromJsonLarge(Gson gson, String str, Class<T> clazz, boolean exposedOnly) {
        T t = null;
        if (gson == null || TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            if (str.length() < LARGE_STRING_THRESHOLD) {
                t = exposedOnly ? GsonHolder.getGson().fromJson(str, clazz) : GsonHolder.gson.fromJson(str, clazz);
            } else {
                ByteArrayInputStream stream = new ByteArrayInputStream(str.getBytes(StandardCharsets.UTF_8));
                t = gson.fromJson(new InputStreamReader(stream), clazz);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }

    /**
     * Gson gives null for input that is only the JSON literal null, so a null result means empty
     * input, a syntax error or a JSON null.
     */
    public static <T> T fromJsonOrNull(String jsonStr, Class<T> clazz, boolean exposedOnly) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return exposedOnly ? GsonHolder.getGson().fromJson(jsonStr, clazz) : GsonHolder.gson.fromJson(jsonStr, clazz);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Meant for generic targets, with a Type taken from a TypeToken or a ListType; with a plain
     * Class it parses the same way as fromJsonOrNull.
     */
    public static <T> T parseType(String jsonStr, Type type, boolean exposedOnly) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return exposedOnly ? GsonHolder.getGson().fromJson(jsonStr, type) : GsonHolder.gson.fromJson(jsonStr, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A new ListType is built on every call; with Integer.class, [1,2] gives a list of 1 and 2,
     * while a JSON object as input is a syntax error and gives null.
     */
    public static <T> List<T> parseListOrNull(String jsonStr, Class<T> clazz, boolean exposedOnly) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            ListType<T> listType = new ListType<>(clazz);
            return exposedOnly ? GsonHolder.getGson().fromJson(jsonStr, listType) : GsonHolder.gson.fromJson(jsonStr, listType);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike the other parsers, this one catches every Exception, not only JsonSyntaxException, so
     * any failure leaves map null.
     */
    public static <T> Map<String, T> parseMapOrNull(String jsonStr, boolean exposedOnly) {
        Map<String, T> map = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                map = exposedOnly ? GsonHolder.getGson().fromJson(jsonStr, new TypeToken<Map<String, T>>() {
                }.getType()) : GsonHolder.gson.fromJson(jsonStr, new TypeToken<Map<String, T>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * All opt* readers follow one rule. They return defaultValue for a null object, when either
     * flag check on jsonObject fails, for an empty key, when has(key) is false, and when
     * anything is thrown while converting the value.
     */
    public static char optChar(JsonObject jsonObject, String key, char defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                // getAsCharacter takes the first character of the string value, so "yes" gives
                // 'y'; an empty string throws and the default comes back.
                return jsonObject.has(key) ? jsonObject.get(key).getAsCharacter() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static byte optByte(JsonObject jsonObject, String key, byte defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                // A numeric value is narrowed, so 300 gives 44, but the string "300" fails to
                // parse as a byte and gives defaultValue.
                return jsonObject.has(key) ? jsonObject.get(key).getAsByte() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static double optDouble(JsonObject jsonObject, String key,
                                   double defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                // A string primitive such as "2.5" parses to 2.5; a JSON null value or a nested
                // object throws inside getAsDouble and the default comes back.
                return jsonObject.has(key) ? jsonObject.get(key).getAsDouble() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static float optFloat(JsonObject jsonObject, String key, float defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.has(key) ? jsonObject.get(key).getAsFloat() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static long optLong(JsonObject jsonObject, String key, long defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.has(key) ? jsonObject.get(key).getAsLong() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static int optInt(JsonObject jsonObject, String key, int defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                // A string value such as "12" is parsed to 12, while "abc" throws
                // NumberFormatException and gives defaultValue.
                return jsonObject.has(key) ? jsonObject.get(key).getAsInt() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static String optString(JsonObject jsonObject, String key, String defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                // Numbers and booleans come back as their text, so 5 gives "5"; a nested object
                // throws and gives defaultValue.
                return jsonObject.has(key) ? jsonObject.get(key).getAsString() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Copies each entry whose value is non-null as a string property, so {a=1, b=null} gives
     * {"a":"1"}. When MapUtils.isEmpty reports the map empty, the result is an empty JsonObject;
     * this method never returns null.
     */
    public static JsonObject fromMap(Map<String, String> itemMap) {
        JsonObject jsonObject = new JsonObject();
        if(!MapUtils.isEmpty(itemMap)) {
            String key = null;
            String value = null;
            for (final Iterator<String> iterator = itemMap.keySet().iterator(); iterator.hasNext(); ) {
                key = iterator.next();
                value = itemMap.get(key);
                if (null != value) {
                    jsonObject.addProperty(key, value);
                }
            }
        }
        return jsonObject;
    }

    /**
     * Also requires isJsonPrimitive() to be false before the lookup.
     */
    public static JsonObject optJsonObject(JsonObject jsonObject, String key,
                                          JsonObject defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !jsonObject.isJsonPrimitive()
                && !TextUtils.isEmpty(key)) {
            try {
                // getAsJsonObject throws when the value is not an object, for example a string or
                // a JSON null, and defaultValue is returned instead.
                return jsonObject.has(key) ? jsonObject.get(key).getAsJsonObject() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    /**
     * Checks isJsonObject() where the other readers check isJsonArray(), and also requires
     * isJsonPrimitive() to be false.
     */
    public static JsonElement optJsonElement(JsonObject jsonObject, String key,
                                           JsonElement defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonObject() && !jsonObject.isJsonPrimitive()
                && !TextUtils.isEmpty(key)) {
            try {
                // The value must be an array; getAsJsonArray throws for any other element and the
                // default is returned.
                return jsonObject.has(key) ? jsonObject.get(key).getAsJsonArray() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static short optShort(JsonObject jsonObject, String key, short defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                return jsonObject.has(key) ? jsonObject.get(key).getAsShort() : defaultValue;
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return defaultValue;
    }

    public static boolean optBoolean(JsonObject jsonObject, String key, boolean defaultValue) {
        if (null != jsonObject && !jsonObject.isJsonNull() && !jsonObject.isJsonArray() && !TextUtils.isEmpty(key)) {
            try {
                // A string primitive is true only when it reads true in any letter case; any other
                // string or a number such as 1 gives false, not defaultValue.
                return jsonObject.has(key) ? jsonObject.get(key).getAsBoolean() : defaultValue;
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
        // exposedOnly is false here, so every field Gson can see is written, not only the
        // annotated ones.
        return toJsonOrEmpty(target, false);
    }

    /**
     * A null target gives "" rather than the text null; a String target is written as a quoted
     * JSON string, so abc comes back with surrounding quotes.
     */
    public static String toJsonOrEmpty(Object target, boolean exposedOnly) {
        if (target == null) {
            return "";
        }
        try {
            return exposedOnly ? GsonHolder.getGson().toJson(target) : GsonHolder.gson.toJson(target);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return "";
        }
    }
}
