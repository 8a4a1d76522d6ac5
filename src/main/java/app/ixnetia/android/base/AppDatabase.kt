package app.ixnetia.android.base

/** The app's local store of pages; nothing reads or writes it yet. */
class AppDatabase
