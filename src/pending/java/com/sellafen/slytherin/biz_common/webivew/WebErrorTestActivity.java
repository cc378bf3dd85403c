/*
 * Shows a test screen of seven text views, each wired to its own shared click listener from the
 * weberror package, and reports an empty page identity to BaseActivity.
 */
package com.sellafen.slytherin.biz_common.webivew;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.sellafen.slytherin.biz_common.R;
import com.sellafen.slytherin.biz_common.base.activity.BaseActivity;

import weberror.OnClick1Action;
import weberror.OnClick2Action;
import weberror.OnClick3Action;
import weberror.OnClick4Action;
import weberror.OnClick5Action;
import weberror.OnClick6Action;
import weberror.OnClickAction;

// Stays out: the seven weberror.OnClick*Action singletons exist nowhere and nothing says what each test button does; no caller opens this screen.
public final class WebErrorTestActivity extends BaseActivity {

    public static final int DEFAULT_TYPE = 0;

    public WebErrorTestActivity() {
        super();
    }

    /**
     * Page id, name and index are returned as blank or zero, so this screen reports no page
     * identity of its own.
     */
    @Override
    public String getPageId() {
        return "";
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public int getPageIndex() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so the root element's size attributes are not
        // turned into layout params at this point.
        View root = getLayoutInflater().inflate(R.layout.activity_weberror_test, null, false);
        // All seven views are looked up before the content is set. Any missing id throws a
        // NullPointerException naming that id, and the screen never appears.
        TextView onClickView = ViewBindings.findChildViewById(root, R.id.onClick);
        if (onClickView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.onClick)));
        }
        TextView onClick1View = ViewBindings.findChildViewById(root, R.id.onClick1);
        if (onClick1View == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.onClick1)));
        }
        TextView onClick2View = ViewBindings.findChildViewById(root, R.id.onClick2);
        if (onClick2View == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.onClick2)));
        }
        TextView onClick3View = ViewBindings.findChildViewById(root, R.id.onClick3);
        if (onClick3View == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.onClick3)));
        }
        TextView onClick4View = ViewBindings.findChildViewById(root, R.id.onClick4);
        if (onClick4View == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.onClick4)));
        }
        TextView onClick5View = ViewBindings.findChildViewById(root, R.id.onClick5);
        if (onClick5View == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.onClick5)));
        }
        TextView onClick6View = ViewBindings.findChildViewById(root, R.id.onClick6);
        if (onClick6View == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(R.id.onClick6)));
        }
        // The layout's root element must be a LinearLayout, or this cast throws
        // ClassCastException.
        setContentView((LinearLayout) root);
        // Each view gets a single shared INSTANCE rather than a new listener, so the same listener
        // objects serve every time the screen is created.
        onClickView.setOnClickListener(OnClickAction.INSTANCE);
        onClick1View.setOnClickListener(OnClick1Action.INSTANCE);
        onClick2View.setOnClickListener(OnClick2Action.INSTANCE);
        onClick3View.setOnClickListener(OnClick3Action.INSTANCE);
        onClick4View.setOnClickListener(OnClick4Action.INSTANCE);
        onClick5View.setOnClickListener(OnClick5Action.INSTANCE);
        onClick6View.setOnClickListener(OnClick6Action.INSTANCE);
    }
}
