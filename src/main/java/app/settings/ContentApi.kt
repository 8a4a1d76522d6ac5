package app.settings

/** The back end's content service; the app calls none of its requests yet. */
interface ContentApi
