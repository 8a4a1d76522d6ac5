/*
 * Hosts the page list inside a container that is built in code.
 */
package app.splash

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.commit
import app.ixnetia.android.R

/** The home screen: the pages list. */
class HomeFragment : Fragment() {
    /**
     * The view has no layout file, and its id must be set, because child fragments are placed by
     * container id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.home_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the child manager restores the list on its own, so adding it again
        // would stack a second list on top.
        if (childFragmentManager.findFragmentById(R.id.home_container) == null) {
            childFragmentManager.commit { add(R.id.home_container, PageListFragment().apply { arguments = Bundle() }) }
        }
    }
}
