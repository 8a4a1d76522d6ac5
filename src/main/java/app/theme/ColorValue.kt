/*
 * toColor throws IllegalArgumentException when parseColor cannot read hex.
 */
package app.theme

import androidx.compose.ui.graphics.Color

/** A colour of the CMS settings, as "#RRGGBB" or "#AARRGGBB". */
class ColorValue(val hex: String = "#000000") {
    fun toColor() = Color(android.graphics.Color.parseColor(hex))
}
