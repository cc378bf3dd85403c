/*
 * Routes a click to one of nine screen-specific handlers chosen by the constructor's kind, so a
 * single listener class serves share, phone-bind, login, album, chat, route-filter, city-list and
 * text-selection views. Each branch casts owner and payload to the types that branch expects; a
 * listener built with a kind whose owner or payload types don't match throws ClassCastException
 * only when clicked. Kinds 0 to 7 have their own branches, and any other value falls to the
 * popup-menu selection branch. Fields such as shareBean, listener and pageState are read at click
 * time, so later changes to the owner are seen.
 */
package com.sellafen.slytherin.biz_common.fragment.collection

import android.view.View
import android.widget.EditText
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import app.zalnoren.proto.EventType
import app.log.AppLog
import app.resources.LanguageManager
import app.jalvenor.RouteFilterData
import app.selection.PopupMenuItem
import app.share.ShareManager
import app.evnorex.NetworkUtils
import app.tracking.TrackEvent2
import app.tracking.TrackerFactory
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.StringUtils
import com.ixrara.slytherin.data.bean.share.ShareType
import com.hjq.toast.Toaster
import com.dorbevo.sigma.account.bind.PhoneBindBottomSheetFragment
import com.dorbevo.sigma.account.bind.PhoneBindViewModel
import com.dorbevo.sigma.account.bind.submitVerifyCode
import com.dorbevo.sigma.account.databinding.LayoutPhoneBindCodeBinding
import com.dorbevo.sigma.account.login.SNSLoginActivity
import com.dorbevo.sigma.album.api.data.Item
import com.dorbevo.sigma.album.api.ui.NoSlotBottomGoNextViewAdapter
import com.dorbevo.sigma.chat.R
import com.dorbevo.sigma.chat.binder.RecommendEvent
import com.dorbevo.sigma.chat.binder.RecommendMessageBinder
import com.dorbevo.sigma.chat.databinding.ChatInputViewLayoutBinding
import com.dorbevo.sigma.chat.page.ChatViewModel
import com.dorbevo.sigma.chat.view.ChatInputView
import com.dorbevo.sigma.route.dialog.LordeVioFilterDialogFragment
import com.dorbevo.sigma.run.diary.adapter.CallaRenCityAdapter
import com.dorbevo.sigma.view.selection.TextSelectionComponentsView
import kotlinx.coroutines.launch

// Click handlers of several screens, selected by [kind].
class CollectionClickListener2(
  val kind: Int,
  val owner: Any?,
  val payload: Any?,
) : View.OnClickListener {
  override fun onClick(view: View) {
    when (kind) {
      0 -> {
        val self = owner as PieceCollectionShareFragment
        val shareManager = payload as ShareManager
        val shareBean = self.shareBean
        // With no share bean yet, the click does nothing: neither the report nor the share call
        // runs.
        if (shareBean != null) {
          PieceCollectionShareFragment.reportShareClick("2")
          shareManager.share(self.requireActivity(), shareBean, ShareType.WX_LINK)
        }
      }
      1 -> {
        val self = owner as LayoutPhoneBindCodeBinding
        val phoneBindFragment = payload as PhoneBindBottomSheetFragment
        // A disabled send button turns the click into a no-op, even though the handler stays
        // attached.
        if (self.sendCodeButton.isEnabled) {
          val viewModel = phoneBindFragment.viewModel
          val code = self.codeInput.text.toString()
          // Submission happens only in the VerifyCode UI state; in any other state the entered
          // code is ignored.
          val currentState = viewModel.uiState.value as? PhoneBindViewModel.BindUiState.VerifyCode
          if (currentState != null) {
            // Ignore repeated submits while a request is in flight.
            if (!viewModel.loading.value) {
              // The flag is set before the coroutine is launched, so a second tap that arrives
              // before submitVerifyCode starts is still rejected.
              viewModel.loading.value = true
              viewModel.viewModelScope.launch(
                block = { viewModel.submitVerifyCode(currentState, code) },
              )
            }
          }
        }
      }
      2 -> {
        val self = owner as SNSLoginActivity
        val mobileEditText = payload as EditText
        // The retry request is sent before the tracking event is recorded.
        self.resendVerifyCode(mobileEditText)
        TrackerFactory.getTracker().track(
          TrackEvent2.Builder().apply {
            eventId = 85018
            pageName = "onboarding_sms_login"
            eventName = "onboarding_retry_send_msg"
            eventType = EventType.CLICK
          },
        )
      }
      3 -> {
        val self = owner as NoSlotBottomGoNextViewAdapter
        val item = payload as Item
        val listener = self.listener
        if (listener != null) {
          // A click before a listener is assigned is dropped.
          listener.onItemClick(view, item)
        }
      }
      4 -> {
        val self = owner as RecommendMessageBinder.ViewHolder
        val question = payload as String
        // The clicked question text is wrapped in a RecommendClick event and handed to the
        // holder's callback.
        self.onClick.invoke(RecommendEvent.RecommendClick(question))
      }
      5 -> {
        val self = owner as ChatInputView
        val binding = payload as ChatInputViewLayoutBinding
        val pageState = self.pageState
        // While the chat is waiting on a reply, sending is blocked and only a toast is shown.
        if (pageState != ChatViewModel.ChatState.Waiting) {
          if (!NetworkUtils.isNetworkAvailable(self.context)) {
            AppLog.logInfo("Sig-View-Input", "No network")
            Toaster.showShort(StringUtils.getString(R.string.aiChat_sendNetworkError))
          } else {
            val msg = self.binding.etInputContent.text.toString()
            AppLog.logInfo("Sig-View-Input", "Send button clicked, message: $msg")

            // Blank input, including whitespace-only text, shows a toast and sends nothing.
            if (msg.isBlank()) {
              Toaster.showShort(StringUtils.getString(R.string.aiChat_notTypeAnything))
            } else {
              val actionListener = self.chatInputActionListener
              if (actionListener != null) {
                actionListener.onSendMessage(msg, self.referMessage)
              }

              TrackerFactory.getTracker().track(
                TrackEvent2.Builder().apply {
                  eventId = 84542
                  pageName = "tab_page_ai_qa"
                  eventName = "appframe_text_send"
                  eventType = EventType.CLICK
                },
              )

              // Input is cleared, the reference bar hidden and the keyboard closed only in
              // keyboard mode; in other modes the text and reference stay as they are.
              if (self.inputMode == ChatInputView.InputMode.Keyboard) {
                val editText = binding.etInputContent
                editText.setText(null)
                editText.clearFocus()
                binding.groupRefer.visibility = View.GONE
                binding.referText.text = ""

                // Resetting referMessage after sending keeps the next message from carrying the
                // old reference.
                self.referMessage = null
                KeyboardUtils.hideSoftInput(binding.etInputContent)
              }
            }
          }
        } else if (pageState == ChatViewModel.ChatState.Waiting) {
          val toastContent = if (self.pageName == "sport_summary") {
            // For the sport summary page the "{cellModel}" placeholder is replaced,
            // case-sensitively, with the localized sports summary title; other pages get the plain
            // replying text.
            LanguageManager.getLocalizedString(R.string.aiChat_sigGenerating).replace(
              "{cellModel}",
              LanguageManager.getLocalizedString(R.string.aiChat_sportsSummaryTitle),
              false,
            )
          } else {
            LanguageManager.getLocalizedString(R.string.aiChat_sigReplying)
          }
          Toaster.showShort(toastContent)
        }
      }
      6 -> {
        val self = owner as LordeVioFilterDialogFragment
        val item = payload as RouteFilterData
        val onConfirm = self.onConfirm
        if (onConfirm != null) {
          // Confirms with the chosen filter's type and an empty set, then always closes the
          // dialog, whether or not a callback is set.
          onConfirm.invoke(item.type, emptySet())
        }
        // Dismissing with state loss allowed keeps the close from failing after the fragment's
        // state has been saved.
        self.dismissAllowingStateLoss()
      }
      7 -> {
        val self = owner as CallaRenCityAdapter.ViewHolder
        val adapter = payload as CallaRenCityAdapter
        val bindingAdapterPosition = self.bindingAdapterPosition
        // bindingAdapterPosition is NO_POSITION while the holder is detached or being rebound; the
        // guard keeps items from being indexed with that value.
        if (bindingAdapterPosition != RecyclerView.NO_POSITION) {
          val onItemClick = adapter.onItemClick
          if (onItemClick != null) {
            onItemClick.invoke(adapter.items[bindingAdapterPosition], bindingAdapterPosition)
          }
        }
      }
      else -> {
        val self = owner as PopupMenuItem
        val selectionView = payload as TextSelectionComponentsView
        val selectionText = selectionView.selectionHandler.selectionText
        // Selection ends only if the menu item's filter accepts the current start index and
        // selected text.
        if (self.filter(selectionView.selectionHandler.startIndex, selectionText)) {
          selectionView.selectionHandler.endSelection()
        }
      }
    }
  }
}
