/*
 * Shows the account settings screen. onCreate inflates the layout, checks that each expected child
 * view exists, wraps them in the binding that every other method reads, and wires the click
 * handlers. The phone number (grouped with spaces when long) and the WeChat nickname come from the
 * shared UserManager, and a bus event on the account-page refresh key repeats that update. The top
 * PAG animation is loaded in onCreate, started or resumed in onResume, paused in onPause, and
 * stopped and detached in onDestroy. binding stays null until onCreate assigns it, so every other
 * method relies on onCreate having run first.
 */
package com.dorbevo.sigma.account.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import com.blankj.utilcode.util.d;
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;
import com.ixrara.slytherin.core.utils.LittleBus;
import com.ixrara.slytherin.core.widget.TextViewPlus;
import com.ixrara.slytherin.data.account.UserInfo;
import com.gyf.immersionbar.i;
import com.dorbevo.sigma.account.R;
import com.dorbevo.sigma.account.databinding.ActivityAccountBinding;

import user.UserManager;

import me.simple.fwtv.FontWeightTextView;

import actions.BackButtonListener;
import actions.LogoutClickListener;

import clicks.CancelCardClick;
import clicks.PhoneCardClick;
import clicks.WeChatCardClick;


import org.libpag.PAGFile;
import org.libpag.PAGView;

/**
 * Account center page
 */
public final class AccountActivity extends BaseActivity {

    /**
     * Null until onCreate builds it; updateAccountViews and the lifecycle overrides dereference it
     * without a check.
     */
    public ActivityAccountBinding binding;

    public AccountActivity() {
        super();
    }

    /**
     * The three page overrides return fixed values, the same on every call.
     */
    @Override
    public final String getPageId() {
        return "usercenter_page";
    }

    @Override
    public final String getPageName() {
        return "usercenter_acc_setting";
    }

    @Override
    public final int getPageIndex() {
        return 84427;
    }

    /**
     * Re-reads the current phone number and user info from UserManager on each call, so it can be
     * called again to refresh the screen.
     */
    public final void updateAccountViews() {
        ActivityAccountBinding binding = this.binding;
        UserManager userManager = UserManager.instance;
        String phoneNumber = userManager.getPhoneNumber();
        // An empty number is replaced by the localized "not bound" text, which then goes through
        // the same length check below.
        if (phoneNumber.length() == 0) {
            phoneNumber = getString(R.string.not_bind);
        }
        // Only strings of 14 or more characters are grouped. For example, "12345678901234" becomes
        // "123 45678901234", then "123 456 78901234", then "123 456 7890 1234". Each index counts
        // the spaces already inserted, so the three inserts must stay in this order.
        if (phoneNumber.length() >= 14) {
            // group the number with spaces
            StringBuilder builder = new StringBuilder(phoneNumber);
            builder.insert(3, " ");
            builder.insert(7, " ");
            builder.insert(12, " ");
            phoneNumber = builder.toString();
        }
        binding.phoneNumberText.setText(phoneNumber);
        UserInfo info = userManager.getUserInfo();
        // With no user info the nickname is set to null, which a TextView shows as empty text.
        binding.wechatNickname.setText(info != null ? info.getWechatName() : null);
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = getLayoutInflater();
        int resId = R.layout.activity_account;
        // Inflating with no parent and attachToParent false leaves the view detached until
        // setContentView attaches it below.
        ViewGroup root = null;
        View view = inflater.inflate(resId, root, false);
        // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
        ConstraintLayout rootView = (ConstraintLayout) view;
        int id = R.id.accountText;
        // Each lookup below follows the same pattern: a missing ID aborts creation with a
        // NullPointerException that names the resource, instead of failing later on a null view.
        TextView accountText = (TextView) ViewBindings.findChildViewById(view, id);
        if (accountText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.arrow;
        ImageView arrow = (ImageView) ViewBindings.findChildViewById(view, id);
        if (arrow == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.cancelAccountText;
        FontWeightTextView cancelAccountText = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (cancelAccountText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.cancelCard;
        CardView cancelCard = (CardView) ViewBindings.findChildViewById(view, id);
        if (cancelCard == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.cancelText;
        TextView cancelText = (TextView) ViewBindings.findChildViewById(view, id);
        if (cancelText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.cd_container;
        CardView cdContainer = (CardView) ViewBindings.findChildViewById(view, id);
        if (cdContainer == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.cl_tool_bar;
        ConstraintLayout clTopBar = (ConstraintLayout) ViewBindings.findChildViewById(view, id);
        if (clTopBar == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.iv_back;
        ImageView ivBack = (ImageView) ViewBindings.findChildViewById(view, id);
        if (ivBack == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.logout;
        FontWeightTextView logout = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (logout == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.pag_view_top;
        PAGView pagViewTop = (PAGView) ViewBindings.findChildViewById(view, id);
        if (pagViewTop == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.phoneCard;
        LinearLayout phoneCard = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (phoneCard == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.phoneNumberText;
        FontWeightTextView phoneNumberText = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (phoneNumberText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.phoneText;
        FontWeightTextView phoneText = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (phoneText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.tv_title;
        TextViewPlus tvTitle = (TextViewPlus) ViewBindings.findChildViewById(view, id);
        if (tvTitle == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.wechatCard;
        LinearLayout wechatCard = (LinearLayout) ViewBindings.findChildViewById(view, id);
        if (wechatCard == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.wechatNickname;
        FontWeightTextView wechatNickname = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (wechatNickname == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }
        id = R.id.wechatText;
        FontWeightTextView wechatText = (FontWeightTextView) ViewBindings.findChildViewById(view, id);
        if (wechatText == null) {
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: " + missingId);
        }

        // This assigns the field, not a local. It must happen before setContentView, the listeners
        // and updateAccountViews, which all read this.binding.
        binding = new ActivityAccountBinding(rootView, accountText, cancelCard, cancelText, clTopBar, ivBack, logout, pagViewTop, phoneCard, phoneNumberText, wechatCard, wechatNickname);

        setContentView(this.binding.getRoot());

        // The animation is only loaded and attached here; playback first starts in onResume.
        PAGFile pagFile = PAGFile.Load(getAssets(), "pag/pag_version_info.pag");
        this.binding.pagViewTop.setComposition(pagFile);
        // In libpag's PAGView, a repeat count of 0 makes the animation loop indefinitely.
        this.binding.pagViewTop.setRepeatCount(0);
        i immersionBar = i.x(this);
        immersionBar.k(R.color.main_black);

        immersionBar.t(this.binding.clToolBar).i();
        // The card listeners are shared singleton instances, while the logout and back handlers
        // get this activity passed in.
        this.binding.logout.setOnClickListener(new LogoutClickListener(this, 3));
        this.binding.cancelCard.setOnClickListener(CancelCardClick.INSTANCE);
        this.binding.phoneCard.setOnClickListener(PhoneCardClick.INSTANCE);
        this.binding.wechatCard.setOnClickListener(WeChatCardClick.INSTANCE);
        // Fills the phone and nickname views once at creation; the bus subscription below handles
        // later changes.
        this.updateAccountViews();
        d.c(this.binding.ivBack, 500L, new BackButtonListener(this, 5));
        // Any event posted on this key re-runs updateAccountViews. The lambda returns kotlin.Unit
        // because the bus callback is a Kotlin function type.
        LittleBus.INSTANCE.<Object>getEventBus("NOTIFY_ACCOUNT_PAGE_REFRESH").register(this, event -> {
            this.updateAccountViews();
            return kotlin.Unit.INSTANCE;
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The isPlaying check means pause is only called while the animation is actually running.
        if (this.binding.pagViewTop.isPlaying()) {
            this.binding.pagViewTop.pause();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stopping and then clearing the composition drops the view's reference to the PAG file
        // loaded in onCreate.
        this.binding.pagViewTop.stop();
        this.binding.pagViewTop.setComposition(null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs after onCreate and after each pause, so it both starts the first playback and
        // resumes a paused one.
        if (!this.binding.pagViewTop.isPlaying()) {
            this.binding.pagViewTop.play();
        }
    }
}
