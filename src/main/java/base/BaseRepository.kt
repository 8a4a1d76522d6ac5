/*
 * Wraps Retrofit calls so callers get a PageListState instead of exceptions, and pulls a readable
 * message out of failed responses. The generic safeApiCall is the single path. The typed overloads
 * only fix T for each request class, so callers need no type argument.
 */
package base

import app.ixnetia.android.network.models.login.ForgotPasswordData
import app.ixnetia.android.network.models.login.LoginData
import app.ixnetia.android.network.models.login.LogoutData
import app.ixnetia.android.network.models.login.VerifyUserData
import app.ixnetia.android.network.models.userProfile.ProfileData
import app.settings.PageListState
import com.google.gson.JsonParser
import repository.ChangePasswordCoroutine
import repository.ForgotPasswordCoroutine
import repository.GetUserProfileCoroutine
import repository.LogoutUserCoroutine
import repository.RegisterUserCoroutine
import repository.UpdateUserDetailsCoroutine
import repository.UserLoginCoroutine
import repository.VerifyUserCoroutine
import retrofit2.Response

open class BaseRepository {
    companion object {
        /**
         * Runs a back-end call: Success with the answer's data, or Failure with the server's message (or the
         * reason the server couldn't be reached).
         */
        @Suppress("UNCHECKED_CAST")
        suspend fun <T> safeApiCall(call: suspend () -> Any?): PageListState<T> = try {
            // The cast is unchecked. A call that returns something other than a Response throws
            // here and becomes Failure like any other exception.
            val response = call() as Response<T>
            val body = response.body()
            // A 2xx with a null body counts as failure. For example, a 204 gives Failure("HTTP
            // 204"), because there is no error body to read.
            if (response.isSuccessful && body != null) PageListState.Success(body) else PageListState.Failure(errorMessage(response))
        } catch (e: Exception) {
            // An exception without a message falls back to its toString, so the text is never
            // null.
            PageListState.Failure(e.message ?: e.toString())
        }

        /** The "message" of an error answer, else its HTTP status. */
        fun errorMessage(response: Response<*>): String = try {
            // A null error body, non-JSON text, or a missing or non-string message all land in the
            // catch. For example, a 500 with an HTML body gives "HTTP 500".
            JsonParser.parseString(response.errorBody()!!.string()).asJsonObject["message"].asString
        } catch (e: Exception) {
            "HTTP ${response.code()}"
        }

        suspend fun safeApiCall(call: ForgotPasswordCoroutine) = safeApiCall<ForgotPasswordData> { call.invoke() }
        suspend fun safeApiCall(call: GetUserProfileCoroutine) = safeApiCall<ProfileData> { call() }
        suspend fun safeApiCall(call: RegisterUserCoroutine) = safeApiCall<LoginData> { call() }
        suspend fun safeApiCall(call: VerifyUserCoroutine) = safeApiCall<VerifyUserData> { call() }
        suspend fun safeApiCall(call: UserLoginCoroutine) = safeApiCall<LoginData> { call() }
        suspend fun safeApiCall(call: ChangePasswordCoroutine) = safeApiCall<ProfileData> { call() }
        suspend fun safeApiCall(call: LogoutUserCoroutine) = safeApiCall<LogoutData> { call() }
        suspend fun safeApiCall(call: UpdateUserDetailsCoroutine) = safeApiCall<ProfileData> { call() }
    }
}
