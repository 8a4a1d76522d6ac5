package app.viewmodel

import base.BaseRepository
import repository.VerifyUserCoroutine

class LoginVerifyUserCoroutine(
    private val viewModel: LoginViewModel,
    private val body: String,
    private val code: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.verifyUserLiveData
        val repository = viewModel.repository
        // VerifyUserCoroutine takes code before body, the reverse of this constructor's order, so
        // keep them matched.
        val coroutine = VerifyUserCoroutine(repository, code, body)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
