// Name for the Kotlin runtime's integer comparison.
package pc

object d_2 {
    fun o(a: Int, b: Int): Int = a.compareTo(b)
}
