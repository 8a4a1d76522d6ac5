/*
 * Builds auth, key, content-type and device-type headers from the token type and access token in
 * AppConstants, calls logout on the view model's api, and hands the result to logoutResult through
 * postResponse.
 */
package app.viewmodel

import java.util.HashMap
import constants.AppConstants

class AdminLogoutServiceCoroutine(
    private val viewModel: AdminViewModel,
) {
    suspend operator fun invoke() {
        val liveData = viewModel.logoutResult
        val headers = HashMap<String, String>().apply {
            put("Authorization", "${AppConstants.tokenType} ${AppConstants.accessToken}")
            put("key", "YOUR_API_KEY")
            put("Content-Type", "application/json")
            put("X-App-Device-Type", "android")
        }
        val result = viewModel.api.logout(headers)
        liveData.postResponse(result)
    }
}
