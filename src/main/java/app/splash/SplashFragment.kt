/*
 * Drives app startup from the splash screen. It resolves a device id, then either reuses stored
 * settings or asks PageListViewModel to fetch data, and it reacts to the view model's navigation
 * events. A Home event runs a chain: apply the saved language, run an immediate Play update when
 * settings force one, show each active app open ad in turn, then replace the container with
 * HomeFragment. AppIntro opens LanguageSelectionFragment, and Page does too when getting started
 * is enabled. Settings and monetization data sit in the CMS_SHARED_PREFERENCES preferences and the
 * AppSettingsStore singleton, and each step reads them again rather than passing them along.
 */
package app.splash

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.IntentSender
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.ads.AdHelper
import app.base.BaseFragment
import base.BaseRepository
import app.ixnetia.android.MainActivity
import app.ixnetia.android.R
import app.ixnetia.android.databinding.FragmentSplashBinding
import app.ixnetia.android.network.response.settingsResponse.AppMonetizationData
import app.ixnetia.android.network.response.settingsResponse.SettingsResponse
import app.languagemodel.LanguageModel
import app.locale.LocaleSettings
import repository.SplashRepository
import app.settings.AdPositionComparator
import app.settings.ApiClient
import app.settings.AppSettingsStore
import app.translation.ModelDownloadOptions
import app.translation.ModelManager
import app.util.AppConfig
import app.util.AppState
import app.util.StartupValues
import app.viewmodel.PageListViewModel
import com.google.android.gms.tasks.Task
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.gson.Gson
import kotlinx.coroutines.launch
import settings.AppSettings
import java.util.Locale

class SplashFragment : BaseFragment<ViewBinding>() {

    /**
     * Gates both the resume toast and checkForUpdate. With it false, every path goes straight to
     * the app open ads.
     */
    private val shouldCheckUpdates = CHECK_FOR_UPDATES

    /**
     * One helper serves every ad in a run, and showAdUnit loads and shows them one after another
     * through its callbacks.
     */
    private val adHelper = AdHelper() //for showing ad on splash

    companion object {
        // Index of the first app open ad that showAppOpenAd passes to showAdUnit.
        const val DEFAULT_INDEX = 0
        private const val CHECK_FOR_UPDATES = true

        // Picks a language, switches the app locale when settings allow it, and reports through
        // callback whether the language model downloaded. Example: languageCode "" with
        // defaultLang "ar" gives "ar". With language selection enabled and a network, the model
        // download starts and the locale becomes ar, whose layout direction is RTL. The decor view
        // is then flipped and both RTL flags are set. callback gets true or false later, from the
        // download listener.
        fun SplashFragment.applyLanguageAndCheckAds(languageCode: String, callback: (Boolean) -> Unit) { //for changing the language based on default language

            var isFinished = false

            if (requireActivity() is MainActivity && isAdded && !isFinished) {  // Show loading dialog only if MainActivity is the current activity
                (requireActivity() as MainActivity).setProgressVisible(true)
            }

            val sharedPreferences =
                requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            val defaultLanguage = "${sharedPreferences.getString("defaultLang", "0")}"

            // An empty or "0" code falls back to the saved default language, which itself defaults
            // to "0". A result of "0" means no language and skips straight to callback(false).
            var selectedLanguage = languageCode
            if ((selectedLanguage.isEmpty()) || (selectedLanguage == "0")) {
                selectedLanguage = defaultLanguage
            }

            val appSettingsStore = AppSettingsStore.getInstance()

            val settingsResponse = appSettingsStore.loadSettings(requireContext())

            if ((selectedLanguage.isNotEmpty()) && (selectedLanguage != "0")) {
                val enableLanguageSelection = settingsResponse?.general1?.enable_language_selection == 1

                // The locale is only switched when language selection is enabled in settings and
                // StartupValues.isLanguageSwitchDisabled is false. Otherwise control falls through
                // to callback(false).
                if (enableLanguageSelection && !StartupValues.isLanguageSwitchDisabled) {
                    if (AppState.isNetworkAvailable(requireContext())) {
                        // The success and failure listeners share this lambda. Both hide the
                        // progress bar while the fragment is still attached, then pass on the
                        // result.
                        val onModelReady: (Boolean) -> Unit = { downloaded ->
                            if (isAdded && requireActivity() is MainActivity) {
                                isFinished = true
                                (requireActivity() as MainActivity).setProgressVisible(false)
                            }
                            callback(downloaded)
                        }

                        // Download the model for the selected language
                        ModelManager.getInstance()
                            .download(LanguageModel(selectedLanguage), ModelDownloadOptions())
                            .addOnSuccessListener { onModelReady(true) }
                            .addOnFailureListener { onModelReady(false) }
                    } else {
                        // With no network the progress bar is hidden and the callback gets false,
                        // but the locale below is still applied.
                        if (isAdded && requireActivity() is MainActivity) {
                            isFinished = true
                            (requireActivity() as MainActivity).setProgressVisible(false)
                        }
                        callback(false)
                    }

                    // Set the locale and update the configuration
                    val newLocale = Locale(selectedLanguage)
                    // updateConfiguration changes the fragment's Resources in place, so resources
                    // loaded afterwards resolve against the new locale.
                    val displayMetrics = resources.displayMetrics
                    Locale.setDefault(newLocale)
                    val configuration = resources.configuration
                    configuration.setLayoutDirection(newLocale)
                    configuration.setLocale(newLocale)
                    resources.updateConfiguration(configuration, displayMetrics)

                    // The direction comes from the locale set just above: for example, Arabic
                    // yields RTL and French yields LTR.
                    val isRtl = configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
                    if (isRtl) {
                        if (isAdded) {
                            requireActivity().window.decorView.layoutDirection =
                                View.LAYOUT_DIRECTION_RTL
                        }

                        AppConfig.isSupportedLocales = true

                        LocaleSettings.isRtl = true
                    } else {
                        AppConfig.isSupportedLocales = false
                        LocaleSettings.isRtl = false
                    }
                    // Returning here skips the trailing hide-and-callback(false), because each
                    // branch above has already arranged its own callback.
                    return
                }
            }

            // Hide the progress bar only if the current activity is MainActivity
            if (requireActivity() is MainActivity && isAdded) {
                isFinished = true
                (requireActivity() as MainActivity).setProgressVisible(false)
            }
            // Reached when no language was resolved or switching is off. The caller still
            // continues, just with false.
            callback(false)
        }

    }

    override fun createBinding(inflater: LayoutInflater, parent: ViewGroup?): ViewBinding {
        return FragmentSplashBinding.inflate(inflater, parent, false)
    }

    /**
     * Builds the SplashRepository with the API client, the app database and the content API.
     */
    override fun createViewModelFactory(): BaseRepository {
        val apiService = ApiClient.create()
        val database = getAppDatabase()
        val contentApi = getContentApi()
        val splashRepository = SplashRepository(apiService, database = database, contentApi = contentApi)

        return splashRepository
    }

    override fun getViewModelClass(): Class<PageListViewModel> {
        return PageListViewModel::class.java
    }

    /**
     * Records the splash visit and saves its screen id through AppState.
     */
    override fun logScreenView() {
        AppState.logStartAction("Inside Splash Fragment")

        AppState.saveScreenID(StartupValues.splashScreenId)
    }


    override fun onResume() {
        super.onResume()

        // Runs on every resume and only informs the user. The blocking update flow is separate, in
        // checkForUpdate.
        if (shouldCheckUpdates) {
            // Check for app updates when the fragment resumes
            val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
            val appUpdateInfoTask = appUpdateManager.appUpdateInfo

            // A toast appears when Play reports an update as available or already downloaded. A
            // failed lookup shows nothing.
            appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                if (
                    appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE ||
                    appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED
                ) {
                    // Notify the user when an update is available and ready to be installed
                    Toast.makeText(
                        requireContext(),
                        "Update Available! Please install the latest update to the Google Play Store.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val sharedPreferences = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
        val clientId = sharedPreferences.getString("client_id", "0")
        val clientSecret = sharedPreferences.getString("client_secret", "0")

        // The id comes from the AppSettingsStore instance. An empty or "0" id leads to
        // fetchInitialData instead of the id-based fetches.
        val androidId = AppSettingsStore.requireInstance().generateUniqueId(requireContext())

        // StartupValues.deviceId is set before any fetch starts.
        StartupValues.deviceId = androidId

        // Clears any settings object the store held before the stored settings are loaded again
        // below.
        AppSettingsStore.requireInstance().loadedSettings = null

        if (androidId.isNotEmpty() && androidId != "0") {
            // A non-empty settingsData value other than "0" lets the splash work from stored
            // settings. Otherwise it calls fetchSettings when a network is available.
            if ("${requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("settingsData", "0")}" != "0" && "${requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).getString("settingsData", "0")}".isNotEmpty()) {

                val settingsResponse = AppSettingsStore.requireInstance().loadSettings(requireContext())

                AppSettingsStore.requireInstance().setSharedInstance(settingsResponse)

                // Online here means the active network has a Wi-Fi or cellular transport. Any
                // other transport, such as Ethernet, counts as offline.
                val isOnline = requireContext().let { context ->
                    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetwork = connectivityManager.activeNetwork
                    if (activeNetwork != null) {
                        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork)
                        networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true ||
                                networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) == true
                    } else {
                        false
                    }
                }

                if (isOnline) {
                    // If online, use the existing flow to fetch data from the API
                    val viewModel = viewModel as PageListViewModel
                    // fetchSplashData runs in the view model's scope, so it survives configuration
                    // changes and is cancelled when the view model is cleared.
                    viewModel.viewModelScope.launch {
                        viewModel.fetchSplashData(androidId)
                    }
                } else {
                    // Offline with stored settings, startup skips the fetch and goes straight to
                    // the update check and ads, using the stored settings.
                    checkForUpdate()
                }

            } else if (AppState.isNetworkAvailable(requireContext())) {
                (viewModel as PageListViewModel).fetchSettings(androidId)
            } else {
                // The toast is posted 3000 ms later on the main thread, and shows if the splash is
                // still there. The splash stays on screen.
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded) Toast.makeText(requireContext(), "Please make sure your Internet Connection is  Working and start your App.", Toast.LENGTH_LONG).show()
                }, 3000)
            }
        } else {
            // With no usable device id, initial data is fetched without it when a network is
            // available.
            if (AppState.isNetworkAvailable(requireContext())) {
                (viewModel as PageListViewModel).fetchInitialData()
            } else {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (isAdded) Toast.makeText(requireContext(), "Please make sure your Internet Connection is  Working and start your App.", Toast.LENGTH_LONG).show()
                }, 3000)
            }
        }

        (viewModel as PageListViewModel).navigation.observe(viewLifecycleOwner, NavigationObserver(this))
        (viewModel as PageListViewModel).adsResponse.observe(viewLifecycleOwner, AdsObserver(this))
        (viewModel as PageListViewModel).error.observe(viewLifecycleOwner, ErrorObserver(this))
    }

    /*** NavigationObserver is responsible for observing the navigation events.***/
    private class NavigationObserver(private val fragment: SplashFragment) : Observer<SplashNavigation> {
        /**
         * From this observer, a Page event without getting started enabled leads nowhere.
         */
        override fun onChanged(navigation: SplashNavigation) {
            when (navigation) {
                is SplashNavigation.AppIntro -> fragment.navigateToGettingStarted()

                is SplashNavigation.Page -> {
                    if (navigation.isGettingStartedEnabled) {
                        fragment.navigateToGettingStarted()
                    }
                }

                is SplashNavigation.Home -> {
                    // Check for updates before navigating to the home fragment
                    if (fragment.isAdded) {
                        // Home is not opened directly. It goes through the saved language, the
                        // update check and the app open ads first.
                        fragment.applyLanguageAndCheckAds(AppSettings.langLocal) { if (fragment.isAdded) fragment.checkForUpdate() }
                    }
                }
            }
        }
    }

    private class AdsObserver(private val fragment: SplashFragment) : Observer<AdsResponse> {
        override fun onChanged(adsResponse: AdsResponse) {
        }
    }

    private class ErrorObserver(private val fragment: SplashFragment) : Observer<Exception> {
        override fun onChanged(exception: Exception) {
        }
    }

    /**
     * Registered at construction, as the Activity Result API requires, and receives the immediate
     * update flow started in checkForUpdate. A successful result continues startup with the app
     * open ads.
     */
    private val activityLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result: ActivityResult ->
            if (result.resultCode != RESULT_OK) {
                // Update flow was cancelled or failed, close the app
                requireActivity().finish()
            } else if (result.resultCode == RESULT_OK) {
                showAppOpenAd()
            }
        }

    /**
     * Starts the ad stage by saving the sorted monetization list as JSON under
     * app_monetization_data. It then collects the app open entries and hands them to showAdUnit.
     * When there are no such entries, or no monetization data at all, it navigates home.
     */
    private fun showAppOpenAd() {
        if (isAdded) {

            val appSettingsStore = AppSettingsStore.getInstance()
            val settingsResponse = appSettingsStore.loadSettings(requireContext())

            if (settingsResponse != null) {
                if (settingsResponse.appMonetizationData != null) {
                    //passing monetization data in sharedpreferences (getting data from API - settings )
                    var appMonetizedData: List<AppMonetizationData> = settingsResponse.appMonetizationData!!
                    // If AdPositionComparator throws, the list stays in API order and is still
                    // saved.
                    try {
                        appMonetizedData = appMonetizedData.sortedWith(
                            AdPositionComparator()
                        )
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val dataString = Gson().toJson(appMonetizedData)

                    val sharedPreferences = requireContext().getSharedPreferences(
                        "CMS_SHARED_PREFERENCES",
                        Context.MODE_PRIVATE
                    )
                    val editor = sharedPreferences.edit()
                    editor.putString("app_monetization_data", dataString)
                    editor.apply()

                    val appOpenMonetizedData =
                        ArrayList<AppMonetizationData>()

                    // App open entries are taken from the unsorted list, so they play in API
                    // order. Only entries with status "active", type "app_open" and an Android ad
                    // unit id qualify.
                    settingsResponse.appMonetizationData?.forEach { data ->
                        if ((data.adStatus == "active" && data.type == "app_open" && data.androidAdUnitId != null)) {
                            appOpenMonetizedData.add(data)
                        }
                    }
                    AppState.logStartAction("Ads Size === ${appOpenMonetizedData.size}")

                    // Example: four entries, two of them active app_open with ad unit ids, give a
                    // list of two, so showAdUnit starts at index 0.
                    if (appOpenMonetizedData.isNotEmpty()) {
                        showAdUnit(DEFAULT_INDEX, appOpenMonetizedData, settingsResponse)
                    } else {
                        navigateToHome()
                    }
                } else {
                    navigateToHome()
                }
            }
        }
    }

    /**
     * Replaces whatever fills R.id.container with HomeFragment and keeps it on the back stack. The
     * commit is skipped once the fragment's state is saved, so a late call leaves the splash in
     * place.
     */
    private fun navigateToHome() { //navigating Home Fragment
        if (isAdded) {
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, HomeFragment())
            transaction.addToBackStack(null)
            if (!isStateSaved) {
                transaction.commit()
            }
        }
    }

    /**
     * Loads the ad at index and shows it, and in the show callback hands control to
     * AdUnitLauncher, which moves to the next index or home. The !! holds for lists built by
     * showAppOpenAd, whose filter keeps only entries with an Android ad unit id.
     */
    private fun showAdUnit(
        index: Int,
        appMonetizedData: List<AppMonetizationData>,
        settingsResponse: SettingsResponse
    ) {
        val adUnitId = appMonetizedData[index].androidAdUnitId!!
        adHelper.loadAd(requireActivity(), adUnitId) {
            adHelper.showAd(requireActivity()) {
                AdUnitLauncher(index, settingsResponse, this@SplashFragment, appMonetizedData).invoke()
            }
        }
    }

    /**
     * Opens LanguageSelectionFragment with fromSplash = true in its arguments. As with the other
     * transactions, the commit is dropped while the manager's state is saved.
     */
    private fun navigateToGettingStarted() { //navigating LanguageSelection Fragment
        val languageFragment = LanguageSelectionFragment()
        val bundle = Bundle()
        bundle.putBoolean("fromSplash", true)
        languageFragment.arguments = bundle
        if (isAdded) {
            val fragmentManager = requireActivity().supportFragmentManager
            val transaction = fragmentManager.beginTransaction()
            transaction.replace(R.id.container, languageFragment)
            transaction.addToBackStack(null)
            if (!fragmentManager.isStateSaved) {
                transaction.commit()
            }
        }
    }

    /**
     * Decides whether startup must pass an immediate Play update. The update info is queried only
     * when general1.force_app_to_update_latest_version is 1. Every other case, including missing
     * settings, goes to showAppOpenAd.
     */
    private fun checkForUpdate() {

        if (shouldCheckUpdates) {
            val appSettingsStore = AppSettingsStore.getInstance()
            val settingsResponse = appSettingsStore.loadSettings(requireContext())

            if (settingsResponse?.general1?.force_app_to_update_latest_version != null && settingsResponse.general1?.force_app_to_update_latest_version == 1) {
                try {
                    val appUpdateManager = AppUpdateManagerFactory.create(requireContext())
                    val appUpdateInfoTask: Task<AppUpdateInfo> = appUpdateManager.appUpdateInfo
                    AppState.logStartAction("Checking for updates")
                    // Only an available update that allows the IMMEDIATE type starts the flow, and
                    // its outcome arrives in activityLauncher. Any other state, and a failed
                    // lookup below, continues to the ads.
                    appUpdateInfoTask.addOnSuccessListener { appUpdateInfo ->
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                            appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                val options =
                                    AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                                        .build()
                                appUpdateManager.startUpdateFlowForResult(
                                    appUpdateInfo, activityLauncher, options
                                )
                            } catch (e: IntentSender.SendIntentException) {
                                // If the flow cannot start, startup continues to ads.
                                e.printStackTrace()
                                showAppOpenAd()
                            }
                        } else {
                            showAppOpenAd()
                        }
                    }
                    appUpdateInfoTask.addOnFailureListener {
                        showAppOpenAd()

                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } else {
                showAppOpenAd()
            }

        } else {
            showAppOpenAd()
        }
    }

    /**
     * Continuation that runs after each shown ad. Example: with three app open entries, invoke at
     * index 0 shows index 1 and invoke at 1 shows index 2. At index 2, nextIndex 3 equals the
     * size, so the fragment navigates home.
     */
    private class AdUnitLauncher (
        private val index: Int,
        private val settingsResponse: SettingsResponse,
        private val fragment: SplashFragment,
        private val appMonetizedData: List<AppMonetizationData>
    ) : () -> Unit {
        override fun invoke() {
            // Show the next app open ad, or go home once all have been shown
            val nextIndex = index + 1
            if (nextIndex < appMonetizedData.size) {
                fragment.showAdUnit(nextIndex, appMonetizedData, settingsResponse)
            } else {
                fragment.navigateToHome()
            }
        }
    }
}
