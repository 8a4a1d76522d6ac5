/*
 * Holds global switches and turns CMS colour lists into Compose values. toColor uses only the
 * first colour, so ["#FF0000", "#00FF00"] gives red.
 */
package app.util

import androidx.compose.ui.graphics.Color
import app.theme.ColorValue

/** App-wide switches, and the colours of the CMS settings as Compose colours. */
object AppConfig {
    /** Demo mode: pages load without a network check and requests carry the demo token. */
    var isDemoMode = false
    var isSupportedLocales = false

    /** The first colour given, or white when there is none. */
    fun toColor(colors: List<ColorValue>?): Color = colors?.firstOrNull()?.toColor() ?: Color.White

    /**
     * A null list gives null, but an empty list still gives a wrapper that holds it.
     */
    fun toTextStyle(colors: List<ColorValue>?): TextStyleValue? = colors?.let { TextStyleValue(it) }

    class TextStyleValue(val colors: List<ColorValue>?)
}
