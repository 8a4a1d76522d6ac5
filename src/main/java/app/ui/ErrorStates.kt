/*
 * Fixed English message text, not taken from string resources.
 */
package app.ui

/** The messages of a view's error states. */
object ErrorStates {
    fun noInternet(): String = "No internet connection"
}
