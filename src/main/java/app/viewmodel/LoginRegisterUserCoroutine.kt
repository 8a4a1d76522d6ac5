package app.viewmodel

import base.BaseRepository
import repository.RegisterUserCoroutine

class LoginRegisterUserCoroutine(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val password: String,
    private val amsMasterToken: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.registerLiveData
        val repository = viewModel.repository
        // RegisterUserCoroutine takes amsMasterToken first, then email and password, unlike this
        // constructor's order of email, password, amsMasterToken.
        val coroutine = RegisterUserCoroutine(repository, amsMasterToken, email, password)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
