/*
 * Writes debug lines to Logcat and reads system properties by reflection.
 */
package logging

import android.util.Log

/** The app's log, and the device's system properties. */
object DeviceLogger {
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    /** The system property [name], or "" when it is unset or can't be read. */
    fun getSystemProperty(name: String): String = try {
        // Calls the hidden SystemProperties.get by reflection. A missing class or any other
        // failure yields an empty string.
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, name) as String
    } catch (e: Exception) {
        ""
    }
}
