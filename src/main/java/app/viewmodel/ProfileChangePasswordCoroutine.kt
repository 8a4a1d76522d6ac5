/*
 * Sends a change-password request through the profile repository with the auth token, the master
 * token and a body of string fields, then posts the wrapped result to changePasswordLiveData.
 */
package app.viewmodel

import base.BaseRepository
import repository.ChangePasswordCoroutine
import java.util.HashMap

class ProfileChangePasswordCoroutine(
    private val viewModel: ProfileViewModel,
    private val body: HashMap<String, String>,
    private val authToken: String,
    private val amsMasterToken: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.changePasswordLiveData
        // ChangePasswordCoroutine takes authToken, amsMasterToken, then body, while this constructor
        // takes body, authToken, amsMasterToken.
        val coroutine = ChangePasswordCoroutine(viewModel.repository, authToken, amsMasterToken, body)
        // Whatever state safeApiCall returns is posted as it is.
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
