/*
 * Wraps one list row and returns its child views by resource id, searched under the row's root
 * view.
 */
package com.briravo.imrobot.ui.base;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder that hands out the item's child views by id.
 */
public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public RecyclerViewHolder(Context context, View itemView) {
        super(itemView);
    }

    /**
     * Returns null when the row holds no view with this id.
     */
    public TextView getTextView(int id) {
        return itemView.findViewById(id);
    }

    public ImageView getImageView(int id) {
        return itemView.findViewById(id);
    }
}
