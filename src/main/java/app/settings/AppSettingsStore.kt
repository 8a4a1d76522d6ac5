/*
 * Keeps app-wide settings in one shared store and builds asset URLs from them.
 * Provider.getInstance creates the store on first use and keeps it in the companion's instance
 * field; getInstance and requireInstance both return it. loadSettings fills settings from the
 * "settingsData" preference only while that field is null. The URL builders and
 * getPostListingSettings read the same field, so they return empty strings or defaults until
 * settings are loaded. Companion helpers read and write other preference keys and copy base style
 * values into ThemeConfig.
 */
package app.settings

import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import app.ixnetia.android.MainApplication
import app.ixnetia.android.network.models.AttributeValues
import app.ixnetia.android.network.models.login.LoginData
import app.ixnetia.android.network.models.userProfile.ProfileData
import app.ixnetia.android.network.response.GetAllPagesResponseList
import app.ixnetia.android.network.response.settingsResponse.BaseStyle
import app.ixnetia.android.network.response.settingsResponse.SettingsResponse
import app.pages.ui.PageEntry
import com.google.gson.Gson
import constants.AppConstants
import listing.ListingStyle
import model.ListItem
import theme.ThemeConfig
import app.util.AppState

/**
 * Instances can also be built directly; only the one kept by Provider is shared, and
 * setSharedInstance always writes to that one.
 */
class AppSettingsStore {

    object Provider {
        fun getInstance(): AppSettingsStore {

            // Keeps an existing instance, so every later call returns the store made by the first
            // call.
            instance = if (instance == null) {
                AppSettingsStore()
            } else instance
            return instance ?: AppSettingsStore()
        }

    }

    /**
     * Source for every URL builder and for getPostListingSettings; while it is null, loadSettings
     * will read the stored JSON again.
     */
    var settings: SettingsResponse? = null
    var currentPage: Int = 1
    var pageLimit: Int = 1
    var searchQuery = ""
    var filteredItems: List<ListItem>? = null
    var menuItems: List<ListItem>? = null
    var sortedItems: List<ListItem>? = null
    var attributeCache: HashMap<String, AttributeValues> = HashMap()
    var pagesCache: HashMap<String, GetAllPagesResponseList> = HashMap()
    var pagesCacheByCategory: HashMap<String, GetAllPagesResponseList> = HashMap()

    /**
     * Joins aws_url, user_id, app_id and the flaticon directory with the icon name. For example,
     * "base", "5", "7", "fi/" and "a.png" give "base/5/7/fi/a.png". Returns "" when iconName or
     * settings is null.
     */
    fun getIconUrl(iconName: String?): String {
        if (iconName != null) {
            try {
                if (settings != null) {
                    // No slash is added between the flaticon directory and iconName, so the
                    // directory value supplies any separator. A null field in the chain is
                    // concatenated as the text "null".
                    val awsUrl = settings?.aws_url + "/" +
                            settings?.user_id + "/" +
                            settings?.app_id + "/" +
                            settings?.aws_directory?.icons?.flaticon + iconName
                    return awsUrl
                }
            } catch (e: Exception) {
                // Any exception is printed and the method falls through to the empty string.
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Filled by loadSettings only on the load that reads the stored settings.
     */
    var token: String? = null
    var recentSearches: List<PageEntry>? = null

    /** The settings loadSettings keeps; null makes the next loadSettings read them again. */
    var loadedSettings: SettingsResponse?
        get() = settings
        set(value) {
            settings = value
        }

    /** The device's stable id, or "0" when it has none. */
    fun generateUniqueId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "0"

    /** Keeps [settings] on the shared store. */
    fun setSharedInstance(settings: SettingsResponse?) {
        // Writes to the shared store even when called on another instance, so this store's own
        // settings stay unchanged.
        Provider.getInstance().settings = settings
    }

    /** The token the splash obtained. */
    fun getSavedToken(context: Context): String = loadToken(context)

    /**
     * Does nothing but return the field when settings are already present. A missing
     * "settingsData" key leaves settings null, so the next call tries again.
     */
    fun loadSettings(context: Context): SettingsResponse? {
        if (settings == null) {
            val prefs: SharedPreferences =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            // "0" is the marker for a missing key, so a stored value of exactly "0" is also
            // treated as absent.
            val settingsDataJson: String = prefs.getString("settingsData", "0").toString()
            val gson = Gson()
            if (settingsDataJson != "0")
                // Gson throws on malformed JSON, and this method does not catch it.
                settings = gson.fromJson(settingsDataJson, SettingsResponse::class.java)
            // The returned store is discarded; the call only makes sure the shared instance
            // exists.
            Provider.getInstance()
            // The token is read only together with the settings, so a later token change is not
            // seen until settings are set to null and loaded again.
            token = loadToken(context)
        }
        return settings
    }

    companion object {
        /**
         * Set by Provider.getInstance; it stays null until the first call.
         */
        var instance: AppSettingsStore? = null

        /** The one shared store. */
        @JvmName("sharedInstance")
        fun getInstance(): AppSettingsStore = Provider.getInstance()

        fun requireInstance(): AppSettingsStore = Provider.getInstance()

        /**
         * Removes only the stored JSON. The settings already held in memory remain, so
         * loadSettings keeps returning them until the field is set to null. The write is applied
         * asynchronously.
         */
        fun clearSettings(context: Context) {
            val settings: SharedPreferences? = context.getSharedPreferences(
                "CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE
            )
            val prefsEditor: SharedPreferences.Editor? = settings?.edit()
            prefsEditor?.remove("settingsData")?.apply()
        }

        /**
         * Returns null when "login_data" is missing, using the same "0" marker as settings.
         */
        fun loadLoginData(context: Context): LoginData? {
            val prefs: SharedPreferences =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val json: String = prefs.getString("login_data", "0").toString()
            return if (json != "0") Gson().fromJson(json, LoginData::class.java) else null

        }

        /**
         * A non-empty AppConstants.masterToken other than "0" takes priority. Otherwise the token
         * is read from the encrypted preferences, and "" is returned when none is stored there.
         */
        fun loadToken(context: Context): String {

            if (!AppConstants.masterToken.isNullOrEmpty() && AppConstants.masterToken != "0") {
                return AppConstants.masterToken

            } else {
                // The cast throws ClassCastException if the application context is not a
                // MainApplication.
                val encryptedPrefs = (context.applicationContext as MainApplication).getEncryptedSharedPrefs()
                return encryptedPrefs.prefs.getString("masterToken", "") ?: AppConstants.masterToken
            }
        }

        /**
         * Returns null when "user_profile_data" is empty or missing. After toString the value is
         * never null, so only the empty and "0" checks can apply.
         */
        fun loadProfileData(context: Context): ProfileData? {
            val prefs: SharedPreferences =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val gson = Gson()
            val data = prefs.getString("user_profile_data", "0").toString()

            if (!data.isNullOrEmpty() && data != "0") {

                return gson.fromJson(data, ProfileData::class.java)
            } else {
                return null
            }

        }

        /**
         * Does nothing when there is no base style. Otherwise it overwrites global ThemeConfig
         * fields, and any field not assigned here keeps its earlier value.
         */
        fun applyAppearance(settings: SettingsResponse?) {
            if (settings?.appearance?.base_style != null) {
                val baseStyle: BaseStyle? = settings.appearance?.base_style
                ThemeConfig.areAllHeaderIconBlack = baseStyle!!.areAllHeaderIconBlack()
                ThemeConfig.headerSeparatorColor = baseStyle.headerSeparatorColor
                // A missing button shape falls back to "midround".
                ThemeConfig.buttonShape = baseStyle.button_shape ?: "midround"
                //header
                ThemeConfig.headerHamburgerIcon = baseStyle.getHeaderHamburgerIcon(settings)
                ThemeConfig.headerBackIcon = baseStyle.getHeaderBackIcon(settings)
                ThemeConfig.headerSearchIcon = baseStyle.getHeaderSearchIcon(settings)
                ThemeConfig.headerShareIcon = baseStyle.getHeaderShareIcon(settings)
                ThemeConfig.headerWishlistIcon = baseStyle.getHeaderWishlistIcon(settings)
                baseStyle.getHeaderBookmarkIcon(settings)
                ThemeConfig.headerCartIcon = baseStyle.getHeaderCartIcon(settings)
                ThemeConfig.headerProfileIcon = baseStyle.getHeaderProfileIcon(settings)

                //listing
                ThemeConfig.listingSortIcon = baseStyle.getListingSortIcon(settings)
                ThemeConfig.listingFilterIcon = baseStyle.getListingFilterIcon(settings)
                ThemeConfig.listingListViewIcon = baseStyle.getListingListViewIcon(settings)
                ThemeConfig.listingGridViewIcon = baseStyle.getListingGridViewIcon(settings)

                //profile
                ThemeConfig.profileRewardIcon = baseStyle.getProfileRewardIcon(settings)
                baseStyle.getProfileBookmarkIcon(settings)
                ThemeConfig.profileWishListIcon = baseStyle.getProfileWishlistIcon(settings)
                ThemeConfig.profileOrderHistoryIcon = baseStyle.getProfileOrderHistoryIcon(settings)
                ThemeConfig.profileSavedAddressIcon = baseStyle.getProfileSavedAddressIcon(settings)
                ThemeConfig.profileChangePasswordIcon = baseStyle.getProfileChangePasswordIcon(settings)
                ThemeConfig.profileChatIcon = baseStyle.getProfileChatIcon(settings)
                ThemeConfig.profileSettingsIcon = baseStyle.getProfileSettingsIcon(settings)
                ThemeConfig.profileLogoutIcon = baseStyle.getProfileLogoutIcon(settings)
                ThemeConfig.profileDeleteAccountIcon = baseStyle.getProfileDeleteAccountIcon(settings)

                //settings
                ThemeConfig.settingPushNotificationIcon = baseStyle.getSettingPushNotificationIcon(settings)
                baseStyle.getSettingNotificationIcon(settings)
                ThemeConfig.settingSiteIcon = baseStyle.getSettingSiteIcon(settings)
                ThemeConfig.settingCurrencyIcon = baseStyle.getSettingCurrencyIcon(settings)
                ThemeConfig.settingLanguageIcon = baseStyle.getSettingLanguageIcon(settings)
                ThemeConfig.settingTermsAndConditionsIcon =
                    baseStyle.getSettingTermsAndConditionsIcon(settings)
                ThemeConfig.settingChatIcon = baseStyle.getSettingChatIcon(settings)
                ThemeConfig.settingAppearanceIcon = baseStyle.getSettingAppearanceIcon(settings)
                ThemeConfig.settingOfflineIcon = baseStyle.getSettingOfflineIcon(settings)

            }
        }

        /**
         * Stores the string as given; loadProfileData later parses it as ProfileData JSON. A null
         * value removes the key, because SharedPreferences treats putString with null as a remove.
         */
        fun saveProfileData(context: Context, profileData: String?) {
            val prefsEditor: SharedPreferences.Editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            prefsEditor.putString("user_profile_data", profileData)
            prefsEditor.apply()
        }

        /**
         * Replaces the whole "CategorySearch" list with the Gson JSON of the given list. The
         * element type is not saved, so whoever reads it back must supply it.
         */
        fun saveCategorySearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val json: String = Gson().toJson(arrayList)
            val prefsEditor: SharedPreferences.Editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            prefsEditor.putString("CategorySearch", json)
            prefsEditor.apply()
        }

        /**
         * Same as saveCategorySearch, but uses the "postSearch" key.
         */
        fun savePostSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val json: String = Gson().toJson(arrayList)
            val prefsEditor: SharedPreferences.Editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            prefsEditor.putString("postSearch", json)
            prefsEditor.apply()
        }


        /**
         * Same as saveCategorySearch, but uses the "tagsSearch" key.
         */
        fun saveTagsSearch(context: Context, arrayList: java.util.ArrayList<*>) {
            val json: String = Gson().toJson(arrayList)
            val prefsEditor: SharedPreferences.Editor =
                context.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
                    .edit()
            prefsEditor.putString("tagsSearch", json)
            prefsEditor.apply()
        }
    }

    /**
     * Unlike getIconUrl, this puts a slash between the custom CMS directory and the name. For
     * example, "base", "5", "7", "cms" and "x.json" give "base/5/7/cms/x.json". Returns "" when
     * iconName or settings is null.
     */
    fun getCustomCmsUrl(iconName: String?): String {
        if (iconName != null) {
            try {
                if (settings != null) {
                    val awsUrl = settings?.aws_url + "/" +
                            settings?.user_id + "/" +
                            settings?.app_id + "/" +
                            settings?.aws_directory?.customCms?.customCms + "/" + iconName
                    return awsUrl
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return ""
    }

    /**
     * Starts from ListingStyle defaults and overrides them only when settings are present.
     */
    fun getPostListingSettings(): ListingStyle {
        val custom = ListingStyle()
        try {
            if (settings != null) {
                // Center crop is on only when the flag equals exactly 1; any other value, or null,
                // turns it off.
                custom.centerCropImages = (settings?.post_settings?.showCenterCropImagesOnPostListingPage == 1)
                // A null shape becomes "soft_corner", and a null ratio becomes "1:1".
                custom.imageShape = settings?.post_settings?.imageShapeOnPostListingPage ?: "soft_corner"
                custom.imageRatio = settings?.post_settings?.imageRatioOnPostListingPage ?: "1:1"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return custom
    }

    /**
     * Build the URL for user's profile image using AWS settings.
     * @param userId    The user's ID
     * @param imageName The image file name, or a full URL
     * @return          Full URL, or empty string if there is no image name
     */
    fun getProfileImageUrl(userId: String?, imageName: String?): String {
        if (imageName.isNullOrEmpty()) return ""

        // detect if imageName is already a full URL
        if (imageName.startsWith("http")) {
            // Any name starting with "http", including "https", is returned unchanged.
            return imageName // use directly
        }
        // Stays "" when settings are null, so the caller gets an empty string.
        var awsUrl = ""
        try {
            if (settings != null) {
                // Uses the userId passed in rather than settings.user_id, and adds no app_id
                // segment. For example, "base", "42", "pi/" and "me.jpg" give "base/42/pi/me.jpg".
                awsUrl = settings?.aws_url + "/" +
                        userId + "/" +
                        settings?.aws_directory?.user_profile?.profile_image + imageName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The URL is logged even when it is empty.
        AppState.log(awsUrl)
        return awsUrl

    }
}
