/*
 * Holds the API service for login calls and builds the header map that every login coroutine sends
 * with its request. Each call returns a new map, so a caller can add entries without changing
 * another request's headers.
 */
package repository

import app.settings.ApiService
import base.BaseRepository
import constants.AppConstants

/**
 * This class perform Login Repository Functions
 */
class LoginRepository(val api: ApiService) : BaseRepository() {

    /**
     * This method returns basic headers  required for any request
     */
    fun buildHeaders(token: String, amsMasterToken: String): HashMap<String, String> {
        val headers = HashMap<String, String>()
        headers["Content-Type"] = "application/json"
        headers["Accept"] = "application/json"
        headers["X-App-Device-Type"] = "android"
        try {
            headers["X-App-Ver"] = "1.1.5"
        }
        catch (e: Exception){
            headers["X-App-Ver"] = "1.0.0"
        }
        headers["X-App-Code-Ver"] = "1.1.25"
        headers["UDID"] = AppConstants.UDID
        headers["AmsClientID"] = AppConstants.AMS_CLIENT_ID
        if (AppConstants.IS_DEMO_MODE_ENABLED) {
            headers["X-App-Demo-Token"] = "DEMO_TOKEN_PLACEHOLDER"
        }

        // An empty token leaves out the header, so buildHeaders("", master) yields no
        // Authorization key; the register, login and forgot-password calls rely on this.
        if (token.isNotEmpty())
            headers["Authorization"] = token

        if (amsMasterToken.isNotEmpty())
            headers["AmsMasterToken"] = amsMasterToken
        return headers
    }
}
