/*
 * Models the page-list and app-list JSON that Gson fills. Gson matches property names exactly, so
 * keys such as menuOrder and total_pages must arrive spelled as they are written here. Every
 * constructor parameter has a default, which gives each class a no-argument constructor, so a
 * missing key keeps null or the listed default.
 */
package app.ixnetia.android.network.response

/** A page as the back end sends it. */
data class GetAllPagesResponseList(
    val title: String? = null,
    val id: String? = null,
    val parent: String? = null,
    val menuOrder: Int? = null,
    val date: String? = null,
    val modified: String? = null,
    val slug: String? = null,
    val status: String? = null,
    val content: ArrayList<Content>? = null,
    val link: String? = null,
    val type: String? = null,
    val featuredMedia: String? = null,
    val excerpt: String? = null,
    val template: String? = null,
    val commentStatus: String? = null,
    val guid: String? = null,
    val featuredMediaId: Int? = null,
    val meta: ArrayList<String>? = null,
    val pingStatus: String? = null,
    val dateGmt: String? = null,
    val password: String? = null,
    val links: String? = null,
    val authorId: Int? = null,
    val modifiedGmt: String? = null,
    val commentCount: Int? = null,
    val viewCount: Int? = null,
    val likeCount: Int? = null,
    val shareCount: Int? = null,
    val sortOrder: Int? = null,
    val author: AuthorData? = null,
    val level: Int? = null,
    val pageType: String? = null,
    val categories: ArrayList<Categories>? = null,
    val isSticky: Boolean? = null,
    val isFeatured: Boolean? = null,
    val format: String? = null,
    val tags: ArrayList<Tags>? = null,
    val classList: ArrayList<String>? = null,
    val attributesData: ArrayList<AttributesData>? = null,
)

/** A block of a page's text. */
data class Content(val rendered: String? = null)

/**
 * The nested author of a page; its id is text, while the page's own authorId is an Int.
 */
data class AuthorData(val authorId: String? = null, val authorName: String? = null, val authorImage: String? = null)

data class Categories(val id: String? = null, val name: String? = null)

data class Tags(val id: String? = null, val name: String? = null)

/**
 * The same shape as AttributeValues in the models package, with the attribute's name added.
 */
data class AttributesData(val name: String? = null, val values: List<String>? = null)

/** A page of the user's apps. */
class AllAppsResponse(val data: List<App>? = null, val page: Int = 1, val total_pages: Int = 1) {
    // page and total_pages both default to 1, so a body that lacks them reads as the only page.
    class App(val app_id: String? = null, val app_name: String? = null)
}

class LogOutResponse(val message: String? = null)
