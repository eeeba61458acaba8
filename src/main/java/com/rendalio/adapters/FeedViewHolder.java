/*
 * Caches the views of one item_feed row, looked up once in the constructor, so binding avoids
 * repeated findViewById calls. FeedAdapter reads and changes these final fields directly for every
 * item kind.
 */
package com.rendalio.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.rendalio.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class FeedViewHolder extends RecyclerView.ViewHolder {

    final TextView titleView;
    final TextView eventTimeView;
    final TextView messageView;
    final TextView averageRateView;
    final RoundedImageView avatarView;
    final ImageButton locationButton;
    /**
     * Hides RecyclerView.ViewHolder's own itemView field. It holds the same view that was passed
     * to super.
     */
    final View itemView;

    public FeedViewHolder(View view) {
        super(view);
        itemView = view;
        titleView = (TextView) view.findViewById(R.id.item_feed_title);
        eventTimeView = (TextView) view.findViewById(R.id.item_feed_event_time);
        messageView = (TextView)view.findViewById(R.id.item_feed_message);
        averageRateView = (TextView) view.findViewById(R.id.item_feed_average_rate);
        avatarView = (RoundedImageView) view.findViewById(R.id.item_feed_avatar);
        locationButton = (ImageButton)view.findViewById(R.id.item_feed_ic_location);
    }
}
