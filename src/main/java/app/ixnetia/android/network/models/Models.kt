/*
 * Plain request and notification models. NotificationHandler's fields start as empty strings
 * rather than null, so readers can use them without null checks.
 */
package app.ixnetia.android.network.models

/** The body of the apps-list request: which page, and how many apps a page holds. */
class AllAppsModel(val page: Int, val limit: Int)

/** The values an attribute can take. */
class AttributeValues(val values: List<String>?)

/** What a notification opens: the item, its type and where it lives. */
class NotificationHandler {
    var item_title = ""
    var item_id = ""
    var slug = ""
    var item_type = ""
    var web_view_url = ""
    var post_type = ""
    var rest_base = ""
}
