/*
 * Exception for reading a fragment's target request code; it passes kind 1, like target setting.
 */
package fragment.state

import androidx.fragment.app.Fragment

class TargetRequestCodeException(
    fragment: Fragment,
) : FragmentStateException(
        1,
        fragment,
        "Attempting to get target request code from fragment $fragment",
    )
