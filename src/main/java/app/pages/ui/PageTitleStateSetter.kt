package app.pages.ui

import androidx.compose.runtime.MutableState

/**
 * Writes the received title into [titleState].
 */
internal class PageTitleStateSetter(
    private val titleState: MutableState<String>
) : Function1<String, Unit> {

    /**
     * Each call overwrites the title; the last call wins.
     */
    override fun invoke(titleValue: String) {
        titleState.value = titleValue
    }
}
