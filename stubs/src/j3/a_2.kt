// Name for androidx.core's ContextCompat.checkSelfPermission.
package j3

import android.content.Context
import androidx.core.content.ContextCompat

object a_2 {
    fun checkSelfPermission(context: Context, permission: String): Int = ContextCompat.checkSelfPermission(context, permission)
}
