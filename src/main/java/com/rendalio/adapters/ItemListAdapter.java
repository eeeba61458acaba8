/*
 * Subclasses share the list and the context and supply view holder creation and binding. Each
 * mutating helper changes the list first and then sends the matching RecyclerView range
 * notification, so only the affected rows update.
 */
package com.rendalio.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.List;

/**
 * Generic adapter backed by a list, with helpers to insert, append,
 * remove and clear items.
 */
public abstract class ItemListAdapter<T, Z extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<Z> {

    protected static final String TAG = ItemListAdapter.class.getSimpleName();
    /**
     * The caller's list is stored as given, so the helpers change that same list object.
     */
    protected final List<T> items;
    protected final Context context;
    protected int position = -1;

    public ItemListAdapter(List<T> items, Context context) {
        this.items = items;
        this.context = context;
    }


    /**
     * A null or empty list is a no-op. position must be between 0 and the current size, or addAll
     * throws IndexOutOfBoundsException before any notification.
     */
    public void insertItems(List<T> items, int position) {
        if (null != items && !items.isEmpty()) {
            this.items.addAll(position, items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    public void appendItems(List<T> items) {
        if (null != items && !items.isEmpty()) {
            // The start index is the size before appending: with 3 items plus 2 new ones, this
            // calls notifyItemRangeInserted(3, 2).
            int position = 0;
            if (!this.items.isEmpty()) {
                position = this.items.size();
            }
            this.items.addAll(items);
            notifyItemRangeInserted(position, items.size());
        }
    }

    /**
     * An out-of-range position throws from the list before notifyItemRemoved runs.
     */
    public void removeItem(int position) {
        this.items.remove(position);
        notifyItemRemoved(position);
    }

    public void clearItems() {
        // The size is read before clear, because afterwards it is 0. An empty list sends a
        // zero-length range.
        int itemCount = this.items.size();
        this.items.clear();
        notifyItemRangeRemoved(0, itemCount);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size - 1.
     */
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
