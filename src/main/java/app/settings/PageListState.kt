/*
 * The class is sealed, so a when needs only Success and Failure, and Failure's Nothing fits any T.
 */
package app.settings

/** The result of a back-end call: the data it gave, or why it failed. */
sealed class PageListState<out T> {
    class Success<out T>(val data: T) : PageListState<T>()
    class Failure(val message: String) : PageListState<Nothing>()
}
