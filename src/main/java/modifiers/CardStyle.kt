package modifiers

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.PageShapes

/** A card: white, with a light grey outline in the card shape. */
fun Modifier.cardStyle(): Modifier =
    border(1.dp, Color(0xFFDDDDDD), PageShapes.cardShape()).background(Color.White, PageShapes.cardShape())
