/*
 * Exception for setting a fragment's target, passing kind 1; its message names the fragment, the
 * target and the request code.
 */
package fragment.state

import androidx.fragment.app.Fragment

class SetTargetFragmentException(
    fragment: Fragment,
    targetFragment: Fragment,
    requestCode: Int,
) : FragmentStateException(
        1,
        fragment,
        "Attempting to set target fragment $targetFragment with request code " +
            "$requestCode for fragment $fragment",
    )
