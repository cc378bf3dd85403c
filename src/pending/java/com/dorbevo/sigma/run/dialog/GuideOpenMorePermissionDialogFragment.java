/*
 * Shows the more-permissions guide as a non-cancelable dialog and reports its dismissal through an
 * optional callback. The binding comes from a delegate that runs
 * GuideOpenMorePermissionBindingFactory on the fragment's view, so getViewBinding may be called
 * only after that view exists, as in onViewCreated. That method sizes the window and attaches
 * click handlers to the two setting buttons and the close icon.
 */
package com.dorbevo.sigma.run.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import actions.ActionClickListener;

import bindingdelegate.ViewBindingDelegates;

import bindingfactory.FragmentBindingFactories;

import bindingproperty.FragmentBindingProperty;

import com.blankj.utilcode.util.d;
import com.blankj.utilcode.util.o_2;
import com.gyf.immersionbar.i;
import com.dorbevo.sigma.run.R;
import com.dorbevo.sigma.run.databinding.DialogGuideOpenMorePermissionBinding;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

import handlers.BackClickListener;

import listeners.FragmentClickListener;

import kotlin.reflect.KProperty;

import reflection.ReflectionFactory;

/**
 * 保活权限设置弹窗
 */
public final class GuideOpenMorePermissionDialogFragment extends DialogFragment {

    public static final Companion companion = new Companion();
    /** 弹窗关闭回调 */
    public Function0<Unit> dismissCallback;

    /**
     * Property reference passed to the delegate's getValue; its single entry, at index 0, names
     * the viewBinding property.
     */
    public static final KProperty<Object>[] viewBindingProperties = new KProperty[]{ReflectionFactory.propertyReference(GuideOpenMorePermissionDialogFragment.class, "viewBinding", "getViewBinding()Lcom/dorbevo/sigma/run/databinding/DialogGuideOpenMorePermissionBinding;", 0)};

    public final FragmentBindingProperty viewBindingDelegate;

    public GuideOpenMorePermissionDialogFragment() {
        super(R.layout.dialog_guide_open_more_permission);
        viewBindingDelegate = (FragmentBindingProperty) ViewBindingDelegates.viewBinding(this, new GuideOpenMorePermissionBindingFactory(), FragmentBindingFactories.DEFAULT_MODE);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Style 2 is DialogFragment.STYLE_NO_FRAME, paired with the app's DialogTheme; it is set
        // in onCreate so it takes effect before the dialog is built.
        setStyle(2, R.style.DialogTheme);
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Read into a local before the null check; when no callback was assigned, dismissal does
        // nothing beyond the superclass behaviour.
        Function0<Unit> function0 = this.dismissCallback;
        if (function0 != null) {
            function0.invoke();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        i immersionBar = i.z(this);
        immersionBar.r.h = true;
        immersionBar.i();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Width is 80% of o_2.b(), truncated to an int, so 1080 gives 864; -2 is
                // WRAP_CONTENT, so the height follows the content. Cancelability is switched off
                // only when a window exists.
                window.setLayout((int) (o_2.b() * 0.8), -2);
                window.setBackgroundDrawableResource(17170445);
                setCancelable(false);
            }
        }
        d.c(getViewBinding().tvAppLaunchManageSetting, 500, new FragmentClickListener(this, 20));
        d.c(getViewBinding().tvPowerSetting, 500, new BackClickListener(this, 18));
        d.c(getViewBinding().ivClose, 500, new ActionClickListener(this, 24));
    }

    public final DialogGuideOpenMorePermissionBinding getViewBinding() {
        return (DialogGuideOpenMorePermissionBinding) this.viewBindingDelegate.getValue(this, viewBindingProperties[0]);
    }

    public static final class Companion {
    }
}
