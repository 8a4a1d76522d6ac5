/*
 * Writes both tokens straight into AppConstants; clear stores empty strings rather than removing
 * anything.
 */
package auth

import constants.AppConstants

/** The signed-in user's token type and access token, kept where the admin requests read them. */
class AuthStore {
    fun save(tokenType: String, accessToken: String) {
        AppConstants.tokenType = tokenType
        AppConstants.accessToken = accessToken
    }

    fun clear() = save("", "")
}
