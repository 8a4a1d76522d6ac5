/*
 * Each instance opens the same private preferences file by name, so values written through one
 * instance can be read through any other.
 */
package core

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's preferences for secrets, such as the master token. On a device they are encrypted with a key from the
 * Android keystore; the keystore is the device's own and this host has none, so here they are a private
 * preferences file of their own.
 */
class EncryptedPrefs(context: Context) {
    val prefs: SharedPreferences = context.getSharedPreferences("encrypted_prefs", Context.MODE_PRIVATE)
}
