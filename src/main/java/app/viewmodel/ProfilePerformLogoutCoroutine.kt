/*
 * Logs the user out through LogoutUserCoroutine with the given token. On a Success state it runs
 * onLogoutSuccess first, then posts the result to logoutLiveData whether or not the call
 * succeeded.
 */
package app.viewmodel

import app.settings.PageListState
import base.BaseRepository
import repository.LogoutUserCoroutine

class ProfilePerformLogoutCoroutine(
    private val viewModel: ProfileViewModel,
    private val token: String,
    private val onLogoutSuccess: () -> Unit,
) {
    suspend operator fun invoke() {
        val coroutine = LogoutUserCoroutine(viewModel.repository, token)
        val result = BaseRepository.safeApiCall(coroutine)
        if (result is PageListState.Success<*>) {
            onLogoutSuccess()
        }
        viewModel.logoutLiveData.postValue(result)
    }
}
