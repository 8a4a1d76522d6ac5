/*
 * Holds one LiveData per login-flow request, each carrying a PageListState. The coroutine classes
 * in this package read repository and post into these fields, while performLogin runs the login
 * request itself.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ixnetia.android.network.models.login.ForgotPasswordData
import app.ixnetia.android.network.models.login.LoginData
import app.ixnetia.android.network.models.login.VerifyUserData
import app.ixnetia.android.network.models.userProfile.ProfileData
import app.settings.PageListState
import base.BaseRepository
import repository.LoginRepository
import repository.UserLoginCoroutine
import java.util.HashMap
import kotlinx.coroutines.launch

class LoginViewModel(
    val repository: LoginRepository
) : ViewModel() {
    val verifyUserLiveData = MutableLiveData<PageListState<VerifyUserData>>()
    val loginLiveData = MutableLiveData<PageListState<LoginData>>()
    /**
     * The register result carries LoginData, the same type as the login result.
     */
    val registerLiveData = MutableLiveData<PageListState<LoginData>>()
    val profileLiveData = MutableLiveData<PageListState<ProfileData>>()
    val forgotPasswordLiveData= MutableLiveData<PageListState<ForgotPasswordData>>()

    /**
     * Runs in viewModelScope, so the request is cancelled when the view model is cleared.
     * postValue lets the result be set from off the main thread, and observers get it on the main
     * thread.
     */
    fun performLogin(loginParams: HashMap<String, Any>, amsMasterToken: String) {
        viewModelScope.launch {
            val liveData = loginLiveData
            val coroutine = UserLoginCoroutine(
                repository = repository,
                amsMasterToken = amsMasterToken,
                loginParams = loginParams
            )
            val result = BaseRepository.safeApiCall(coroutine)
            liveData.postValue(result)
        }
    }
}
