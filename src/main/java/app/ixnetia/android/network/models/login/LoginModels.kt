/*
 * Response bodies of the account requests. Every field has a default, so Kotlin also emits a
 * no-argument constructor, and Gson leaves absent keys at their defaults.
 */
package app.ixnetia.android.network.models.login

/** A signed-in user and the token their requests send. */
class LoginData(
    val user_id: String? = null,
    val email_address: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val token: String? = null,
    val token_type: String? = null,
)

/**
 * is_registered stays false when the key is absent.
 */
class VerifyUserData(val email_address: String? = null, val is_registered: Boolean = false)

class ForgotPasswordData(val message: String? = null)

class LogoutData(val message: String? = null)
