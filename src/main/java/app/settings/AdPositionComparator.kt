/*
 * Orders ad entries ascending by ad_position converted to Int; a null entry on either side throws.
 */
package app.settings

import app.ixnetia.android.network.response.settingsResponse.AppMonetizationData

class AdPositionComparator : Comparator<AppMonetizationData> {
    override fun compare(o1: AppMonetizationData?, o2: AppMonetizationData?): Int {
        return o1!!.ad_position.toInt().compareTo(o2!!.ad_position.toInt())
    }
}
