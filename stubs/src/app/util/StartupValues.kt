// Stand-in for an app-wide holder of start-up values (its library is not part of this build):
// isLanguageSwitchDisabled turns the language switch off, splashScreenId is the splash's screen id, deviceId the
// device id.
package app.util

object StartupValues {
    @JvmField var isLanguageSwitchDisabled = false
    @JvmField var splashScreenId = "splash"
    @JvmField var deviceId = ""
}
