/*
 * Loads numbered pages of apps with the user's bearer token, and clears the auth store when the
 * server answers 401.
 */
package paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.ixnetia.android.network.models.AllAppsModel
import app.ixnetia.android.network.response.AllAppsResponse
import app.settings.AppApi
import auth.AuthStore
import base.BaseRepository
import java.io.IOException

/** Pages the user's apps; an answer that the token is no longer valid signs the user out of [authStore]. */
class LogoutPagingSource(
    private val api: AppApi,
    private val userToken: String,
    private val authStore: AuthStore,
) : PagingSource<Int, AllAppsResponse.App>() {

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, AllAppsResponse.App> {
        // Keys are page numbers starting at 1; the first load comes with no key.
        val page = params.key ?: 1
        val response = try {
            api.fetchAllApps(mapOf("Authorization" to "Bearer $userToken", "X-App-Device-Type" to "android"), AllAppsModel(page, PAGE_SIZE))
        } catch (e: IOException) {
            return LoadResult.Error(e)
        }
        val body = response.body()
        // Sign-out runs before the error return, so a 401 both clears the store and yields Error.
        if (response.code() == 401) authStore.clear()
        if (!response.isSuccessful || body == null) return LoadResult.Error(IOException(BaseRepository.errorMessage(response)))
        // With total_pages 2, page 1 gives next 2 and no prev, and page 2 gives prev 1 and no
        // next.
        return LoadResult.Page(body.data.orEmpty(), if (page > 1) page - 1 else null, if (page < body.total_pages) page + 1 else null)
    }

    override fun getRefreshKey(state: PagingState<Int, AllAppsResponse.App>): Int? =
        state.anchorPosition?.let { state.closestPageToPosition(it)?.prevKey?.plus(1) }

    companion object {
        const val PAGE_SIZE = 20
    }
}
