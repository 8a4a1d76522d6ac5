/*
 * One mutable shape covers all three kinds of entry; the fields a kind lacks stay null, and
 * children nest recursively.
 */
package app.pages.ui

/** An entry of a list: a page (with its parent and children), a category (with its image) or a tag (with its name). */
class PageEntry {
    var id: String? = null
    var title: String? = null
    var parent: String? = null
    var children: List<PageEntry>? = null
    var imageUrl: String? = null
    var name: String? = null
}
