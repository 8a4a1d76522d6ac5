/*
 * Every field is a plain var in one process-wide object, so whatever value was last set anywhere
 * is what every later request reads.
 */
package constants

import app.util.AppConfig

/**
 * Values the requests send and the run's flags. MainActivity sets the device id, the environment and (through
 * AppState.saveCredentials) the client id and secret; the splash sets masterToken; AuthStore sets tokenType and
 * accessToken.
 */
object AppConstants {
    /** The build's debug flag: true unless the system property app.debug is "false". */
    var DEBUG: Boolean = System.getProperty("app.debug", "true").toBoolean()
    var ENVIRONMENT: String = "live"
    var ANDROID_ID: String = ""
    /**
     * Computed on each read, so it always equals the current ANDROID_ID.
     */
    val UDID: String get() = ANDROID_ID
    var AMS_CLIENT_ID: String = ""
    var AMS_CLIENT_SECRET: String = ""
    val IS_DEMO_MODE_ENABLED: Boolean get() = AppConfig.isDemoMode
    var masterToken: String = ""
    var tokenType: String = ""
    var accessToken: String = ""
}
