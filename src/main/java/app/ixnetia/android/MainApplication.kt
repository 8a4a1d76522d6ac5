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
        val appstateUserName = prefs.getString("AMS_CLIENT_ID", "")
        val appstatePassword = prefs.getString("AMS_CLIENT_SECRET", "")

        MultiDex.install(this)

        java.util.Locale.getDefault().language
        var defaultLocale = getSharedPreferences("CMS_SHARED_PREFERENCES", android.content.Context.MODE_PRIVATE).getString("langLocal","0").toString()
        AppSettings.langLocal = defaultLocale

        var setDefaultLang =   getSharedPreferences("CMS_SHARED_PREFERENCES", android.content.Context.MODE_PRIVATE)

        var  defaultLangCode = setDefaultLang.getString("defaultLang","0").toString()

        if(defaultLangCode!="0") {
            AppSettings.defaultLang = defaultLangCode
        }

    }
}
