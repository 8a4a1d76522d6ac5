package app.viewmodel

import base.BaseRepository
import repository.ChangePasswordCoroutine
import java.util.HashMap

class ProfileChangePasswordCoroutine(
    private val viewModel: ProfileViewModel,
    private val body: HashMap<String, String>,
    private val code: String,
    private val token: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.changePasswordLiveData
        // ChangePasswordCoroutine takes code, token, then body, while this constructor takes body,
        // code, token.
        val coroutine = ChangePasswordCoroutine(viewModel.repository, code, token, body)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
