/*
 * Callback for a tapped view that also receives the item of type T bound to it.
 */
package com.tormedor.imagetovideomaker.Activity;

import android.view.View;

public interface OnItemClickListner<T> {
    public void onItemClick(View view, T item);
}
