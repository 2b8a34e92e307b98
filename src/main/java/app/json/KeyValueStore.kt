package app.json

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * 键值存储：按名称分组（"main"、"account"、"debug"、"home"、"launch" 等），每组一个 SharedPreferences 文件。
 * 只带 key 的两参数形式读写默认组。
 */
object KeyValueStore {

    private const val DEFAULT_GROUP = "default"

    private lateinit var context: Context
    private val stores = HashMap<String, SharedPreferences>()
    private val gson = Gson()

    @JvmStatic
    fun init(context: Context) {
        this.context = context
        synchronized(stores) { stores.clear() }
    }

    private fun store(group: String): SharedPreferences = synchronized(stores) {
        stores.getOrPut(group) { context.getSharedPreferences(group, Context.MODE_PRIVATE) }
    }

    @JvmStatic
    fun contains(group: String, key: String?): Boolean = store(group).contains(key)

    @JvmStatic
    fun remove(group: String, key: String?) = store(group).edit().remove(key).apply()

    @JvmStatic
    fun getString(group: String, key: String?, defaultValue: String): String =
        store(group).getString(key, defaultValue) ?: defaultValue

    @JvmStatic
    fun putString(group: String, key: String?, value: String?) = store(group).edit().putString(key, value).apply()

    @JvmStatic
    fun getInt(group: String, key: String?, defaultValue: Int): Int = store(group).getInt(key, defaultValue)

    @JvmStatic
    fun putInt(group: String, key: String?, value: Int) = store(group).edit().putInt(key, value).apply()

    @JvmStatic
    fun getLong(group: String, key: String?, defaultValue: Long): Long = store(group).getLong(key, defaultValue)

    @JvmStatic
    fun putLong(group: String, key: String?, value: Long) = store(group).edit().putLong(key, value).apply()

    @JvmStatic
    fun getBoolean(group: String, key: String?, defaultValue: Boolean): Boolean =
        store(group).getBoolean(key, defaultValue)

    @JvmStatic
    fun putBoolean(group: String, key: String?, value: Boolean) = store(group).edit().putBoolean(key, value).apply()

    @JvmStatic
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean = getBoolean(DEFAULT_GROUP, key, defaultValue)

    @JvmStatic
    fun putBoolean(key: String?, value: Boolean) = putBoolean(DEFAULT_GROUP, key, value)

    @JvmStatic
    fun getFloat(key: String?, defaultValue: Float): Float = store(DEFAULT_GROUP).getFloat(key, defaultValue)

    @JvmStatic
    fun putFloat(key: String?, value: Float) = store(DEFAULT_GROUP).edit().putFloat(key, value).apply()

    /**
     * 对象以 Gson 转成 JSON 字符串保存
     */
    @JvmStatic
    fun putObject(group: String, key: String?, value: Any?) = putString(group, key, gson.toJson(value))

    /**
     * 没有保存过或 JSON 为 "null" 时返回 null
     */
    @JvmStatic
    fun <T> getObject(group: String, key: String?, clazz: Class<T>): T? {
        val json = store(group).getString(key, null) ?: return null
        return gson.fromJson(json, clazz)
    }
}
