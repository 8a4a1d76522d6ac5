/*
 * A mutable holder of three image options, each with a default.
 */
package listing

/** How the post list shows its images. */
class ListingStyle {
    var centerCropImages: Boolean = false
    var imageShape: String = "soft_corner"
    var imageRatio: String = "1:1"
}
