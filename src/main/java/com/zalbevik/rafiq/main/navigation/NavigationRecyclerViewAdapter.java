/*
 * Binds the navigation list to rows inflated from R.layout.navigation_item. It keeps the caller's
 * list by reference, so items the caller adds, removes or changes show up after a
 * notifyDataSetChanged call. Each created row gets the one shared click listener. Each bind picks
 * one of three row styles from the item's flags.
 */
package com.zalbevik.rafiq.main.navigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbevik.rafiq.R;

import java.util.ArrayList;

public class NavigationRecyclerViewAdapter extends RecyclerView.Adapter<NavigationRecyclerViewAdapter.ViewHolder>
{
    private Context mContext;
    private ArrayList<NavigationItem> mNavigationItemArrayList;
    private View.OnClickListener mOnClickListener;

    public NavigationRecyclerViewAdapter(Context context, ArrayList<NavigationItem> navigationItemArrayList, View.OnClickListener onClickListener)
    {
        mContext = context;
        // Stored as the same list object, not a copy.
        mNavigationItemArrayList = navigationItemArrayList;
        mOnClickListener = onClickListener;
    }

    @NonNull
    @Override
    public NavigationRecyclerViewAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.navigation_item, parent, false);
        // Set once per created view and kept when the view is recycled; the listener finds the row
        // from the view it is given.
        view.setOnClickListener(mOnClickListener);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull NavigationRecyclerViewAdapter.ViewHolder holder, int position)
    {
        // Highlighted wins over selected: a highlighted item that is also selected is still drawn
        // with its idle image and the accent background.
        NavigationItem navigationItem = mNavigationItemArrayList.get(position);
        if(navigationItem.isHighlighted())
        {
            holder.setHighlighted(navigationItem.getTextId(), navigationItem.getImageIdle());
        }
        else if (navigationItem.isSelected())
            holder.setSelected(navigationItem.getTextId(), navigationItem.getImageSelected());
        else
            holder.setIdle(navigationItem.getTextId(), navigationItem.getImageIdle());
    }

    @Override
    public int getItemCount()
    {
        return mNavigationItemArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        TextView textView;
        ImageView imageView;
        LinearLayout linearLayout;

        View mItemView;

        ViewHolder(View itemView)
        {
            super(itemView);
            mItemView = itemView;
            textView = itemView.findViewById(R.id.naviagtion_item_textview);
            imageView = itemView.findViewById(R.id.naviagtion_item_imageview);
            linearLayout = itemView.findViewById(R.id.navigation_item_parent);
        }

        /**
         * Each style method sets the text, image, typeface, text colour and background together,
         * so a recycled row never keeps styling from the item it showed before.
         */
        void setSelected(int titleId, int resourceId)
        {
            textView.setText(titleId);
            imageView.setImageResource(resourceId);
            textView.setTextColor(ContextCompat.getColor(mContext, android.R.color.white));
            textView.setTypeface(null, Typeface.BOLD);
            linearLayout.setBackgroundResource(R.drawable.rectangle_navigation_selected);
        }

        void setIdle(int titleId, int resourceId)
        {
            textView.setText(titleId);
            imageView.setImageResource(resourceId);
            textView.setTypeface(null, Typeface.NORMAL);
            // The idle style uses a plain colour background, where the other two styles use
            // drawable backgrounds.
            linearLayout.setBackgroundColor(Color.WHITE);
            textView.setTextColor(ContextCompat.getColor(mContext, R.color.main_text_color));
        }

        /**
         * Uses the idle image, since highlighted items are built with the same image for both
         * states.
         */
        public void setHighlighted(int textId, int imageIdle)
        {
            textView.setText(textId);
            imageView.setImageResource(imageIdle);
            textView.setTypeface(null, Typeface.NORMAL);
            textView.setTextColor(Color.WHITE);
            linearLayout.setBackgroundResource(R.drawable.rectangle_color_accent);
        }
    }
}
