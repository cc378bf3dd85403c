/*
 * Long-click listener that dispatches its LongPressTrigger with null data and returns true,
 * consuming the long click.
 */
package canvas.trigger;

import android.view.View;

public final class LongClickForwarder implements View.OnLongClickListener {

    public final LongPressTrigger owner;

    public LongClickForwarder(LongPressTrigger owner) {
        this.owner = owner;
    }

    @Override
    public boolean onLongClick(View v) {
        owner.dispatch(null);
        return true;
    }
}
