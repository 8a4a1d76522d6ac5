package fragment.state

import androidx.fragment.app.Fragment

// kind does not change how the exception is built.
abstract class FragmentStateException(
    kind: Int,
    fragment: Fragment,
    message: String,
) : FragmentException(fragment, message)
