/*
 * Runs the splash start-up chain and the page-list load, and reports results only through
 * LiveData. fetchSplashData must get the master token before the settings, because the settings
 * request sends it in its headers. It then saves both, fills the settings store and posts ads and
 * a navigation target; any failure in the chain goes to error instead. fetchPagesData posts a
 * PageListState to state and never throws, because safeApiCall catches.
 */
package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.ixnetia.android.MainApplication
import app.ixnetia.android.network.response.GetAllPagesResponseList
import app.settings.AppSettingsStore
import app.settings.PageListState
import app.splash.AdsResponse
import app.splash.SplashNavigation
import base.BaseRepository
import com.google.gson.Gson
import com.google.gson.JsonObject
import constants.AppConstants
import kotlinx.coroutines.launch
import repository.SplashGetTokensCoroutine
import repository.SplashRepository
import retrofit2.Response
import java.io.IOException

/** The splash's start-up calls (token, settings, where to go) and the page list's pages. */
class PageListViewModel(application: Application, val repository: SplashRepository) : AndroidViewModel(application) {
    /**
     * Set with postValue, so observers get the value later on the main thread even though a
     * coroutine posts it.
     */
    val navigation = MutableLiveData<SplashNavigation>()
    val adsResponse = MutableLiveData<AdsResponse>()
    val error = MutableLiveData<Exception>()
    val state = MutableLiveData<PageListState<*>>()

    /** Gets a token for the saved client id and secret, then the settings; stores both and says where to go. */
    @Suppress("UNCHECKED_CAST")
    suspend fun fetchSplashData(androidId: String) {
        try {
            // An empty id leaves the id already in AppConstants as it is; fetchInitialData relies
            // on this.
            if (androidId.isNotEmpty()) AppConstants.ANDROID_ID = androidId
            val tokens = SplashGetTokensCoroutine(repository).invoke() as Response<JsonObject>
            // A missing body or token field throws here with the server's message. A token that
            // can't be read as a string throws too. Both end in the catch below.
            val token = tokens.body()?.get("token")?.asString ?: throw IOException(BaseRepository.errorMessage(tokens))
            // The token is kept in memory and in the encrypted preferences before the settings
            // call, so it stays saved even if that call fails.
            AppConstants.masterToken = token
            getApplication<MainApplication>().getEncryptedSharedPrefs().prefs.edit().putString("masterToken", token).apply()

            val answer = repository.api.getSettings(headers(token))
            val settings = answer.body() ?: throw IOException(BaseRepository.errorMessage(answer))
            // Settings are cached as JSON in an ordinary private preferences file, apart from the
            // encrypted one.
            getApplication<Application>().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("settingsData", Gson().toJson(settings)).apply()
            AppSettingsStore.getInstance().settings = settings
            AppSettingsStore.applyAppearance(settings)
            adsResponse.postValue(AdsResponse(settings.appMonetizationData))
            // App intro wins when both flags are 1. A missing general1 or any value other than 1
            // leads Home.
            navigation.postValue(
                when {
                    settings.general1?.enable_app_intro == 1 -> SplashNavigation.AppIntro
                    settings.general1?.enable_getting_started == 1 -> SplashNavigation.Page(true)
                    else -> SplashNavigation.Home
                }
            )
        } catch (e: Exception) {
            // Every failure in the chain ends here, including the IOExceptions raised above.
            // Nothing is rethrown.
            error.postValue(e)
        }
    }

    fun fetchSettings(androidId: String) {
        // The launched coroutine is cancelled when the ViewModel is cleared.
        viewModelScope.launch { fetchSplashData(androidId) }
    }

    /** Start-up without a device id: the same calls, sent without one. */
    fun fetchInitialData() = fetchSettings("")

    /** Loads the pages with the saved [token]. */
    suspend fun fetchPagesData(token: String) {
        // A failed or unreachable call becomes Failure in state rather than an exception.
        state.postValue(BaseRepository.safeApiCall<List<GetAllPagesResponseList>> { repository.api.getPages(headers(token)) })
    }

    /** The default headers with the master token [token]. */
    private fun headers(token: String) = SplashRepository.getDefaultHeaders().apply { put("AmsMasterToken", token) }
}
