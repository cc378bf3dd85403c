/*
 * Carries the root ConstraintLayout of the version information screen with its toolbar, back
 * image, PAG animation, an icon, a version label, two text lines and six ProfileItem rows. It
 * stores only what the constructor is handed.
 */
package com.dorbevo.sigma.account.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.dorbevo.sigma.profile.ProfileItem;
import me.simple.fwtv.FontWeightTextView;
import org.libpag.PAGView;

public final class ActivityVersionInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProfileItem upgradeItem;

  @NonNull
  public final ProfileItem travelItem;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final ImageView backView;

  @NonNull
  public final PAGView pagView;

  @NonNull
  public final ProfileItem personalInfoItem;

  @NonNull
  public final ProfileItem privacyItem;

  @NonNull
  public final ImageView slytherinIcon;

  @NonNull
  public final ProfileItem thirdCollectItem;

  @NonNull
  public final TextView copyrightText;

  @NonNull
  public final TextView icpText;

  @NonNull
  public final ProfileItem userProtocolItem;

  @NonNull
  public final FontWeightTextView versionText;

  public ActivityVersionInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ProfileItem upgradeItem, @NonNull ProfileItem travelItem, @NonNull ConstraintLayout toolBar, @NonNull ImageView backView, @NonNull PAGView pagView, @NonNull ProfileItem personalInfoItem, @NonNull ProfileItem privacyItem, @NonNull ImageView slytherinIcon, @NonNull ProfileItem thirdCollectItem, @NonNull TextView copyrightText, @NonNull TextView icpText, @NonNull ProfileItem userProtocolItem, @NonNull FontWeightTextView versionText) {
    this.rootView = rootView;
    this.upgradeItem = upgradeItem;
    this.travelItem = travelItem;
    this.toolBar = toolBar;
    this.backView = backView;
    this.pagView = pagView;
    this.personalInfoItem = personalInfoItem;
    this.privacyItem = privacyItem;
    this.slytherinIcon = slytherinIcon;
    this.thirdCollectItem = thirdCollectItem;
    this.copyrightText = copyrightText;
    this.icpText = icpText;
    this.userProtocolItem = userProtocolItem;
    this.versionText = versionText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
