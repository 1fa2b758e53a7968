package app.events

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.input.InputFieldController
import com.pelnelio.intellismart.mgvcl.databinding.PreferenceItemViewBinding

/**
 * One contact row (email, phone or IVR number) of the notification preferences; fieldController
 * is kept on the row so a recycled row reuses its input controller.
 */
class PreferenceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val binding: PreferenceItemViewBinding = PreferenceItemViewBinding.bind(view)
    var fieldController: InputFieldController? = null
}
