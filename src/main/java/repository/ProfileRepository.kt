/*
 * Holds the API service for profile calls and builds the same header set as the login repository:
 * fixed JSON and device headers, the device and client IDs, an optional demo header, then the two
 * token headers when they are non-empty.
 */
package repository

import app.settings.ApiService
import base.BaseRepository
import constants.AppConstants

class ProfileRepository(val api: ApiService) : BaseRepository() {
    fun buildHeaders(authToken: String, amsMasterToken: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        try {
            headers["X-App-Ver"] = "1.1.5"
        } catch (e: Exception) {
            headers["X-App-Ver"] = "1.0.0"
        }
        headers["X-App-Code-Ver"] = "1.1.25"
        headers["UDID"] = AppConstants.UDID
        headers["AmsClientID"] = AppConstants.AMS_CLIENT_ID
        if (AppConstants.IS_DEMO_MODE_ENABLED) {
            headers["X-App-Demo-Token"] = "DEMO_TOKEN_PLACEHOLDER"
        }

        // An empty token leaves out its header, which is how logout sends only AmsMasterToken.
        if (authToken.isNotEmpty())
            headers["Authorization"] = authToken

        if (amsMasterToken.isNotEmpty())
            headers["AmsMasterToken"] = amsMasterToken
        return headers
    }
}
