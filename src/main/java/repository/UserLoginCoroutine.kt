/*
 * Logs a user in with the given parameter map, sending only the master token header because an
 * empty user token is passed.
 */
package repository

/**
 * Coroutine class to login user
 */
class UserLoginCoroutine(
    private val repository: LoginRepository,
    private val amsMasterToken: String,
    private val loginParams: HashMap<String, Any>
) {
    suspend operator fun invoke(): Any? {
        val headers = repository.buildHeaders("", amsMasterToken)
        return repository.api.userLogin(headers, loginParams)
    }
}
