/*
 * Shows a form where a scholarship winner enters a recipient name, phone and postal address, plus
 * a prize size when the "needSize" argument is "true", and saves it through the view model. Text
 * watchers, focus changes, soft-keyboard changes and size taps all call updateSubmitButton, which
 * enables the save button only when every required field is filled. A tap on save checks the size,
 * then the name, phone and address in that order, and sends a request only if all pass. The view
 * model's state drives the result: a saved commit navigates to the agreement screen, and a
 * complete winner record pops back past it.
 */
package com.dorbevo.sigma.run.fragment

import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.lifecycle.lifecycleScope
import app.request.SchoolReceiverAddressRequest
import app.run.coroutine.FetchSchoolUserDeliveredCoroutine
import kotlinx.coroutines.launch
import by.kirich1409.viewbindingdelegate.viewBinding
import com.airbnb.mvrx.MavericksView
import com.airbnb.mvrx.fragmentViewModel
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ClickUtils
import com.sellafen.slytherin.biz_common.base.fragment.BaseFragment
import com.gyf.immersionbar.ImmersionBar
import com.hjq.toast.Toaster
import com.dorbevo.sigma.run.R
import com.dorbevo.sigma.run.adapter.PrizeSizeAdapter
import com.dorbevo.sigma.run.databinding.FragmentSchoolGameAddressBinding
import com.dorbevo.sigma.run.state.SchoolWinnerAddressState
import com.dorbevo.sigma.run.viewmodel.SchoolGameAddressViewModel
import com.lorvodex.utils.core.KeyboardUtils
import com.lorvodex.widgets.recyclerviewwidget.decoration.GridSpacingItemDecoration
import outline.RoundCornerOutlineProvider
import res.ResUtils
import devicecompat.hide
import devicecompat.show
import java.util.regex.Pattern
import androidx.navigation.fragment.findNavController

class SchoolGameAddressFragment : BaseFragment(R.layout.fragment_school_game_address), MavericksView {
  val viewBinding by viewBinding(FragmentSchoolGameAddressBinding::bind)

  private val viewModel by fragmentViewModel(SchoolGameAddressViewModel::class)
  /**
   * Set once from the fragment arguments in onViewCreated; it decides both whether the size grid
   * is shown and whether a selected size is required.
   */
  private var needSize = false

  val prizeSizeAdapter by lazy { PrizeSizeAdapter(resources.getStringArray(R.array.prize_size).toList()) }

  internal fun hideViews(vararg views: View) {
    views.forEach { it.visibility = View.GONE }
  }

  internal fun updateCount(count: Int) {
    // A count of 1 or of 72 and above gets the limit color, any other count the normal one; for
    // example 10 is normal and 72 is limit.
    val color = if (count != 1 && count < ADDRESS_MAX_LENGTH) COUNT_NORMAL_COLOR else COUNT_LIMIT_COLOR
    val spanned: Spanned = Html.fromHtml(
      "<font color=\"" + color + "\">" + count + "</font>/<font color=\"#FFFFFFFF\">72</font>",
      Html.FROM_HTML_MODE_COMPACT
    )
    viewBinding.edtAddressCount.setText(spanned.trim())
  }

  private fun containsInvalidChar(text: String): Boolean {
    for (c in text) {
      if (INVALID_CHARS.contains(c)) {
        return true
      }
    }
    return false
  }

  /**
   * Fields are trimmed, so a field holding only spaces counts as empty and keeps the button
   * disabled; when needSize is false the size check always passes.
   */
  fun updateSubmitButton() {
    val name = viewBinding.edtAddressName.text.toString().trim()
    val phone = viewBinding.edtAddressPhone.text.toString().trim()
    val realAddr = viewBinding.edtRealAddress.text.toString().trim()
    val submitButton: View = viewBinding.tvSaveAddressinfo
    val cornerRadius = SizeUtils.dp2px(16f).toFloat()
    submitButton?.let {
      it.outlineProvider = RoundCornerOutlineProvider(cornerRadius)
      it.clipToOutline = true
    }
    val isComplete = name.isNotEmpty() && phone.isNotEmpty() && realAddr.isNotEmpty()

    val isSizeSelected = !needSize || prizeSizeAdapter.selectedPosition >= 0

    if (isComplete && isSizeSelected) {
      submitButton.setBackgroundColor(BUTTON_ENABLED_COLOR)
      submitButton.isEnabled = true
    } else {
      submitButton.setBackgroundColor(BUTTON_DISABLED_COLOR)
      submitButton.isEnabled = false
    }
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // Removing the soft-input listener stops its callback from touching this view's binding after
    // the view is gone.
    KeyboardUtils.hideSoftInput(viewBinding.root)
    KeyboardUtils.removeOnSoftInputChangedListener(activity)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // A missing argument falls back to "false", so the size section stays hidden unless the caller
    // passes exactly "true".
    needSize = arguments?.getString("needSize", "false") == "true"

    ImmersionBar.with(this).apply {
      navigationBarColor(R.color.navigation_bar_color)
      titleBar(viewBinding.clToolBar)
      init()
    }

    if (needSize) {
      viewBinding.llAddressSize.show()
      viewBinding.addressPrizeSizeList.show()
      viewBinding.addressPrizeSizeList.layoutManager = GridLayoutManager(context, 6)
      val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, Resources.getSystem().displayMetrics).toInt()
      viewBinding.addressPrizeSizeList.addItemDecoration(GridSpacingItemDecoration(6, spacing))
      viewBinding.addressPrizeSizeList.adapter = prizeSizeAdapter
    } else {
      viewBinding.llAddressSize.hide()
      viewBinding.addressPrizeSizeList.hide()
    }

    // Posted so the first enable check runs after the view is laid out, once the fields hold any
    // restored text.
    viewBinding.tvSaveAddressinfo.post {
      updateSubmitButton()
    }

    // Tapping a size stores its position and redraws the whole grid, so the previously selected
    // cell loses its highlight, then re-checks the button.
    prizeSizeAdapter.itemClickListener = { position, _ ->
      prizeSizeAdapter.apply {
        selectedPosition = position
        notifyDataSetChanged()
      }
      updateSubmitButton()
    }

    viewBinding.ivBack.setOnClickListener {
      findNavController().popBackStack()
    }

    viewBinding.root.setOnClickListener {
      KeyboardUtils.hideSoftInput(viewBinding.root)
    }

    // Enlarge the touch area of the small clear icons
    val nameClearArea = SizeUtils.dp2px(44f)
    ClickUtils.expandClickArea(viewBinding.ivSchoolAddressNameClear, nameClearArea, nameClearArea, nameClearArea, nameClearArea)
    // Debouncing ignores repeat taps within 500 ms.
    ClickUtils.applySingleDebouncing(viewBinding.ivSchoolAddressNameClear, 500L, View.OnClickListener {
      viewBinding.edtAddressName.text?.clear()
    })

    val phoneClearArea = SizeUtils.dp2px(44f)
    ClickUtils.expandClickArea(viewBinding.ivSchoolAddressPhoneClear, phoneClearArea, phoneClearArea, phoneClearArea, phoneClearArea)
    ClickUtils.applySingleDebouncing(viewBinding.ivSchoolAddressPhoneClear, 500L, View.OnClickListener {
      viewBinding.edtAddressPhone.text?.clear()
    })

    viewBinding.edtAddressName.addTextChangedListener(SchoolAddressTextWatcher(this, viewBinding.edtAddressName))
    viewBinding.edtAddressName.setOnFocusChangeListener { _, _ ->
      updateSubmitButton()
    }

    viewBinding.edtAddressPhone.addTextChangedListener(SchoolAddressTextWatcher(this, viewBinding.edtAddressPhone))
    viewBinding.edtAddressPhone.setOnFocusChangeListener { _, _ ->
      updateSubmitButton()
    }

    viewBinding.edtRealAddress.addTextChangedListener(SchoolAddressTextWatcher(this, viewBinding.edtRealAddress))
    viewBinding.edtRealAddress.setOnFocusChangeListener { _, _ ->
      updateSubmitButton()
    }

    // Each step stops at its first failure and shows its own toast: the missing size, then the
    // name, phone and address checks, so only fully valid input reaches fetchSave.
    ClickUtils.applySingleDebouncing(viewBinding.tvSaveAddressinfo, 500L, View.OnClickListener {

      val shouldDismissKeyboard = (!needSize || prizeSizeAdapter.selectedPosition >= 0).also {
        if (!it) Toaster.showShort("请选择您需要的套装尺码")
      }

      if (!shouldDismissKeyboard) return@OnClickListener

      KeyboardUtils.hideSoftInput(viewBinding.root)
      val name = viewBinding.edtAddressName.text.toString().trim()
      if (!validateName(name)) return@OnClickListener
      val phone = viewBinding.edtAddressPhone.text.toString().trim()
      if (!validatePhone(phone, true)) return@OnClickListener
      val address = viewBinding.edtRealAddress.text.toString().trim()
      if (!validateAddress(address, true)) return@OnClickListener

      val saveAddress = SchoolReceiverAddressRequest(
        receiver = name,
        receiverPhone = phone,
        receiverAddress = address,
        receiverSize = if (!needSize) null else prizeSizeAdapter.dataList.getOrNull(prizeSizeAdapter.selectedPosition))
      viewModel.fetchSave(saveAddress)
    })

    // A height of zero or less means the keyboard has closed, so the address field drops focus;
    // the counter and button are refreshed on every change.
    KeyboardUtils.addOnSoftInputChangedListener(activity, { height ->
      if (height <= 0) {
        viewBinding.edtRealAddress.clearFocus()
      }
      updateCount(viewBinding.edtRealAddress.length())
      updateSubmitButton()
    })

    viewModel.onEach(SchoolWinnerAddressState::schoolWinner) { info ->
      if (info == null) return@onEach
      // An empty address, phone or size shows the notice and keeps the form open; only a record
      // with all three filled pops back.
      if (info.receiverAddress.isEmpty() || info.receiverPhone.isEmpty() || info.receiverSize.isEmpty()) {
        Toaster.showShort("注意：您是奖学金优秀获酬者，请填写您的真实信息，方便我们后续沟通，信息仅用于联系，我们将严格遵守有关法律法规和公司保密制度对您个人信息进行保护")
      } else {
        // The inclusive flag also removes the sign_agreement destination itself from the back
        // stack.
        findNavController().popBackStack(R.id.sign_agreement, true)
      }
    }

    // uniqueOnly makes the success block run once per distinct result, so a redrawn view does not
    // repeat the toast or navigation.
    viewModel.onAsync(SchoolWinnerAddressState::commitAsync, uniqueOnly(), onFail = { e ->
      Toaster.showShort(e.message ?: "保存失败,请重试")
    }) {
      Toaster.showShort("地址保存成功")
      // runCatching swallows a failed navigation, such as when the current destination has no such
      // action, instead of crashing.
      runCatching { findNavController().navigate(R.id.action_school_address_to_agreement) }
    }

    // Tied to the view lifecycle, so the fetch is cancelled when the view is destroyed.
    viewLifecycleOwner.lifecycleScope.launch { FetchSchoolUserDeliveredCoroutine(viewModel)() }
  }

  /**
   * By default the minimum length is checked only while the keyboard is hidden; checks run as
   * minimum length, maximum of 72, then forbidden characters, and the first failure is toasted.
   * For example "A" with checkLength fails the minimum check.
   */
  fun validateAddress(address: String, checkLength: Boolean = !KeyboardUtils.isSoftInputVisible(requireActivity())): Boolean {
    val error = if (checkLength && address.length < 2) {
      "\u6536\u4ef6\u4eba\u5730\u5740\u4e0d\u5f97\u5c11\u4e8e2\u4e2a\u5b57\u7b26"
    } else if (address.length > ADDRESS_MAX_LENGTH) {
      ResUtils.getString(R.string.post_addressMax72)
    } else if (containsInvalidChar(address)) {
      ResUtils.getString(R.string.profile_nicknameInvalidChars)
    } else {
      null
    }
    return if (error != null) {
      Toaster.showShort(error)
      false
    } else {
      true
    }
  }

  /**
   * There is no minimum, so an empty name passes here; a 25-character name fails the 24 limit
   * before the character check runs.
   */
  fun validateName(name: String): Boolean {
    val error = if (name.length > NAME_MAX_LENGTH) {
      ResUtils.getString(R.string.post_nameMax24)
    } else if (containsInvalidChar(name)) {
      ResUtils.getString(R.string.profile_nicknameInvalidChars)
    } else {
      null
    }
    return if (error != null) {
      Toaster.showShort(error)
      false
    } else {
      true
    }
  }

  /**
   * The length limit applies to the trimmed input before inner whitespace is removed, so "138 0013
   * 8000" at 13 characters fails it; with checkFormat, "13800138000" matches the pattern while
   * "12800138000" does not.
   */
  internal fun validatePhone(phone: String, checkFormat: Boolean): Boolean {
    val error = if (phone.length > PHONE_MAX_LENGTH) {
      ResUtils.getString(R.string.post_phone11Digits)
    } else if (checkFormat) {
      // Whitespace is ignored when matching the mobile number format
      val isValid = if (phone.isBlank()) {
        false
      } else {
        PHONE_REGEX.matches(Pattern.compile("\\s").matcher(phone).replaceAll(""))
      }
      if (!isValid) ResUtils.getString(R.string.post_invalidPhone) else null
    } else {
      null
    }
    return if (error != null) {
      Toaster.showShort(error)
      false
    } else {
      true
    }
  }

  /**
   * Left empty because the onEach and onAsync subscriptions react to state instead.
   */
  override fun invalidate() {}

  override fun getPageId(): String = "run"

  override fun getPageName(): String = "SchoolGameAddressFragment"

  override fun getPageIndex(): Int = 0

  companion object {
    /**
     * Characters rejected in names and addresses by containsInvalidChar.
     */
    private val INVALID_CHARS = setOf('@', '<', '>', '/', '\'', '"')
    val NAME_MAX_LENGTH = 24
    val PHONE_MAX_LENGTH = 11
    val ADDRESS_MAX_LENGTH = 72
    private val BUTTON_ENABLED_COLOR = Color.parseColor("#07E882")
    private val BUTTON_DISABLED_COLOR = Color.parseColor("#0D3A28")
    private val COUNT_NORMAL_COLOR = Color.parseColor("#6E6E70")
    private val COUNT_LIMIT_COLOR = Color.parseColor("#FFFF6B31")
    /**
     * Eleven digits: a leading 1, a second digit from 3 to 9, then nine more digits.
     */
    private val PHONE_REGEX = Regex("^1[3-9]\\d{9}$")
  }
}
