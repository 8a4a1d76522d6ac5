/*
 * Sends updated profile fields through UpdateUserDetailsCoroutine with the auth and master tokens,
 * and posts the wrapped result to profileResult for observers.
 */
package app.viewmodel

import base.BaseRepository
import repository.UpdateUserDetailsCoroutine
import java.util.HashMap

class ProfileUpdateUserProfileDataCoroutine(
    private val viewModel: ProfileViewModel,
    private val body: HashMap<String, String>,
    private val authToken: String,
    private val amsMasterToken: String
) {
    suspend operator fun invoke() {
        val liveData = viewModel.profileResult
        // UpdateUserDetailsCoroutine takes authToken, amsMasterToken, then body. The result goes
        // to profileResult, not fetchProfileResult.
        val coroutine = UpdateUserDetailsCoroutine(viewModel.repository, authToken, amsMasterToken, body)
        // The state from safeApiCall is posted unchanged, with no check for success.
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
