package app.settings

import app.ixnetia.android.network.models.AllAppsModel
import app.ixnetia.android.network.response.AllAppsResponse
import app.ixnetia.android.network.response.LogOutResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.POST

/**
 * Both calls are suspend functions and must run in a coroutine. Headers are supplied on every call
 * rather than fixed here.
 */
interface AppApi {
    /**
     * API for getting all the apps of user list.
     *
     * @param headers The headers to be passed with the request.
     * @param body The request body.
     */
    @POST("user/user-app")
    suspend fun fetchAllApps(
        @HeaderMap headers: Map<String, String>,
        @Body body: AllAppsModel,
    ): Response<AllAppsResponse>

    /**
     * Api to logout the current active user.
     *
     * @param headers The headers to be passed with the request.
     */
    @POST("user/logout")
    suspend fun logout(
        @HeaderMap headers: Map<String, String>,
    ): Response<LogOutResponse>
}
