package clicklistener

import android.view.View
import app.chart.model.ReferMessage
import com.dorbevo.sigma.chat.databinding.ChatInputViewLayoutBinding
import com.dorbevo.sigma.chat.view.ChatInputView

/**
 * The close button of the input bar's quote: drops the quoted message and hides the quote bar.
 */
class ReferCloseClickListener(
    private val binding: ChatInputViewLayoutBinding,
    private val inputView: ChatInputView
) : View.OnClickListener {
    override fun onClick(v: View) {
        // An empty quote is how the input view shows "no quote": it hides the quote bar.
        inputView.referMessage = ReferMessage()
        binding.groupRefer.visibility = View.GONE
    }
}
