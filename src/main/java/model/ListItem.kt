package model

/** An entry of a menu or a filtered or sorted list. */
class ListItem(val id: String?, val title: String?)
