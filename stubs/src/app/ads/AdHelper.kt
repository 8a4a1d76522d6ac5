// Stand-in for the app-open ad service (ads are not rebuilt here): an ad loads at once, "shows" as a log line and
// hands straight on.
package app.ads

import android.app.Activity
import logging.DeviceLogger

class AdHelper {
    private var adUnitId = ""

    fun loadAd(activity: Activity, adUnitId: String, onLoaded: () -> Unit) {
        this.adUnitId = adUnitId
        onLoaded()
    }

    fun showAd(activity: Activity, onDone: () -> Unit) {
        DeviceLogger.log("AdHelper", "App-open ad shown: $adUnitId")
        onDone()
    }
}
