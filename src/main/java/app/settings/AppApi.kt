package app.settings

import app.ixnetia.android.network.models.AllAppsModel
import app.ixnetia.android.network.response.AllAppsResponse
import app.ixnetia.android.network.response.LogOutResponse
import uk.e0_2
import wk.j_2
import wk.o_2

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
    @o_2("user/user-app")
    suspend fun fetchAllApps(
        @j_2 headers: Map<String, String>,
        @wk.a_2 body: AllAppsModel,
    ): e0_2<AllAppsResponse>

    /**
     * Api to logout the current active user.
     *
     * @param headers The headers to be passed with the request.
     */
    @o_2("user/logout")
    suspend fun logout(
        @j_2 headers: Map<String, String>,
    ): e0_2<LogOutResponse>
}
