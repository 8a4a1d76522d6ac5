/*
 * Deletes the account by calling deleteUser on the repository's api with headers built from the
 * token. onLogoutSuccess runs only on a Success state, and then the result is posted to
 * deleteAccountLiveData.
 */
package app.viewmodel

import app.settings.PageListState
import app.ixnetia.android.network.models.login.LogoutData
import base.BaseRepository

class ProfileDeleteAccountCoroutine(
    private val viewModel: ProfileViewModel,
    private val token: String,
    private val onLogoutSuccess: () -> Unit,
) {
    suspend operator fun invoke() {
        // The token is sent as AmsMasterToken, as for a logout.
        val coroutine = suspend { viewModel.repository.api.deleteUser(viewModel.repository.buildHeaders("", token)) }
        val result = BaseRepository.safeApiCall<LogoutData>(coroutine)
        if (result is PageListState.Success<*>) {
            onLogoutSuccess()
        }
        viewModel.deleteAccountLiveData.postValue(result)
    }
}
