/*
 * Sends a verify request for one email address; the given token goes out as the AmsMasterToken
 * header, and no Authorization header is sent.
 */
package repository

class VerifyUserCoroutine(
    private val repository: LoginRepository,
    private val token: String,
    private val emailAddress: String
) {
    suspend operator fun invoke(): Any? {
        val headers = repository.buildHeaders("", token)
        val body = hashMapOf<String,String>()
        body.put("email_address", emailAddress)
        return repository.api.verifyUser(headers, body)
    }
}
