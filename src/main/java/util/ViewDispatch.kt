package util

import android.view.View

/** Sends this view's clicks to [onClick], with the clicked view as its argument. */
fun View.dispatch(onClick: (View) -> Any?) {
    setOnClickListener { view -> onClick(view) }
}
