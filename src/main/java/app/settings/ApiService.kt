/*
 * Declares the back-end requests as suspend functions for Retrofit. Every request is a POST, and
 * each takes its headers as a map from the caller, so tokens and credentials travel with every
 * call. Because the functions return Response, an HTTP error status does not throw: callers check
 * isSuccessful, since body() is null on failure, while a lost connection still throws from the
 * suspend call. The paths are relative and resolve against ApiClient's base URL.
 */
package app.settings

import app.ixnetia.android.network.models.login.ForgotPasswordData
import app.ixnetia.android.network.models.login.LoginData
import app.ixnetia.android.network.models.login.LogoutData
import app.ixnetia.android.network.models.login.VerifyUserData
import app.ixnetia.android.network.models.userProfile.ProfileData
import app.ixnetia.android.network.response.GetAllPagesResponseList
import app.ixnetia.android.network.response.settingsResponse.SettingsResponse
import com.google.gson.JsonObject
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/** The app's back end: tokens, settings, pages and accounts. */
interface ApiService {
    /**
     * The token reply is left as a raw JsonObject, not a typed model.
     */
    @POST("auth/token")
    suspend fun getTokens(@HeaderMap headers: Map<String, String>): Response<JsonObject>

    @POST("app/settings")
    suspend fun getSettings(@HeaderMap headers: Map<String, String>): Response<SettingsResponse>

    @POST("app/pages")
    suspend fun getPages(@HeaderMap headers: Map<String, String>): Response<List<GetAllPagesResponseList>>

    @POST("user/register")
    suspend fun registerUser(@HeaderMap headers: Map<String, String>, @Body params: HashMap<String, String>): Response<LoginData>

    @POST("user/verify")
    suspend fun verifyUser(@HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): Response<VerifyUserData>

    /**
     * Only login takes values of Any, so its body can hold values that are not strings; Gson
     * writes each body map as a JSON object.
     */
    @POST("user/login")
    suspend fun userLogin(@HeaderMap headers: Map<String, String>, @Body params: HashMap<String, Any>): Response<LoginData>

    @POST("user/forgot-password")
    suspend fun forgotPassword(@HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): Response<ForgotPasswordData>

    @POST("user/profile")
    suspend fun getUserProfile(@HeaderMap headers: Map<String, String>): Response<ProfileData>

    @POST("user/update")
    suspend fun updateUserDetails(@HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): Response<ProfileData>

    @POST("user/change-password")
    suspend fun changePassword(@HeaderMap headers: Map<String, String>, @Body body: HashMap<String, String>): Response<ProfileData>

    @POST("user/logout")
    suspend fun logoutUser(@HeaderMap headers: Map<String, String>): Response<LogoutData>

    @POST("user/delete")
    suspend fun deleteUser(@HeaderMap headers: Map<String, String>): Response<LogoutData>

    companion object {
        // Builds a new Retrofit instance on every call.
        fun get(): ApiService = ApiClient.create()
    }
}
