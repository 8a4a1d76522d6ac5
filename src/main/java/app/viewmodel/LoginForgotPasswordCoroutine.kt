package app.viewmodel

import base.BaseRepository
import repository.ForgotPasswordCoroutine

class LoginForgotPasswordCoroutine(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val amsMasterToken: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.forgotPasswordLiveData
        val repository = viewModel.repository
        // ForgotPasswordCoroutine takes amsMasterToken before email, the reverse of this class's
        // constructor order; keep them matched.
        val coroutine = ForgotPasswordCoroutine(repository, amsMasterToken, email)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
