// Stand-in for the crash-reporting SDK's current scope (crash reporting is not rebuilt here): g runs its block on it.
package io.sentry

object x1_2 {
    fun b(): x1_2 = this

    fun g(configure: (x1_2) -> Unit) = configure(this)
}
