/*
 * Feeds a RecyclerView from a list of CapabilitiesItem, showing each item's image and title and
 * passing the tapped item to CapabilitiesInterface. A row slides up the first time its position
 * comes into view, tracked by lastPosition. Any running animation is cleared when a row leaves the
 * window, so recycled views start clean.
 */
package com.zalbevik.rafiq.starting.intro;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.R;

import java.util.ArrayList;

public class CapabilitiesRecyclerViewAdapter  extends RecyclerView.Adapter<CapabilitiesRecyclerViewAdapter.ViewHolder> {
    private ArrayList<CapabilitiesItem> mCapabilitiesItemsArrayList;
    private CapabilitiesInterface mCapabilitiesInterface;
    private Context mContext;
    /**
     * Highest position animated so far; -1 means none yet, so position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;

    public CapabilitiesRecyclerViewAdapter( Context context, CapabilitiesInterface capabilitiesInterface
            , ArrayList<CapabilitiesItem> capabilitiesItemsArrayList ) {
        this.mContext = context;
        // The list is kept by reference and read live by binding and getItemCount, so any change
        // to it must be followed by a notify call on this adapter.
        this.mCapabilitiesItemsArrayList = capabilitiesItemsArrayList;
        this.mCapabilitiesInterface = capabilitiesInterface;
    }

    @NonNull
    @Override
    public CapabilitiesRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.capabilities_list_item, parent, false);
        return new ViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull CapabilitiesRecyclerViewAdapter.ViewHolder holder, int position) {
        CapabilitiesItem capabilitiesItem = mCapabilitiesItemsArrayList.get(position);

        holder.imageView.setImageResource(capabilitiesItem.getImageId());
        holder.textView.setText(capabilitiesItem.getTitleId());

        // The click listener is replaced on every bind, so a recycled holder reports the item now
        // at this position and not one it showed before.
        holder.setListeners(position);

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return mCapabilitiesItemsArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;
        View mItemView;

        ViewHolder(View itemView) {
            super(itemView);
            mItemView = itemView;

            textView = itemView.findViewById(R.id.capabilities_text_view);
            imageView = itemView.findViewById(R.id.capabilities_image_view);
        }

        void clearAnimation() {
            if(mItemView != null)
                mItemView.clearAnimation();
        }

        /**
         * Captures the item at bind time; if the list changes without a rebind, a tap still
         * reports the captured item.
         */
        public void setListeners(final int position) {
            final CapabilitiesItem capabilitiesItem = mCapabilitiesItemsArrayList.get(position);
            mItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mCapabilitiesInterface.onItemPressed(capabilitiesItem);
                }
            });
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond any already animated slide in. Example: binding 0 to 4 animates
        // each and leaves lastPosition at 4; scrolling back rebinds 2 with no animation, while 5
        // still animates.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_up_fast);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clears the animation so a recycled view does not carry it into its next row.
        holder.clearAnimation();
    }
}
