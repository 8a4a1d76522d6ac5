/*
 * Shows the getting-started screen with two exits, and each logs the choice through
 * AppState.logStartAction first. The continue button swaps TutorialFragment into the activity's
 * container and keeps the step on the back stack. The skip text starts MainActivity with flags
 * that reuse an instance already in the task.
 */
package app.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.BaseFragment
import base.BaseRepository
import app.ixnetia.android.MainActivity
import app.ixnetia.android.R
import app.ixnetia.android.databinding.FragmentGettingStartedBinding
import repository.SplashRepository
import app.settings.ApiClient
import app.util.AppState
import app.viewmodel.PageListViewModel

class GettingStartedFragment : BaseFragment<ViewBinding>() {

    companion object {
        const val START_INDEX = 0
    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return FragmentGettingStartedBinding.inflate(inflater, parent, false)
    }

    /**
     * Gives the base class a SplashRepository built on a fresh API client, with no database and no
     * content API.
     */
    override fun createViewModelFactory(): BaseRepository {
        val apiService = ApiClient.create()
        val splashRepository = SplashRepository(apiService, null, null)
        return splashRepository
    }

    override fun getViewModelClass(): Class<PageListViewModel> {
        return PageListViewModel::class.java
    }

    @SuppressLint("HardwareIds")
    override fun onResume() {
        super.onResume()

        (binding as FragmentGettingStartedBinding).btnContinue.setOnClickListener {
            AppState.logStartAction("Clicked Get Started")

            // Navigate to the TutorialFragment
            if (isAdded) {
                val fragmentManager = requireActivity().supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.container, TutorialFragment())
                transaction.addToBackStack(null)

                if (!fragmentManager.isStateSaved) {
                    transaction.commit()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (binding as FragmentGettingStartedBinding).txtSkip.setOnClickListener {
            AppState.logStartAction("Skipped the  Getting Started Page")
            val intent = Intent(requireContext(), MainActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // This assignment replaces the flags added in apply and leaves CLEAR_TOP with
            // SINGLE_TOP. A MainActivity already in the task is then brought to the top and
            // receives the intent, instead of a new copy being created.
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP
                    or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
        }
    }

}
