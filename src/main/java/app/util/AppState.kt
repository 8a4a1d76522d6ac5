/*
 * Process-wide mutable state: the fields reset to their defaults whenever the process restarts,
 * and only saveCredentials persists anything.
 */
package app.util

import android.content.Context
import android.net.ConnectivityManager
import app.ixnetia.android.network.models.NotificationHandler
import constants.AppConstants
import logging.DeviceLogger

/** The app's run state: launch and notification flags, the saved client credentials, its log and the network check. */
object AppState {
    var isAppLaunched = false
    var notificationHandler: NotificationHandler? = null
    var isNotificationPending = false
    var isFromNotification = false
    var screenId = ""

    /**
     * Every log line carries the AppState tag, and logStartAction only forwards to this.
     */
    fun log(message: String) = DeviceLogger.log("AppState", message)

    fun logStartAction(action: String) = log(action)

    fun saveScreenID(id: String) {
        screenId = id
    }

    /** Keeps the client id and secret for the request headers, and stores them for later starts. */
    fun saveCredentials(context: Context, clientId: String, clientSecret: String) {
        // apply writes in the background; the AppConstants fields set below make the new values
        // visible to this run at once.
        context.getSharedPreferences("MY_NEW_PREFERENCES", Context.MODE_PRIVATE).edit()
            .putString("AMS_CLIENT_ID", clientId).putString("AMS_CLIENT_SECRET", clientSecret).apply()
        AppConstants.AMS_CLIENT_ID = clientId
        AppConstants.AMS_CLIENT_SECRET = clientSecret
    }

    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A missing active network reads as not connected; the check needs the
        // ACCESS_NETWORK_STATE permission.
        return connectivityManager.activeNetworkInfo?.isConnected == true
    }
}
