/*
 * Mirrors the settings JSON as nested classes that Gson fills by exact property name. Every field
 * is nullable with a null default, so an absent section leaves its property null, and readers must
 * check the whole chain, as in appearance?.base_style. Ad data arrives two ways: as a list of
 * AppMonetizationData, and as the Android page-list ads under app_monetization.
 */
package app.ixnetia.android.network.response.settingsResponse

import app.theme.ColorValue

/** The app's settings as the back end sends them. */
class SettingsResponse(
    val aws_url: String? = null,
    val user_id: String? = null,
    val app_id: String? = null,
    val aws_directory: AwsDirectory? = null,
    val appearance: Appearance? = null,
    val post_settings: PostSettings? = null,
    val general1: General? = null,
    val appMonetizationData: List<AppMonetizationData>? = null,
    val app_monetization: AppMonetization? = null,
    val cms_settings: CMSSettings? = null,
) {
    class AwsDirectory(val icons: Icons? = null, val customCms: CustomCms? = null, val user_profile: UserProfile? = null)
    class Icons(val flaticon: String? = null)
    class CustomCms(val customCms: String? = null)
    class UserProfile(val profile_image: String? = null)
    class Appearance(val base_style: BaseStyle? = null)
    class PostSettings(
        val showCenterCropImagesOnPostListingPage: Int? = null,
        val imageShapeOnPostListingPage: String? = null,
        val imageRatioOnPostListingPage: String? = null,
    )

    /** General switches: the app intro and getting-started screens, language selection, a forced update. */
    class General(
        val enable_app_intro: Int? = null,
        val enable_getting_started: Int? = null,
        val enable_language_selection: Int? = null,
        val force_app_to_update_latest_version: Int? = null,
    )
    /**
     * Only the Android branch is modelled, and pageListsToggle is an Int, not a Boolean.
     */
    class AppMonetization(val android: AndroidMonetization? = null)
    class AndroidMonetization(val pageListsToggle: Int? = null, val pageListsAds: List<PageListAd>? = null)
    class PageListAd(val ad_unit_id: String? = null, val ad_position: String? = null)
}

/** An ad of the app: its type ("app_open", ...), status, unit and place in the order. */
data class AppMonetizationData(
    val ad_position: String = "0",
    val adStatus: String? = null,
    val type: String? = null,
    val androidAdUnitId: String? = null,
)

/** How the CMS screens look: the layout and the colours of background, text and tiles. */
class CMSSettings(
    val layout: String? = null,
    val backgroundColorObject: ColorObject? = null,
    val textColorObject: ColorObject? = null,
    val tileBackColorObject: ColorObject? = null,
) {
    /**
     * Each colour object carries its colours as a list; AppConfig.toColor takes only the first.
     */
    class ColorObject(val app_data: List<ColorValue>? = null)
}
