/*
 * Generic list adapter: subclasses supply a layout for each view type and bind each item into a
 * RecyclerViewHolder. The base keeps the item list, inflates rows, and forwards row clicks and
 * long clicks with the row's current position. A null list is replaced by an empty one, so the
 * count starts at zero.
 */
package com.briravo.imrobot.ui.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {
    protected final Context mContext;
    /**
     * Holds the caller's list itself, not a copy; changes made outside appear only after a notify
     * call.
     */
    protected List<T> data;
    private LayoutInflater mInflater;

    private OnItemClickListener clickListener;
    private OnItemLongClickListener longClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(View view, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this.data = (data == null) ? new ArrayList<>() : data;
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    public void setData(List<T> data) {
        this.data = (data == null) ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View view = mInflater.inflate(getItemLayoutId(viewType), parent, false);
        RecyclerViewHolder holder = new RecyclerViewHolder(mContext, view);
        // Listeners are read when a holder is created, so they must be set before rows appear;
        // holders made earlier get no handler.
        if (clickListener != null) {
            // getLayoutPosition is read at click time, so it reflects moves made since the row was
            // bound.
            holder.itemView.setOnClickListener(v -> clickListener.onItemClick(holder.itemView, holder.getLayoutPosition()));
        }
        if (longClickListener != null) {
            holder.itemView.setOnLongClickListener(v -> {
                longClickListener.onItemLongClick(holder.itemView, holder.getLayoutPosition());
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
        return holder;
    }

    public abstract int getItemLayoutId(int viewType);

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        bindData(holder, position, data.get(position));
    }

    public abstract void bindData(RecyclerViewHolder holder, int position, T item);

    public T getItem(int pos) {
        return data.get(pos);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * pos must be in 0..size-1 or List.remove throws. Every row is rebound afterwards.
     */
    public void delete(int pos) {
        data.remove(pos);
        notifyDataSetChanged();
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
    }

    public void setItemLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
    }

}
