/*
 * Holds the base style from the settings and turns each icon's file name into a full URL. Every
 * getter passes its own field to the private icon helper. That helper makes a fresh
 * AppSettingsStore, gives it the settings passed in, and returns what its getIconUrl makes of the
 * name; nothing is cached, so each call repeats the work. The header check is false for a null or
 * empty list and compares case-insensitively: ["#000000", "#000000"] gives true, while ["#000000",
 * "#FFFFFF"] gives false. A short form such as "#000" does not count as black.
 */
package app.ixnetia.android.network.response.settingsResponse

import app.settings.AppSettingsStore

/** The settings' base style: header colours, button shape and the file name of each icon. */
class BaseStyle(
    val header_icon_colors: List<String>? = null,
    val headerSeparatorColor: String? = null,
    val button_shape: String? = null,
    val header_hamburger_icon: String? = null,
    val header_back_icon: String? = null,
    val header_search_icon: String? = null,
    val header_share_icon: String? = null,
    val header_wishlist_icon: String? = null,
    val header_bookmark_icon: String? = null,
    val header_cart_icon: String? = null,
    val header_profile_icon: String? = null,
    val listing_sort_icon: String? = null,
    val listing_filter_icon: String? = null,
    val listing_list_view_icon: String? = null,
    val listing_grid_view_icon: String? = null,
    val profile_reward_icon: String? = null,
    val profile_bookmark_icon: String? = null,
    val profile_wishlist_icon: String? = null,
    val profile_order_history_icon: String? = null,
    val profile_saved_address_icon: String? = null,
    val profile_change_password_icon: String? = null,
    val profile_chat_icon: String? = null,
    val profile_settings_icon: String? = null,
    val profile_logout_icon: String? = null,
    val profile_delete_account_icon: String? = null,
    val setting_push_notification_icon: String? = null,
    val setting_notification_icon: String? = null,
    val setting_site_icon: String? = null,
    val setting_currency_icon: String? = null,
    val setting_language_icon: String? = null,
    val setting_terms_and_conditions_icon: String? = null,
    val setting_chat_icon: String? = null,
    val setting_appearance_icon: String? = null,
    val setting_offline_icon: String? = null,
) {
    /** True when every header icon colour given is black. */
    fun areAllHeaderIconBlack() = !header_icon_colors.isNullOrEmpty() && header_icon_colors.all { it.equals("#000000", true) }

    /** The icon's URL, built from [settings] as AppSettingsStore.getIconUrl builds it. */
    private fun icon(settings: SettingsResponse, name: String?) = AppSettingsStore().also { it.settings = settings }.getIconUrl(name)

    // The header getters. Each takes the settings because BaseStyle holds no reference to them, so
    // passing a different SettingsResponse to the same BaseStyle yields URLs built from that one.
    // A field left null is still passed on to getIconUrl.
    fun getHeaderHamburgerIcon(settings: SettingsResponse) = icon(settings, header_hamburger_icon)
    fun getHeaderBackIcon(settings: SettingsResponse) = icon(settings, header_back_icon)
    fun getHeaderSearchIcon(settings: SettingsResponse) = icon(settings, header_search_icon)
    fun getHeaderShareIcon(settings: SettingsResponse) = icon(settings, header_share_icon)
    fun getHeaderWishlistIcon(settings: SettingsResponse) = icon(settings, header_wishlist_icon)
    fun getHeaderBookmarkIcon(settings: SettingsResponse) = icon(settings, header_bookmark_icon)
    fun getHeaderCartIcon(settings: SettingsResponse) = icon(settings, header_cart_icon)
    fun getHeaderProfileIcon(settings: SettingsResponse) = icon(settings, header_profile_icon)
    // The listing toolbar icons: sort, filter, and the switch between list and grid views.
    fun getListingSortIcon(settings: SettingsResponse) = icon(settings, listing_sort_icon)
    fun getListingFilterIcon(settings: SettingsResponse) = icon(settings, listing_filter_icon)
    fun getListingListViewIcon(settings: SettingsResponse) = icon(settings, listing_list_view_icon)
    fun getListingGridViewIcon(settings: SettingsResponse) = icon(settings, listing_grid_view_icon)
    // The profile screen icons, one for each entry from rewards through account deletion.
    fun getProfileRewardIcon(settings: SettingsResponse) = icon(settings, profile_reward_icon)
    fun getProfileBookmarkIcon(settings: SettingsResponse) = icon(settings, profile_bookmark_icon)
    fun getProfileWishlistIcon(settings: SettingsResponse) = icon(settings, profile_wishlist_icon)
    fun getProfileOrderHistoryIcon(settings: SettingsResponse) = icon(settings, profile_order_history_icon)
    fun getProfileSavedAddressIcon(settings: SettingsResponse) = icon(settings, profile_saved_address_icon)
    fun getProfileChangePasswordIcon(settings: SettingsResponse) = icon(settings, profile_change_password_icon)
    fun getProfileChatIcon(settings: SettingsResponse) = icon(settings, profile_chat_icon)
    fun getProfileSettingsIcon(settings: SettingsResponse) = icon(settings, profile_settings_icon)
    fun getProfileLogoutIcon(settings: SettingsResponse) = icon(settings, profile_logout_icon)
    fun getProfileDeleteAccountIcon(settings: SettingsResponse) = icon(settings, profile_delete_account_icon)
    // The settings screen icons. Adding an icon takes a new constructor field plus a getter here,
    // and the field name must match the JSON key, because Gson reads names exactly as written.
    fun getSettingPushNotificationIcon(settings: SettingsResponse) = icon(settings, setting_push_notification_icon)
    fun getSettingNotificationIcon(settings: SettingsResponse) = icon(settings, setting_notification_icon)
    fun getSettingSiteIcon(settings: SettingsResponse) = icon(settings, setting_site_icon)
    fun getSettingCurrencyIcon(settings: SettingsResponse) = icon(settings, setting_currency_icon)
    fun getSettingLanguageIcon(settings: SettingsResponse) = icon(settings, setting_language_icon)
    fun getSettingTermsAndConditionsIcon(settings: SettingsResponse) = icon(settings, setting_terms_and_conditions_icon)
    fun getSettingChatIcon(settings: SettingsResponse) = icon(settings, setting_chat_icon)
    fun getSettingAppearanceIcon(settings: SettingsResponse) = icon(settings, setting_appearance_icon)
    fun getSettingOfflineIcon(settings: SettingsResponse) = icon(settings, setting_offline_icon)
}
