/*
 * Backs the splash screen with the API service, an optional database and an optional content API.
 * It converts stored page entities into API response objects and supplies default headers that
 * need no instance. Token fetching starts from getDefaultHeaders and then adds the client secret
 * itself.
 */
package repository

import app.ixnetia.android.base.AppDatabase
import app.ixnetia.android.network.response.AttributesData
import app.ixnetia.android.network.response.AuthorData
import app.ixnetia.android.network.response.Categories
import app.ixnetia.android.network.response.Content
import app.ixnetia.android.network.response.GetAllPagesResponseList
import app.ixnetia.android.network.response.Tags
import app.settings.ApiService
import app.settings.ContentApi
import base.BaseRepository
import app.util.AppConfig
import entity.PageEntity
import constants.AppConstants

/**
 * database and contentApi are nullable, so code using them must handle their absence.
 */
class SplashRepository(
    val api: ApiService,
    val database: AppDatabase?,
    val contentApi: ContentApi?
) : BaseRepository() {

    /**
     * Default value line to set demo ore live mode
     */
    val isDemoMode: Boolean = AppConfig.isDemoMode
    /**
     * As a member extension, this can only be called inside this class or in a scope that has a
     * SplashRepository receiver. Fields are passed by position, so their order must match the
     * GetAllPagesResponseList constructor.
     */
    fun PageEntity.toPagesResponseList(): GetAllPagesResponseList {
        // The list fields are cast, not copied, so each must already be an ArrayList or a
        // ClassCastException is thrown. Three positions get null, and the author object is rebuilt
        // from authorId, authorName and authorImage.
        return GetAllPagesResponseList(
            this.title,
            this.pageId,
            this.parentId,
            this.menuOrder,
            this.date,
            this.modified,
            this.slug,
            this.status,
            this.content as ArrayList<Content>,
            this.link,null,
            this.featuredMedia,
            this.excerpt,
            this.template,
            this.commentStatus,
            this.guid,
            this.featuredMediaId,
            this.meta as ArrayList<String>,
            this.pingStatus,
            this.dateGmt,null,null,
            this.authorId,
            this.modifiedGmt,
            this.commentCount,
            this.viewCount,
            this.likeCount,
            this.shareCount,
            this.sortOrder,
            AuthorData(this.authorId.toString(),authorName = this.authorName,authorImage = this.authorImage),
            this.level,
            this.pageType,
            this.categories as ArrayList<Categories>,
            this.isSticky,
            this.isFeatured,
            this.format,
            this.tags as ArrayList<Tags>,
            this.classList as ArrayList<String>,
            this.attributesData as ArrayList<AttributesData>
        )
    }
    /**
     * Lives in the companion so headers can be built without a SplashRepository instance.
     */
    companion object{

        /**
         * This method returns the basic headers required for any request
         */
        fun getDefaultHeaders(): HashMap<String, String> {
            // Unlike buildHeaders in the login and profile repositories, this adds no
            // Authorization or AmsMasterToken entry; callers add what they need to the returned
            // new map.
            val headers = HashMap<String, String>()
            headers["Content-Type"] = "application/json"
            headers["Accept"] = "application/json"
            headers["X-App-Device-Type"] = "android"
            try {
                headers["X-App-Ver"] = "1.1.5"
            } catch (e: Exception) {
                headers["X-App-Ver"] = "1.0.0"
            }
            headers["X-App-Code-Ver"] = "1.1.25"
            headers["UDID"] = AppConstants.UDID
            headers["AmsClientID"] = AppConstants.AMS_CLIENT_ID

            if (AppConstants.IS_DEMO_MODE_ENABLED) {
                headers["X-App-Demo-Token"] = "DEMO_TOKEN_PLACEHOLDER"
            }

            return headers
        }
    }
}
