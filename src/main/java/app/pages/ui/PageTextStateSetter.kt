package app.pages.ui

import androidx.compose.runtime.MutableState

/**
 * Writes the received text into [queryState].
 */
internal class PageTextStateSetter(
    private val queryState: MutableState<String>
) : Function1<String, Unit> {

    /**
     * Each call overwrites the previous value; the last call wins.
     */
    override fun invoke(textValue: String) {
        queryState.value = textValue
    }
}
