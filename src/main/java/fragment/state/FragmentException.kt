/*
 * Base for exceptions that carry the Fragment they concern, readable through fragment.
 */
package fragment.state

import androidx.fragment.app.Fragment

abstract class FragmentException(
    val fragment: Fragment,
    message: String,
) : RuntimeException(message)
