/*
 * Holds the profile repository and the LiveData fields that the profile coroutine classes post
 * into. It runs no requests itself.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ixnetia.android.network.models.login.LogoutData
import app.ixnetia.android.network.models.userProfile.ProfileData
import app.settings.PageListState
import repository.ProfileRepository

class ProfileViewModel(
    val repository: ProfileRepository
) : ViewModel() {
    val profileResult = MutableLiveData<PageListState<ProfileData>>()
    val fetchProfileResult = MutableLiveData<PageListState<ProfileData>>()
  val logoutLiveData = MutableLiveData<PageListState<LogoutData>>()
  /**
   * Delete-account results share the LogoutData type with logout, and password changes reuse
   * ProfileData.
   */
  val deleteAccountLiveData = MutableLiveData<PageListState<LogoutData>>()
  val changePasswordLiveData = MutableLiveData<PageListState<ProfileData>>()
}
