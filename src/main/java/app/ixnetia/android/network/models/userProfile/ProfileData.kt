package app.ixnetia.android.network.models.userProfile

/** A user's profile. */
class ProfileData(
    val user_id: String? = null,
    val email_address: String? = null,
    val first_name: String? = null,
    val last_name: String? = null,
    val phone: String? = null,
)
