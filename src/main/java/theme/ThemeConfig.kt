/*
 * One process-wide object of mutable values. By default the black-icons flag is off, the button
 * shape is "midround", there is no separator colour, and every icon URL stays empty until
 * something assigns it.
 */
package theme

/** The look the settings' base style gives: header colours, button shape and the icons' URLs. */
object ThemeConfig {
    var areAllHeaderIconBlack = false
    /**
     * The only nullable field, so readers must handle null as well as a colour string.
     */
    var headerSeparatorColor: String? = null
    var buttonShape = "midround"
    /**
     * Readers get an empty string for any icon that was never set.
     */
    var headerHamburgerIcon = ""
    var headerBackIcon = ""
    var headerSearchIcon = ""
    var headerShareIcon = ""
    var headerWishlistIcon = ""
    var headerCartIcon = ""
    var headerProfileIcon = ""
    var listingSortIcon = ""
    var listingFilterIcon = ""
    var listingListViewIcon = ""
    var listingGridViewIcon = ""
    var profileRewardIcon = ""
    var profileWishListIcon = ""
    var profileOrderHistoryIcon = ""
    var profileSavedAddressIcon = ""
    var profileChangePasswordIcon = ""
    var profileChatIcon = ""
    var profileSettingsIcon = ""
    var profileLogoutIcon = ""
    var profileDeleteAccountIcon = ""
    var settingPushNotificationIcon = ""
    var settingSiteIcon = ""
    var settingCurrencyIcon = ""
    var settingLanguageIcon = ""
    var settingTermsAndConditionsIcon = ""
    var settingChatIcon = ""
    var settingAppearanceIcon = ""
    var settingOfflineIcon = ""
}
