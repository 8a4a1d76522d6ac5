// Stand-in for an app-wide holder of start-up values (its library is not part of this build): g turns the
// language switch off, f is the splash's screen id, m the device id.
package sg

object k_2 {
    @JvmField var g = false
    @JvmField var f = "splash"
    @JvmField var m = ""
}
