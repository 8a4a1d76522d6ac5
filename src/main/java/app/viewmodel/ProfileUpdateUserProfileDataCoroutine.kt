package app.viewmodel

import base.BaseRepository
import repository.UpdateUserDetailsCoroutine
import java.util.HashMap

class ProfileUpdateUserProfileDataCoroutine(
    private val viewModel: ProfileViewModel,
    private val body: HashMap<String, String>,
    private val code: String,
    private val token: String
) {
    suspend operator fun invoke() {
        val liveData = viewModel.profileResult
        // UpdateUserDetailsCoroutine takes code, token, then body. The result goes to
        // profileResult, not fetchProfileResult.
        val coroutine = UpdateUserDetailsCoroutine(viewModel.repository, code, token, body)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
