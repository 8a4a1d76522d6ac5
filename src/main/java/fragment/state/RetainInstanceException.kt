/*
 * Exception for reading a fragment's retain-instance state; it passes kind 0 to its base.
 */
package fragment.state

import androidx.fragment.app.Fragment

class RetainInstanceException(
    fragment: Fragment,
) : FragmentStateException(
        0,
        fragment,
        "Attempting to get retain instance for fragment $fragment",
    )
