/*
 * Logs the user out by sending the given token only as the AmsMasterToken header.
 */
package repository

class LogoutUserCoroutine(
    val repository: ProfileRepository,
    private val token: String
) {
    suspend operator fun invoke() :Any?{
        val headers = repository.buildHeaders("", token)
        return repository.api.logoutUser(headers)
    }
}
