/*
 * Exception for reusing a fragment; its message names the fragment and its previous ID.
 */
package fragment.state

import androidx.fragment.app.Fragment

class FragmentReuseException(
    fragment: Fragment,
    previousFragmentId: String,
) : FragmentException(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId",
    )
