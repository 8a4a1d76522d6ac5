package entity

import app.ixnetia.android.network.response.AttributesData
import app.ixnetia.android.network.response.Categories
import app.ixnetia.android.network.response.Content
import app.ixnetia.android.network.response.Tags

/** A page as the app stores it. */
data class PageEntity(
    val title: String? = null,
    val pageId: String? = null,
    val parentId: String? = null,
    val menuOrder: Int? = null,
    val date: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val content: List<Content>? = null,
    val link: String? = null,
    val featuredMedia: String? = null,
    val excerpt: String? = null,
    val template: String? = null,
    val commentStatus: String? = null,
    val guid: String? = null,
    val featuredMediaId: Int? = null,
    val meta: List<String>? = null,
    val pingStatus: String? = null,
    val dateGmt: String? = null,
    val authorId: Int? = null,
    val modifiedGmt: String? = null,
    val commentCount: Int? = null,
    val viewCount: Int? = null,
    val likeCount: Int? = null,
    val shareCount: Int? = null,
    val sortOrder: Int? = null,
    val authorName: String? = null,
    val authorImage: String? = null,
    val level: Int? = null,
    val pageType: String? = null,
    val categories: List<Categories>? = null,
    val isSticky: Boolean? = null,
    val isFeatured: Boolean? = null,
    val format: String? = null,
    val tags: List<Tags>? = null,
    val classList: List<String>? = null,
    val attributesData: List<AttributesData>? = null,
)
