/*
 * Requests a forgot-password mail for one email address, sending only the master token header
 * because no user token is passed.
 */
package repository

/**
 * Coroutines Class to sendForgotPassword Mail
 */
class ForgotPasswordCoroutine(
    private val repository: LoginRepository,
    private val amsMasterToken: String,
    private val emailAddress: String
) {
    /**
     * This invoke is not declared operator, so callers must call invoke() by name.
     */
    suspend fun invoke(): Any? {
        val headers = repository.buildHeaders("", amsMasterToken)

        val body = hashMapOf<String, String>()
        body.put("email_address", emailAddress)

        return repository.api.forgotPassword(headers, body)
    }
}
