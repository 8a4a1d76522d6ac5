// Stand-in for the crash-reporting SDK's Android initialiser (crash reporting is not rebuilt here): it applies the
// options block to an options object and keeps it.
package io.sentry.android.core

import android.content.Context

object k0_2 {
    class Options {
        var environment: String? = null
    }

    var options: Options? = null

    fun b(context: Context, logger: f_2, configure: (Options) -> Unit) {
        options = Options().also(configure)
    }
}
