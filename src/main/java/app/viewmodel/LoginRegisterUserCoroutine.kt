package app.viewmodel

import base.BaseRepository
import repository.RegisterUserCoroutine

class LoginRegisterUserCoroutine(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val password: String,
    private val code: String,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.registerLiveData
        val repository = viewModel.repository
        // RegisterUserCoroutine takes code first, then email and password, unlike this
        // constructor's order of email, password, code.
        val coroutine = RegisterUserCoroutine(repository, code, email, password)
        val result = BaseRepository.safeApiCall(coroutine)
        liveData.postValue(result)
    }
}
