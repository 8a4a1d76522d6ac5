package app.viewmodel

import app.settings.PageListState
import base.BaseRepository
import repository.LogoutUserCoroutine

class ProfileDeleteAccountCoroutine(
    private val viewModel: ProfileViewModel,
    private val token: String,
    private val onLogoutSuccess: () -> Unit,
) {
    suspend operator fun invoke() {
        val coroutine = LogoutUserCoroutine(viewModel.repository, token)
        // The cast throws ClassCastException if safeApiCall returns something other than a
        // PageListState.
        val result = BaseRepository.safeApiCall(coroutine) as PageListState<*>
        if (result is PageListState.Success<*>) {
            // The callback runs before the LiveData update, so its effects happen before observers
            // see Success.
            onLogoutSuccess()
        }
        viewModel.deleteAccountLiveData.i(result)
    }
}
