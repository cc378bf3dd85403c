/*
 * Binds the SNS login layout, holding a root ConstraintLayout and twelve required children:
 * toolbar and back button, phone and passWord inputs, the send-code and countdown parts, the login
 * and next-step controls, a title text and a PAG animation. The inflate methods create the view
 * tree and pass its root to bind. bind resolves every child or throws, so a binding it returns
 * never carries a null view. Activities then reach the views through the public final fields.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorbevo.sigma.account.R;
import com.sellafen.slytherin.biz_common.widget.MNPasswordEditText;
import me.simple.fwtv.FontWeightTextView;
import org.libpag.PAGView;

public final class ActivitySnsLoginBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomContainer;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final TextView btnLogin;

  @NonNull
  public final LinearLayout llToolBar;

  @NonNull
  public final TextView nextStep;

  @NonNull
  public final PAGView pagViewTop;

  @NonNull
  public final MNPasswordEditText passWord;

  @NonNull
  public final EditText phoneNumber;

  @NonNull
  public final LinearLayout sendCodeLayout;

  @NonNull
  public final FontWeightTextView tvCountDown;

  @NonNull
  public final TextView tvPhoneTitle;

  @NonNull
  public final LinearLayout verifyLayout;

  /**
   * Arguments follow the field order. Four of them are LinearLayouts and three are plain
   * TextViews, so a swap among them compiles without complaint and leaves a field pointing at the
   * wrong view.
   */
  public ActivitySnsLoginBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout bottomContainer, @NonNull ImageView btnBack, @NonNull TextView btnLogin, @NonNull LinearLayout llToolBar, @NonNull TextView nextStep, @NonNull PAGView pagViewTop, @NonNull MNPasswordEditText passWord, @NonNull EditText phoneNumber, @NonNull LinearLayout sendCodeLayout, @NonNull FontWeightTextView tvCountDown, @NonNull TextView tvPhoneTitle, @NonNull LinearLayout verifyLayout) {
    this.rootView = rootView;
    this.bottomContainer = bottomContainer;
    this.btnBack = btnBack;
    this.btnLogin = btnLogin;
    this.llToolBar = llToolBar;
    this.nextStep = nextStep;
    this.pagViewTop = pagViewTop;
    this.passWord = passWord;
    this.phoneNumber = phoneNumber;
    this.sendCodeLayout = sendCodeLayout;
    this.tvCountDown = tvCountDown;
    this.tvPhoneTitle = tvPhoneTitle;
    this.verifyLayout = verifyLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySnsLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Having no parent, the inflated root gets no LayoutParams from its XML size attributes until
    // it is placed in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySnsLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's root rather than the
    // parent, so bind receives the right view. Any attaching is done by hand afterwards, which
    // requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_sns_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child in the layout's order; the first one missing is reported by its resource name.
   */
  @NonNull
  public static ActivitySnsLoginBinding bind(@NonNull View rootView) {
    // id always holds the ID of the most recent lookup. After a break it therefore names the
    // missing view: without send_code_layout, id stays R.id.send_code_layout and that resource
    // name ends the message.
    int id;
    missingId: {
      // This ID is camelCase, unlike the others in this layout, so it must be written exactly as
      // bottomContainer wherever it is referenced.
      id = R.id.bottomContainer;
      LinearLayout bottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainer == null) {
        break missingId;
      }

      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_login;
      TextView btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.ll_tool_bar;
      LinearLayout llToolBar = ViewBindings.findChildViewById(rootView, id);
      if (llToolBar == null) {
        break missingId;
      }

      id = R.id.next_step;
      TextView nextStep = ViewBindings.findChildViewById(rootView, id);
      if (nextStep == null) {
        break missingId;
      }

      id = R.id.pag_view_top;
      PAGView pagViewTop = ViewBindings.findChildViewById(rootView, id);
      if (pagViewTop == null) {
        break missingId;
      }

      id = R.id.pass_word;
      MNPasswordEditText passWord = ViewBindings.findChildViewById(rootView, id);
      if (passWord == null) {
        break missingId;
      }

      id = R.id.phone_number;
      EditText phoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.send_code_layout;
      LinearLayout sendCodeLayout = ViewBindings.findChildViewById(rootView, id);
      if (sendCodeLayout == null) {
        break missingId;
      }

      id = R.id.tv_count_down;
      // findChildViewById is generic, so the declared type of the local sets the expected class. A
      // view of an unrelated class under this ID throws ClassCastException on this assignment
      // instead of being reported as missing.
      FontWeightTextView tvCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvCountDown == null) {
        break missingId;
      }

      id = R.id.tv_phone_title;
      TextView tvPhoneTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneTitle == null) {
        break missingId;
      }

      id = R.id.verify_layout;
      LinearLayout verifyLayout = ViewBindings.findChildViewById(rootView, id);
      if (verifyLayout == null) {
        break missingId;
      }

      // Reached only after all twelve lookups succeed. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new ActivitySnsLoginBinding((ConstraintLayout) rootView, bottomContainer, btnBack, btnLogin, llToolBar, nextStep, pagViewTop, passWord, phoneNumber, sendCodeLayout, tvCountDown, tvPhoneTitle, verifyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null makes both inflate methods and every direct caller
    // fail at once rather than work with a partly bound screen.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
