/*
 * Sends the given user-detail map as an update request, with headers carrying the auth token and
 * the master token when each is non-empty.
 */
package repository

class UpdateUserDetailsCoroutine(
    val repository: ProfileRepository,
    private val authToken: String,
    private val amsMasterToken: String,
    private val updateInfo: HashMap<String, String>
) {
    suspend operator fun invoke(): Any? {
        val headers = repository.buildHeaders(authToken, amsMasterToken)
        return repository.api.updateUserDetails(headers, updateInfo)
    }
}
