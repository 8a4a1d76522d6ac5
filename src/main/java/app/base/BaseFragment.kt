/*
 * Gives screens a shared lifecycle: a subclass supplies its binding, a repository and its view
 * model class, and this base wires them together. onCreate builds the view model through a
 * reflective factory, onCreateView creates and keeps the binding, onViewCreated logs the screen,
 * and onDestroyView drops the binding. The binding therefore exists only between onCreateView and
 * onDestroyView, while the view model lives as long as the fragment.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import app.ixnetia.android.R
import app.ixnetia.android.base.AppDatabase
import app.settings.ApiClient
import app.settings.ContentApi
import app.util.AppState
import base.BaseRepository
import com.appmysite.baselibrary.titlebar.AMSTitleBar

/**
 * A screen with a view binding and a view model. The view model, of [getViewModelClass], is built with the
 * application and the repository [createViewModelFactory] gives.
 */
abstract class BaseFragment<B : ViewBinding> : Fragment() {
    private var viewBinding: B? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView.
     */
    val binding: B get() = viewBinding!!
    lateinit var viewModel: ViewModel

    abstract fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): B
    abstract fun createViewModelFactory(): BaseRepository
    abstract fun getViewModelClass(): Class<out ViewModel>

    open fun logScreenView() = AppState.logStartAction("Screen ${javaClass.simpleName}")

    fun getAppDatabase(): AppDatabase? = AppDatabase()

    fun getContentApi(): ContentApi? = ApiClient.create(ContentApi::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Class.getConstructors returns public constructors in no set order, so the factory relies
        // on the view model class having a single public constructor that takes the application
        // and the repository.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                modelClass.constructors.first().newInstance(requireActivity().application, createViewModelFactory()) as T
        }
        // The provider is scoped to this fragment: a stored instance is returned as it is, and the
        // factory runs only when none exists yet.
        viewModel = ViewModelProvider(this, factory)[getViewModelClass()]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewBinding = createBinding(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        logScreenView()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view on the back stack; clearing the field keeps it from
        // holding the destroyed views.
        viewBinding = null
    }

    /** Opens [fragment] in place of this screen; back returns here. */
    fun navigateTo(fragment: Fragment) {
        requireActivity().supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment).addToBackStack(null).commit()
    }

    /** The title bar's left button: back leaves [fragment]; there is no side menu to open. */
    fun handleLeftButton(button: AMSTitleBar.LeftButtonType, fragment: Fragment) {
        // Any other button type is ignored.
        if (button == AMSTitleBar.LeftButtonType.BACK) fragment.parentFragmentManager.popBackStack()
    }
}
