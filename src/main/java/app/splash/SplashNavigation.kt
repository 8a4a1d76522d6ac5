/*
 * A sealed set of splash destinations, plus a wrapper for the ad list, which may be null.
 */
package app.splash

import app.ixnetia.android.network.response.settingsResponse.AppMonetizationData

/** Where the splash goes on: the app intro, a page (with or without getting started), or home. */
sealed class SplashNavigation {
    object AppIntro : SplashNavigation()
    /**
     * Only Page carries data: whether getting started is shown.
     */
    class Page(val isGettingStartedEnabled: Boolean) : SplashNavigation()
    object Home : SplashNavigation()
}

/** The ads the settings give. */
class AdsResponse(val ads: List<AppMonetizationData>?)
