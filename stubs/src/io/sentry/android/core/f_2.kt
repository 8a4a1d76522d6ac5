// Stand-in for the crash-reporting SDK's Android logger, handed to its initialiser.
package io.sentry.android.core

class f_2
