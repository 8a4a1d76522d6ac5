/*
 * Fetches a user profile through the login repository with the given access token and user id,
 * wraps the call in safeApiCall, and posts the result to profileLiveData.
 */
package app.viewmodel

import base.BaseRepository
import repository.GetUserProfileCoroutine

class LoginGetUserProfileCoroutine(
    private val viewModel: LoginViewModel,
    private val accessToken: String,
    private val userId: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.profileLiveData
        val repository = viewModel.repository
        val coroutine = GetUserProfileCoroutine(repository, accessToken, userId)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
