// Stand-in for a library's Application base and its one-call set-up (the library is not part of this build):
// b_2 is a plain Application, and a_2.d records the application it was given.
package n4

import android.app.Application

open class b_2 : Application()

object a_2 {
    var application: Application? = null

    fun d(application: Application) {
        this.application = application
    }
}
