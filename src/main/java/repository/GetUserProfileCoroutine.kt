/*
 * Fetches the user profile, sending the user token as Authorization along with the master token;
 * an empty value leaves out its header.
 */
package repository

/**
 * Coroutine class to get the user profile
 */
class GetUserProfileCoroutine(
    private val repository: LoginRepository,
    private val token: String,
    private val amsMasterToken: String
) {
    suspend operator fun invoke(): Any? {
        val headers = repository.buildHeaders(token, amsMasterToken)
        return repository.api.getUserProfile(headers)
    }
}
