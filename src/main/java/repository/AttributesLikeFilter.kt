package repository

/**
 * Matches p1 anywhere in attributes_data; % and _ in p1 act as wildcards.
 */
class AttributesLikeFilter : Function1<String, String> {
    override fun invoke(p1: String): String {
        // Quotes are doubled so the value stays inside the SQL string literal
        return "attributes_data LIKE '%" + p1.replace("'", "''") + "%'"
    }
}
