/*
 * Typed get and put calls on one private SharedPreferences file, fetched from ServiceFactory's
 * application on every call, so the helper holds no state. Writes use apply, which updates memory
 * at once and saves to disk in the background.
 */
package app.core

import android.content.Context
import android.content.SharedPreferences

/** The app's one preferences file. */
object PreferenceHelper {
    private val prefs: SharedPreferences
        get() = ServiceFactory.getApplication().getSharedPreferences("chargebao", Context.MODE_PRIVATE)

    @JvmStatic @JvmOverloads fun getLong(key: String, def: Long = 0): Long = prefs.getLong(key, def)

    @JvmStatic fun putLong(key: String, value: Long) = prefs.edit().putLong(key, value).apply()

    @JvmStatic @JvmOverloads fun getInt(key: String, def: Int = 0): Int = prefs.getInt(key, def)

    @JvmStatic fun putInt(key: String, value: Int) = prefs.edit().putInt(key, value).apply()

    @JvmStatic fun getBoolean(key: String, def: Boolean): Boolean = prefs.getBoolean(key, def)

    @JvmStatic fun putBoolean(key: String, value: Boolean) = prefs.edit().putBoolean(key, value).apply()

    @JvmStatic @JvmOverloads fun getString(key: String, def: String? = null): String? = prefs.getString(key, def)

    @JvmStatic @JvmName("getStringOr") fun getString(key: String, def: String): String = prefs.getString(key, def) ?: def

    @JvmStatic fun putString(key: String, value: String) = prefs.edit().putString(key, value).apply()

    @JvmStatic fun put(key: String, value: String) = putString(key, value)
}
