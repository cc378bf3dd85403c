/*
 * Builds a debug page from the list of items in DebugViewModel. Each item becomes one
 * DebugItemView, set up by its type and appended to a container inside a scroll view. The binding
 * and the view model are both resolved lazily. The binding comes from a delegate that looks up
 * five child views and throws if any is absent. The view model comes through the activity's store,
 * factory and creation extras. onCreate sets the content, wires the back button, builds the rows,
 * then makes the system bars transparent and pads the root by their heights.
 */
package com.ixrara.debug;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelLazy;
import androidx.viewbinding.ViewBindings;

import by.kirich1409.viewbindingdelegate.ActivityViewBindings;
import by.kirich1409.viewbindingdelegate.ViewBindingProperty;
import by.kirich1409.viewbindingdelegate.internal.UtilsKt;

import com.ixrara.debug.databinding.DebugPageLayoutBinding;
import com.ixrara.debug.view.DebugItemView;

import java.util.Iterator;
import java.util.Objects;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;

import kotlin.reflect.KProperty;



public final class DebugActivity extends AppCompatActivity {

    /**
     * Property reference for "binding", passed as the key whenever the delegate is asked for its
     * value.
     */
    public static final KProperty<?>[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(DebugActivity.class, "binding",
            "getBinding()Lcom/ixrara/debug/databinding/DebugPageLayoutBinding;", 0))};
    /**
     * Assigned once in the constructor; the binding itself is only built on the first getValue
     * call.
     */
    public final ViewBindingProperty bindingDelegate;
    /**
     * The three suppliers are only invoked when getValue is first called, so the view model is not
     * created before onCreate asks for it.
     */
    public final ViewModelLazy viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(DebugViewModel.class),
            new Function0() {
                @Override
                public final Object invoke() {
                    return getViewModelStore();
                }
            }, new Function0() {
                @Override
                public final Object invoke() {
                    return getDefaultViewModelProviderFactory();
                }
            }, new Function0() {
                @Override
                public final Object invoke() {
                    return getDefaultViewModelCreationExtras();
                }
            });

    public final DebugPageLayoutBinding getBinding() {
        return (DebugPageLayoutBinding) this.bindingDelegate.getValue(this, delegatedProperties[0]);
    }

    public DebugActivity() {
        super(R.layout.debug_page_layout);
        // Views are checked in a fixed order: back_btn, container, scrollView, title, top_line.
        // missingId is advanced before each lookup, so it names the first absent view. For
        // example, if container is missing, the chain stops with missingId equal to
        // R.id.container.
        this.bindingDelegate = ActivityViewBindings.activityViewBinding(UtilsKt.emptyVbCallback(), true, new Function1() {
            @Override
            public final Object invoke(Object obj) {
                ComponentActivity componentActivity = (ComponentActivity) obj;
                View rootView = UtilsKt.findRootView(componentActivity);
                int missingId = R.id.back_btn;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, R.id.back_btn);
                if (imageView != null) {
                    missingId = R.id.container;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.container);
                    if (linearLayout != null) {
                        missingId = R.id.scrollView;
                        ScrollView scrollView = (ScrollView) ViewBindings.findChildViewById(rootView, R.id.scrollView);
                        if (scrollView != null) {
                            missingId = R.id.title;
                            TextView textView = (TextView) ViewBindings.findChildViewById(rootView, R.id.title);
                            if (textView != null) {
                                missingId = R.id.top_line;
                                View findChildViewById = ViewBindings.findChildViewById(rootView, R.id.top_line);
                                if (findChildViewById != null) {
                                    // The scroll view must exist but is not stored in the binding.
                                    // The root is cast to ConstraintLayout, so a different root
                                    // type fails with a ClassCastException.
                                    return new DebugPageLayoutBinding((ConstraintLayout) rootView, imageView, linearLayout, textView, findChildViewById);
                                }
                            }
                        }
                    }
                }
                // Reached only when a lookup returned null; the message carries the full resource
                // name of that view.
                String resourceName = rootView.getResources().getResourceName(missingId);
                throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
            }
        });
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // super.onCreate applies the layout id given to the constructor, so the root view exists
        // before getBinding looks for it.
        super.onCreate(bundle);
        setContentView(getBinding().rootView);
        getBinding().backBtn.setOnClickListener(v -> finish());
        // Rows are appended in the order the list yields them, so the on-screen order matches the
        // list.
        Iterator iterator = ((DebugViewModel) this.viewModelLazy.getValue()).getItems().iterator();
        while (iterator.hasNext()) {
            DebugViewModel.DebugItem debugItem = (DebugViewModel.DebugItem) iterator.next();
            DebugItemView debugItemView = new DebugItemView(this);
            DebugViewModel.DebugItem.ItemType itemType = debugItem.getType();
            // The switch shows only for SWITCHER items.
            int visibility = View.GONE;
            if (itemType == DebugViewModel.DebugItem.ItemType.SWITCHER) {
                visibility = View.VISIBLE;
            }
            debugItemView.binding.switcher.setVisibility(visibility);
            TextView imageView = debugItemView.binding.openBtn;
            int arrowVisibility = View.VISIBLE;
            // The open arrow is shown only for BUTTON_ARROW; every other type hides it.
            if (itemType != DebugViewModel.DebugItem.ItemType.BUTTON_ARROW) {
                arrowVisibility = View.GONE;
            }
            imageView.setVisibility(arrowVisibility);
            // BUTTON_CENTER hides the subtitle and centres the title. A
            // subtitle set below stays hidden.
            if (itemType == DebugViewModel.DebugItem.ItemType.BUTTON_CENTER) {
                debugItemView.binding.subTitle.setVisibility(View.GONE);
                debugItemView.binding.title.setGravity(Gravity.CENTER);
            }
            // The title is always set from the item; only the colour and the subtitle are
            // optional.
            debugItemView.binding.title.setText(debugItem.getTitle());
            Number number = debugItem.getTitleColor();
            // A null colour leaves the colour defined in the row's layout.
            if (number != null) {
                debugItemView.binding.title.setTextColor(number.intValue());
            }
            String str = debugItem.getSubTitle();
            if (str != null) {
                debugItemView.binding.subTitle.setText(str);
            }
            // The checked state is applied for every item type, including those whose switch is
            // hidden.
            debugItemView.binding.switcher.setChecked(debugItem.isChecked());
            Function1<Boolean, Unit> listener = debugItem.getOnCheckedChangeListener();
            if (listener != null) {
                debugItemView.setOnCheckedChangeListener(listener);
            }
            // The action is read when the row is clicked, so a null action makes the click do
            // nothing.
            debugItemView.setOnClickListener(v -> {
                Function0<Unit> action = debugItem.getAction();
                if (action != null) {
                    action.invoke();
                }
            });
            getBinding().container.addView(debugItemView);
        }
        com.gyf.immersionbar.ImmersionBar immersionBar = com.gyf.immersionbar.ImmersionBar.with(this);
        // Fails fast with a NullPointerException if the bar parameters are null.
        Objects.requireNonNull(immersionBar.getBarParams());
        immersionBar.transparentStatusBar();
        immersionBar.transparentNavigationBar();
        // The transparency settings take effect only when init is called, after both setters.
        immersionBar.init();
        // Keep the content clear of the status bar and the navigation bar
        int statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        View view = getBinding().rootView;
        // The status bar height is added to the existing padding. For example, a 16 px top padding
        // and a 24 px status bar give 40 px.
        int paddingTop = getBinding().rootView.getPaddingTop() + statusBarHeight;
        view.setPadding(view.getPaddingLeft(), paddingTop, view.getPaddingRight(), view.getPaddingBottom());
        int navigationBarHeight = com.gyf.immersionbar.ImmersionBar.getNavigationBarHeight(this);
        View bottomView = getBinding().rootView;
        // The same addition is made at the bottom with the navigation bar height, keeping the
        // other three sides unchanged.
        bottomView.setPadding(bottomView.getPaddingLeft(), bottomView.getPaddingTop(), bottomView.getPaddingRight(), navigationBarHeight + bottomView.getPaddingBottom());
    }
}
