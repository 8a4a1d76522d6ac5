package app.ixnetia.android

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: run the main looper (and its clock) until a condition holds; read and tap what a window shows. */
object Screens {
    fun idleUntil(timeoutMs: Long = 15_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(10)
        }
        return false
    }

    /** The texts shown under [view]: TextViews' and Compose Text nodes'. */
    fun texts(view: View): List<String> = nodes(view).mapNotNull { it.second }

    /** Taps the first Compose node (or view) under [view] whose text is [text]. */
    fun tap(view: View, text: String) {
        val node = nodes(view).first { it.second == text }.first
        if (node is View) node.performClick() else (node as SemanticsNode).let { n ->
            generateSequence(n) { it.parent }.first { it.config.getOrNull(SemanticsActions.OnClick) != null }
                .config[SemanticsActions.OnClick].action!!.invoke()
        }
        idleUntil(200) { false }
    }

    private fun nodes(view: View): List<Pair<Any, String?>> {
        if (view.visibility != View.VISIBLE) return emptyList()
        val own = when (view) {
            is TextView -> listOf(view to view.text.toString())
            is ViewRootForTest -> view.run { measureAndLayoutForTest(); semantic(semanticsOwner.unmergedRootSemanticsNode) }
            else -> emptyList()
        }
        return own + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } } ?: emptyList())
    }

    private fun semantic(node: SemanticsNode): List<Pair<Any, String?>> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { node to it.text } + node.children.flatMap { semantic(it) }
}
