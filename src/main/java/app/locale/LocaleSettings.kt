/*
 * A single process-wide flag that stays false until something sets it.
 */
package app.locale

/** Whether the chosen language is written right to left. */
object LocaleSettings {
    var isRtl = false
}
