package repository

/**
 * Matches p1 anywhere in categories; % and _ in p1 act as wildcards.
 */
class CategoriesLikeFilter : Function1<String, String> {
    override fun invoke(p1: String): String {
        // Quotes are doubled so the value stays inside the SQL string literal
        return "categories LIKE '%" + p1.replace("'", "''") + "%'"
    }
}
