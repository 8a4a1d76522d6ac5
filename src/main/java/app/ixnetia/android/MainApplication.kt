/*
 * Runs application startup: it opens the plain and encrypted preference stores, then copies the
 * saved language settings from CMS_SHARED_PREFERENCES into AppSettings. Other code reaches the
 * encrypted store through getEncryptedSharedPrefs, which is valid only after onCreate has run.
 */
package app.ixnetia.android

import android.content.Context
import android.content.SharedPreferences

import core.EncryptedPrefs

import settings.AppSettings

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

class MainApplication :MultiDexApplication() {

    lateinit var  prefs: SharedPreferences
    private lateinit var encryptedSharedPrefs: EncryptedPrefs

    fun getEncryptedSharedPrefs(): EncryptedPrefs {
        return encryptedSharedPrefs
    }


    override fun onCreate() {
        super.onCreate()

        prefs = getApplicationContext()
            .getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE)

        encryptedSharedPrefs = EncryptedPrefs(applicationContext)
        MultiDex.install(this)

        val langLocal = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("langLocal","0").toString()
        AppSettings.langLocal = langLocal

        val sharedPreferences = getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)

        val defaultLangCode = sharedPreferences.getString("defaultLang","0").toString()

        // "0" is the fallback when no default language is stored, so in that case
        // AppSettings.defaultLang keeps its own value.
        if(defaultLangCode!="0") {
            AppSettings.defaultLang = defaultLangCode
        }

    }
}
