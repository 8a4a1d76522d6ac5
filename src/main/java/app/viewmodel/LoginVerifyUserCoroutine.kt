package app.viewmodel

import base.BaseRepository
import repository.VerifyUserCoroutine

class LoginVerifyUserCoroutine(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val amsMasterToken: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.verifyUserLiveData
        val repository = viewModel.repository
        // VerifyUserCoroutine takes amsMasterToken before email, the reverse of this constructor's
        // order, so keep them matched.
        val coroutine = VerifyUserCoroutine(repository, amsMasterToken, email)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
