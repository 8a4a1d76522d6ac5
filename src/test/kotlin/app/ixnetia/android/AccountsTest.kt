/*
 * Robolectric tests of the account flows: sign-up, sign-in, profiles, password change, logout,
 * account deletion and the admin's paged app list, all through ApiClient.create(). setUp gets a
 * master token with the demo client id and secret, and every request that needs one passes it. The
 * result helper drives each check: it clears a LiveData, runs one coroutine call and waits for a
 * new value. That way each assertion reads the outcome of exactly that call, and failures are
 * checked by the server's message text.
 */
package app.ixnetia.android

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.AsyncPagingDataDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.ixnetia.android.network.models.login.LoginData
import app.ixnetia.android.network.response.AllAppsResponse
import app.settings.ApiClient
import app.settings.AppApi
import app.settings.PageListState
import app.viewmodel.AdminLogoutServiceCoroutine
import app.viewmodel.AdminViewModel
import app.viewmodel.LoginForgotPasswordCoroutine
import app.viewmodel.LoginGetUserProfileCoroutine
import app.viewmodel.LoginRegisterUserCoroutine
import app.viewmodel.LoginVerifyUserCoroutine
import app.viewmodel.LoginViewModel
import app.viewmodel.ProfileChangePasswordCoroutine
import app.viewmodel.ProfileDeleteAccountCoroutine
import app.viewmodel.ProfilePerformLogoutCoroutine
import app.viewmodel.ProfileUpdateUserProfileDataCoroutine
import app.viewmodel.ProfileViewModel
import auth.AuthStore
import base.BaseRepository
import com.google.gson.JsonObject
import constants.AppConstants
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import network.Resource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.LoginRepository
import repository.ProfileRepository
import repository.SplashGetTokensCoroutine
import repository.SplashRepository
import repository.UserLoginCoroutine
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class AccountsTest {
    /**
     * The master token fetched in setUp, sent with login, registration and profile requests.
     */
    private lateinit var master: String
    /**
     * Both getters build a new view model on every access. A test that must read the LiveData a
     * call wrote therefore keeps the instance in a local first.
     */
    private val login get() = LoginViewModel(LoginRepository(ApiClient.create()))
    private val profile get() = ProfileViewModel(ProfileRepository(ApiClient.create()))

    @Before
    fun setUp() {
        reset()
        AppConstants.AMS_CLIENT_ID = "demo-client"
        AppConstants.AMS_CLIENT_SECRET = "demo-secret"
        @Suppress("UNCHECKED_CAST")
        val tokens = runBlocking { SplashGetTokensCoroutine(SplashRepository(ApiClient.create(), null, null)).invoke() } as Response<JsonObject>
        master = tokens.body()!!["token"].asString
    }

    /** Runs [call] and gives what [live] then holds. */
    private fun <T> result(live: MutableLiveData<T>, call: suspend () -> Unit): T {
        // Clearing first lets the wait tell this call's value apart from one left by an earlier
        // call on the same LiveData. Without it, a second result would return the old value at
        // once.
        live.value = null
        runBlocking { call() }
        // A posted value reaches the LiveData only later on the main looper, so the test waits
        // instead of reading it at once.
        assertTrue(idleUntil { live.value != null })
        return live.value!!
    }

    private fun <T> PageListState<T>.data() = (this as PageListState.Success<T>).data
    private val PageListState<*>.message get() = (this as PageListState.Failure).message

    private fun signIn(email: String, password: String): LoginData {
        val vm = login
        return result(vm.loginLiveData) { vm.performLogin(hashMapOf("email_address" to email, "password" to password), master) }.data()
    }

    @Test
    fun registerVerifyAndForgotPasswordWhileATakenEmailIsRefused() {
        val vm = login
        val cara = result(vm.registerLiveData) { LoginRegisterUserCoroutine(vm, "cara@example.com", "secret-cara", master)() }.data()
        assertEquals("cara@example.com", cara.email_address)
        // Registering the same email again must give Failure with the server's text.
        assertEquals("Email already registered", result(vm.registerLiveData) { LoginRegisterUserCoroutine(vm, "cara@example.com", "other-pw", master)() }.message)
        // Verification reports the just-registered address as known and a never-registered one as
        // unknown.
        assertTrue(result(vm.verifyUserLiveData) { LoginVerifyUserCoroutine(vm, "cara@example.com", master)() }.data().is_registered)
        assertFalse(result(vm.verifyUserLiveData) { LoginVerifyUserCoroutine(vm, "dan@example.com", master)() }.data().is_registered)
        assertEquals("A reset link was sent to ana@example.com", result(vm.forgotPasswordLiveData) { LoginForgotPasswordCoroutine(vm, "ana@example.com", master)() }.data().message)
        assertEquals("No account for dan@example.com", result(vm.forgotPasswordLiveData) { LoginForgotPasswordCoroutine(vm, "dan@example.com", master)() }.message)
    }

    @Test
    fun eachUserSignsInWithTheirOwnPasswordAndGetsTheirOwnProfile() {
        val ana = signIn("ana@example.com", "secret-ana")
        val ben = signIn("ben@example.com", "secret-ben")
        val vm = login
        // One user's email with the other user's password is refused.
        assertEquals("Wrong email or password", result(vm.loginLiveData) { vm.performLogin(hashMapOf("email_address" to "ana@example.com", "password" to "secret-ben"), master) }.message)
        assertEquals("Ana", result(vm.profileLiveData) { LoginGetUserProfileCoroutine(vm, ana.token!!, ana.user_id!!)() }.data().first_name)
        assertEquals("Okafor", result(vm.profileLiveData) { LoginGetUserProfileCoroutine(vm, ben.token!!, ben.user_id!!)() }.data().last_name)
        // Profile requests are tied to the token's owner: the first user's token with the second
        // user's id is refused.
        assertEquals("The token is not this user's", result(vm.profileLiveData) { LoginGetUserProfileCoroutine(vm, ana.token!!, ben.user_id!!)() }.message)
    }

    @Test
    fun profileUpdatesAndAPasswordChangeNeedsTheOldPassword() {
        val ben = signIn("ben@example.com", "secret-ben")
        val vm = profile
        val update = hashMapOf("first_name" to "Benjamin", "phone" to "555-0199")
        assertEquals("555-0199", result(vm.profileResult) { ProfileUpdateUserProfileDataCoroutine(vm, update, ben.token!!, master)() }.data().phone)
        val wrong = hashMapOf("old_password" to "guess", "new_password" to "secret-new")
        assertEquals("The old password is wrong", result(vm.changePasswordLiveData) { ProfileChangePasswordCoroutine(vm, wrong, ben.token!!, master)() }.message)
        val right = hashMapOf("old_password" to "secret-ben", "new_password" to "secret-new")
        // The profile returned after the change still has the updated first name, so the earlier
        // update was kept.
        assertEquals("Benjamin", result(vm.changePasswordLiveData) { ProfileChangePasswordCoroutine(vm, right, ben.token!!, master)() }.data().first_name)
        // The new password signs in to the same account.
        assertEquals(ben.user_id, signIn("ben@example.com", "secret-new").user_id)
    }

    @Test
    fun logoutEndsTheTokenAndDeleteTheAccountEachRunningItsCallbackBeforeObserversOnlyOnSuccess() {
        // The extra account is registered once. The loop then logs out an existing user, and on
        // its second pass deletes this account.
        val eve = login
        result(eve.registerLiveData) { LoginRegisterUserCoroutine(eve, "eve@example.com", "secret-eve", master)() }
        for (delete in listOf(false, true)) {
            val token = (if (delete) signIn("eve@example.com", "secret-eve") else signIn("ana@example.com", "secret-ana")).token!!
            val vm = profile
            val live = if (delete) vm.deleteAccountLiveData else vm.logoutLiveData
            var signedOut = 0
            var seenSignedOut = false
            // The observer records whether the callback had already run exactly once when Success
            // reached observers, which proves the callback runs first.
            live.observeForever { if (it is PageListState.Success) seenSignedOut = signedOut == 1 }
            suspend fun run() = if (delete) ProfileDeleteAccountCoroutine(vm, token) { signedOut++ }() else ProfilePerformLogoutCoroutine(vm, token) { signedOut++ }()
            assertEquals(if (delete) "Account deleted" else "Logged out", result(live) { run() }.data().message)
            assertTrue(seenSignedOut)
            // Repeating the call with the now-ended token fails. The counter staying at 1 shows
            // the callback is skipped on failure.
            assertEquals("Invalid token", result(live) { run() }.message)
            assertEquals(1, signedOut)
            val check = login
            // The ended token is also refused by a profile request.
            assertEquals("Invalid token", result(check.profileLiveData) { LoginGetUserProfileCoroutine(check, token, "")() }.message)
        }
        // After the delete pass, the deleted account can no longer sign in.
        assertEquals("Wrong email or password", result(eve.loginLiveData) { eve.performLogin(hashMapOf("email_address" to "eve@example.com", "password" to "secret-eve"), master) }.message)
    }

    @Test
    fun safeApiCallGivesTheServersMessageOrWhyItCouldNotBeReached() {
        val refused = runBlocking { BaseRepository.safeApiCall(UserLoginCoroutine(LoginRepository(ApiClient.create()), "not-a-token", hashMapOf())) }
        assertEquals("Invalid token", refused.message)
        // Set before the next ApiClient.create(). The test expects no server at this address and
        // only checks that the failure message names the host.
        System.setProperty("app.baseUrl", "http://127.0.0.1:9/")
        val unreachable = runBlocking { BaseRepository.safeApiCall(UserLoginCoroutine(LoginRepository(ApiClient.create()), master, hashMapOf())) }
        assertTrue(unreachable.message.contains("127.0.0.1"))
    }

    @Test
    fun adminPagesEachUsersAppsAndLogsOutOnce() {
        // Expected counts are 23 for the first user and 2 for the second. 23 can't arrive in a
        // single page of 20.
        for ((email, password, count) in listOf(Triple("ana@example.com", "secret-ana", 23), Triple("ben@example.com", "secret-ben", 2))) {
            val user = signIn(email, password)
            val vm = AdminViewModel(ApiClient.create(AppApi::class.java))
            vm.userToken = user.token!!
            // The view model gets an AuthStore that already holds the user's token.
            vm.authStore = AuthStore().apply { save("Bearer", user.token!!) }
            val differ = AsyncPagingDataDiffer(Apps, NoUpdates)
            // Each PagingData the view model emits is handed to the differ. collectLatest cancels
            // a submit still running when a newer one arrives.
            vm.viewModelScope.launch { vm.pagedItems.collectLatest { differ.submitData(it) } }
            assertTrue(idleUntil { differ.itemCount > 0 })
            // Reading the last loaded item tells the differ it was accessed, which makes Paging
            // load the following page.
            differ.getItem(differ.itemCount - 1)
            assertTrue(idleUntil { differ.itemCount == count })
            // The first app's name starts with the owner's first name before an apostrophe, so the
            // list belongs to the signed-in user.
            assertEquals(user.first_name, differ.snapshot().first()!!.app_name!!.split("'")[0])
            val logout = AdminLogoutServiceCoroutine(vm)
            assertEquals("Logged out", (result(vm.logoutResult) { logout() } as Resource.Success).data.message)
            // A second logout with the same token gets HTTP 401, which shows the first logout
            // ended the token.
            assertEquals(401, (result(vm.logoutResult) { logout() } as Resource.Error).code)
        }
    }

    /**
     * Items match by app_id and count as unchanged when app_name is equal.
     */
    private object Apps : DiffUtil.ItemCallback<AllAppsResponse.App>() {
        override fun areItemsTheSame(a: AllAppsResponse.App, b: AllAppsResponse.App) = a.app_id == b.app_id
        override fun areContentsTheSame(a: AllAppsResponse.App, b: AllAppsResponse.App) = a.app_name == b.app_name
    }

    private object NoUpdates : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }
}
