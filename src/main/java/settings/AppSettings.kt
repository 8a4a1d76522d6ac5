/*
 * Language values are plain strings. getTranslation calls back at once, before it returns, with
 * the text unchanged.
 */
package settings

/** The chosen and default languages, and the translation of the texts the app shows. */
object AppSettings {
    var langLocal: String = "0"
    var defaultLang: String = "en"

    /** Hands [callback] the text in the chosen language; with no translation model on the device, the text as it is. */
    fun getTranslation(text: String, callback: (String) -> Unit) {
        callback(text)
    }
}
