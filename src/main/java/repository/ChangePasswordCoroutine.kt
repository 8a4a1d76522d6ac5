/*
 * Sends a change-password request: it builds headers carrying both tokens through the profile
 * repository and passes the given password map to the API unchanged.
 */
package repository

/**
 * Coroutines Class to create changePassword Request
 */
class ChangePasswordCoroutine(
    val repository: ProfileRepository,
    val authToken: String,
    val amsMasterToken: String,
    private val passwords: HashMap<String, String>
) {
    suspend operator fun invoke(): Any? {
        val headers = repository.buildHeaders(authToken, amsMasterToken)
        return repository.api.changePassword(headers, passwords)
    }
}
