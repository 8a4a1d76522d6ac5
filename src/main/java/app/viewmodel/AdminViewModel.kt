/*
 * Holds the api client, a cached paging flow of logout items, and the LiveData that receives admin
 * logout results.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.ixnetia.android.network.response.LogOutResponse
import app.settings.AppApi
import auth.AuthStore
import network.Resource
import paging.LogoutPagingSource

class AdminViewModel(
    val api: AppApi,
) : ViewModel(){
    var userToken =""
    var authStore: AuthStore? = null
  /**
   * The factory reads userToken and authStore each time the pager builds a LogoutPagingSource, so
   * authStore must be set before the flow is collected or the !! throws. A changed userToken
   * applies only to the next source the pager builds.
   */
  val  pagedItems  =   Pager(
        PagingConfig(pageSize = LogoutPagingSource.PAGE_SIZE),
        pagingSourceFactory = {
            LogoutPagingSource(api, userToken,
                authStore!!
            )
        }
    ).flow.cachedIn(viewModelScope)

    val logoutResult = MutableLiveData<Resource<LogOutResponse>>()

}
