/*
 * Exception for setting a fragment's user visible hint; it extends FragmentException directly and
 * passes no kind.
 */
package fragment.state

import androidx.fragment.app.Fragment

class UserVisibleHintException(
    fragment: Fragment,
    isVisibleToUser: Boolean,
) : FragmentException(
        fragment,
        "Attempting to set user visible hint to $isVisibleToUser for fragment $fragment",
    )
