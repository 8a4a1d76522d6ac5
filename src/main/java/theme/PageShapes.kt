/*
 * Each call builds a new 8 dp rounded-corner shape; cardStyle uses it for both the border and the
 * background.
 */
package theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

/** The shapes of page cards. */
object PageShapes {
    fun cardShape(): Shape = RoundedCornerShape(8.dp)
}
