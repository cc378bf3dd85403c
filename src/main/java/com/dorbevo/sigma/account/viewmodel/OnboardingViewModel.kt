package com.dorbevo.sigma.account.viewmodel

import com.airbnb.mvrx.withState
import account.bind.OnboardingBindingObserver
import account.bind.OnboardingCountdownObserver
import account.bind.OnboardingObserveJob
import account.bind.OnboardingProfileObserver
import kotlinx.coroutines.flow.MutableSharedFlow as createSharedFlow
import com.dorbevo.sigma.account.state.OnboardingState
import kotlinx.coroutines.launch
import app.log.AppLog
import com.dorbevo.sigma.account.vo.GenderVo
import model.PlanEntry
import mvi.AgeSettingStore
import com.airbnb.mvrx.ViewModelContext
import com.airbnb.mvrx.MavericksViewModelFactory
import onboarding.OnboardingDraft
import onboarding.ProfileStep
import onboarding.draftLoader

/**
 * Onboarding 页面的 ViewModel。
 * 继承 AgeSettingStore<OnboardingState>，
 * 通过它的 dispatch 方法更新 state。
 */
class OnboardingViewModel (state: OnboardingState) :
  AgeSettingStore<OnboardingState>(initialState = state) {

  // region Draft 持久化
  val preferences = draftLoader

  /** The signed-in user cached on the device, read when the onboarding view is created. */
  var mLogin: com.ixrara.slytherin.data.account.UserInfo? = null

  /**
   * Mirrors the persisted fields of the initial state. Each update changes this field first, saves
   * it, then dispatches.
   */
  var draft: OnboardingDraft = OnboardingDraft(
    pageIndex = state.pageIndex,
    profileStep = state.profileStep,
    nickName = state.nickName,
    genderType = state.genderVo?.type,
    birthYear = state.birthYear
  )

  // 私有：保存草稿
  fun saveDraft() {

    val currentDraft = draft
    // When shouldLoad() is false, the draft stays in memory only and nothing is written.
    val shouldSaveDraft = preferences.shouldLoad()
    if (!shouldSaveDraft) return

    val key = preferences.draftKey()
    // The whole draft is stored as one JSON string under draftKey(), which draftLoader.load()
    // reads back on the next start.
    val json = preferences.gson.toJson(currentDraft)
    preferences.keyValueStore.putString(key, json)
  }

  // endregion

  /**
   * Onboarding 流程导致的年龄选择。
   */
  fun updateAge(age: Int?) {
    // This must come before saveDraft(), which writes the field rather than the argument.
    draft = draft.copy(birthYear = age);

    saveDraft()

    dispatch { copy(birthYear = age) }

  }

  /**
   * 当用户选择性别选项时被调用
   */
  fun updateSelectedOption(option: GenderVo?) {
    draft = draft.copy(genderType = option?.type);
    saveDraft()

    // 使用 AgeSettingStore 的 dispatch 方法更新状态
    dispatch { copy(genderVo = option) }
  }

  fun updateLevel(level: Int) {
    draft = draft.copy(pageIndex = level);
    saveDraft()

    // 使用 AgeSettingStore 的 dispatch 方法更新状态
    dispatch { copy(pageIndex = level) }
  }

  fun updateTarget(target: ProfileStep) {
    draft = draft.copy(profileStep = target);
    saveDraft()

    // 使用 AgeSettingStore 的 dispatch 方法更新状态
    dispatch { copy(profileStep = target) }
  }

  /**
   * Saves the nickname like the other fields (draft first, then state), then moves the pager on
   * by one page.
   */
  fun saveNickNameAndFinishStep(nickName: String) {
    draft = draft.copy(nickName = nickName)
    saveDraft()
    dispatch { copy(nickName = nickName) }
    nextStep("StepOneFragment")
  }

  /** Moves the onboarding pager on by one page; from names the page that asks, for the log. */
  fun nextStep(from: String) {
    AppLog.logInfo("OnboardingViewModel", "nextStep from $from")
    viewModelScope.launch { nextPageEvent.emit(true) }
  }

  /** The state as it stands now, read synchronously. */
  val currentState: OnboardingState
    get() = withState(this) { it }

  /** After the fork's result page the pager moves on to the medium guide, the next page. */
  fun turnToOnboardingMediumGuide() {
    nextStep("StepThreeSelectResultFragment")
  }

  /** Leaves the current page without an answer: the pager moves on by one page. */
  fun skip() {
    viewModelScope.launch { nextPageEvent.emit(true) }
  }

  companion object : MavericksViewModelFactory<OnboardingViewModel, OnboardingState> {
    override fun initialState(viewModelContext: ViewModelContext): OnboardingState {

      // With no stored draft, onboarding starts from the default state.
      val stored = draftLoader.load()

      if (stored == null) {
        return OnboardingState()
      }

      return OnboardingState(
        pageIndex = stored.pageIndex,
        nickName = stored.nickName,
        genderVo = stored.genderType?.let { GenderVo(null, 0, null, false, 1f, it) },
        birthYear = stored.birthYear,
        profileStep = stored.profileStep
      )
    }

    override fun create(
      viewModelContext: ViewModelContext,
      state: OnboardingState
    ): OnboardingViewModel {
      return OnboardingViewModel(
        state
      )
    }

  }


  val ageChannel = createSharedFlow<Int?>()

  val genderChannel = createSharedFlow<GenderVo>()

  val phaseChannel = createSharedFlow<PlanEntry>()

  val levelChannel = createSharedFlow<Int>()

  val targetChannel = createSharedFlow<ProfileStep>()

  /** Each true value moves the onboarding pager on by one page. */
  val nextPageEvent = createSharedFlow<Boolean>()


  /**
   * This block must stay below the channel properties, because initializers run in declaration
   * order. Each observer gets its own coroutine, so one suspending does not hold up the others,
   * and all stop when viewModelScope is cancelled.
   */
  init {

    viewModelScope.launch {
      OnboardingObserveJob(this@OnboardingViewModel).observe()
    }

    viewModelScope.launch {
      OnboardingBindingObserver(this@OnboardingViewModel).invoke()
    }

    viewModelScope.launch {
      OnboardingProfileObserver(this@OnboardingViewModel).invoke()
    }

    viewModelScope.launch {
      OnboardingCountdownObserver(this@OnboardingViewModel).invoke()

    }

  }
}
