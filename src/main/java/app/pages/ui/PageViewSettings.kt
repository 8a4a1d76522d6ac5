/*
 * Mutable look settings with defaults: layout "1", white backgrounds, and a ColorValue whose hex
 * defaults to black.
 */
package app.pages.ui

import androidx.compose.ui.graphics.Color
import app.theme.ColorValue

/** How a page list looks: layout "1" is a plain list, "2" puts each entry on a tile. */
class PageViewSettings {
    var layoutType: String = "1"
    var backgroundColor: Color = Color.White
    var textColor: ColorValue = ColorValue()
    var tileBackgroundColor: Color = Color.White
}
