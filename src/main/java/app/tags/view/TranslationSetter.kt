/*
 * Callback that stores each translation string it receives in the wrapped MutableState, replacing
 * the previous value.
 */
package app.tags.view

import androidx.compose.runtime.MutableState

class TranslationSetter(
    val translationState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(translation: String) {
        translationState.value = translation
    }
}
