/*
 * Shows a row of filter chips from a list the caller owns, and reports each tap through
 * DealsFilterAdapterInterface after changing the chosen flags in place. onBindViewHolder paints
 * each chip from its selected flag and sets a click listener on it. The listener picks the tapped
 * item by the row's current position, updates the flags, then reports the tapped chip, so getList
 * afterwards returns the same list with the new flags.
 */
package com.zalbevik.rafiq.main.fragments.deals_fragment.deals_filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.R;

import java.util.ArrayList;

/**
 * The row of filter chips over the caller's own list, which the caller changes in place. A tap on
 * a Souq chip (type 2) turns it on or off; a tap on a Waffarha chip (type 1) makes it the only
 * chosen category. Either way the chip is reported through DealsFilterAdapterInterface.
 */
public class DealsFilterAdapter extends RecyclerView.Adapter<DealsFilterAdapter.ViewHolder> {

    private Context mContext;
    /**
     * With 1, a tap makes the tapped chip the only chosen one; with any other value, a tap flips
     * the tapped chip and leaves the rest alone.
     */
    private int mType;
    /**
     * The caller's list itself, not a copy: flags set on a tap change the caller's items, and
     * getList hands back this same list.
     */
    private ArrayList<DealsFilterItem> mFilterItemArrayList;
    private DealsFilterAdapterInterface mDealsFilterAdapterInterface;

    public DealsFilterAdapter(Context context, int type, ArrayList<DealsFilterItem> filterItemArrayList,
                              DealsFilterAdapterInterface dealsFilterAdapterInterface) {
        mContext = context;
        mType = type;
        mFilterItemArrayList = filterItemArrayList;
        mDealsFilterAdapterInterface = dealsFilterAdapterInterface;
    }

    public ArrayList<DealsFilterItem> getList() {
        return mFilterItemArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.deals_filter_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // The look depends on the selected flag alone: chosen chips get the selected rectangle and
        // white text, the others the card background and the main text colour.
        DealsFilterItem item = mFilterItemArrayList.get(position);
        holder.mNameTextView.setText(item.getName());
        holder.mNameTextView.setBackgroundResource(item.isSelected()
                ? R.drawable.rectangle_navigation_selected : R.drawable.chat_card_background);
        holder.mNameTextView.setTextColor(ContextCompat.getColor(mContext,
                item.isSelected() ? R.color.white : R.color.main_text_color));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens rather than captured at bind time, so
                // the tap still finds its own item after rows have moved.
                DealsFilterItem tapped = mFilterItemArrayList.get(holder.getAdapterPosition());
                if (mType == 1) {
                    for (DealsFilterItem other : mFilterItemArrayList) {
                        // Items are compared by identity, so two chips with equal fields stay
                        // distinct; tapping a chip that is already chosen leaves it chosen, and it
                        // is reported with isAdded true.
                        other.setSelected(other == tapped);
                    }
                } else {
                    // Example: tapping a chosen Souq chip unchooses it, and it is reported with
                    // isAdded false; the other chips keep their state.
                    tapped.setSelected(!tapped.isSelected());
                }
                // Sent after the flags change, so isSelected gives the chip's new state; all four
                // values are passed whatever the type.
                mDealsFilterAdapterInterface.onFilterSet(tapped.getFilterEndUrl(), tapped.isSelected(),
                        tapped.isAll(), tapped.getCategoryId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return mFilterItemArrayList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mNameTextView;

        ViewHolder(View itemView) {
            super(itemView);
            mNameTextView = (TextView) itemView;
        }
    }
}
