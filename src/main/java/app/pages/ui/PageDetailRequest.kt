package app.pages.ui

/** The page a detail screen shows. */
class PageDetailRequest(val pageId: String?)
