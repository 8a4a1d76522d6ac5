/*
 * Builds a simple dialog in code from a BottomSheetParams the caller sets before showing it, and
 * runs dismissCallback whenever the dialog goes away.
 */
package bottomsheet

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment

/** What a bottom sheet shows. */
class BottomSheetParams {
    var title: String = ""
    var message: String = ""
    var closeButtonText: String = ""
    var showCloseButton: Boolean = true
}

/** A sheet with a title, a message and a close button; the "root" sheet can't be dismissed. */
class BottomSheetFragment : DialogFragment() {
    /**
     * Read only in onCreateView, so changes made after the view is built don't show.
     */
    var params = BottomSheetParams()
    var dismissCallback: () -> Unit = {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, or any value other than "root", the dialog stays cancelable by the
        // back button or an outside tap.
        isCancelable = arguments?.getString("bottom_sheet") != "root"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // These padding values are pixels, not dp.
            setPadding(48, 48, 48, 48)
            addView(TextView(context).apply { text = params.title; textSize = 20f })
            addView(TextView(context).apply { text = params.message })
            addView(Button(context).apply {
                text = params.closeButtonText
                visibility = if (params.showCloseButton) View.VISIBLE else View.GONE
                // dismiss() leads to onDismiss, so the close button also runs dismissCallback.
                setOnClickListener { dismiss() }
            })
        }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback()
    }
}
