/*
 * Stand-in for the Toaster library's ToastParams (com.hjq.toast, not served): the text and duration of one toast.
 * crossPageShow is kept for callers; the platform Toast shows across pages either way.
 */
package com.hjq.toast;

import android.widget.Toast;

public class ToastParams {
    public CharSequence text;
    public int duration = Toast.LENGTH_SHORT;
    public boolean crossPageShow;
}
