/*
 * Registers a user by email and password, sending only the master token header because no user
 * token exists yet.
 */
package repository

/**
 * Coroutine class to register the user
 */
class RegisterUserCoroutine(
    val repository: LoginRepository,
    private val amsMasterToken: String,
    private val emailAddress: String,
    private val password: String
) {
    suspend operator fun invoke(): Any? {
        val headers = repository.buildHeaders("", amsMasterToken)

        val params = hashMapOf<String, String>()
        params.put("email_address", emailAddress)
        params.put("password", password)
        // Fields not collected here are sent as empty strings and register_type as "0", so the
        // request always carries the full set of keys.
        params.put("first_name", "")
        params.put("last_name", "")
        params.put("register_type", "0")
        params.put("social_access_token", "")
        params.put("social_id", "")
        params.put("phone", "")

        return repository.api.registerUser(headers, params)
    }
}
