package app.tags.view

/** How the chosen categories show their images: cropped to fill, or fitted whole. */
class CategorySelection(val cropImage: Boolean)
