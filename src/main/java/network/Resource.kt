/*
 * Error extends Resource<Nothing>, so one Error fits any Resource<T>.
 */
package network

/** An answer of the back end: its data, or its message and HTTP code. */
sealed class Resource<out T> {
    class Success<T>(val data: T) : Resource<T>()
    class Error(val message: String, val code: Int) : Resource<Nothing>()
}
