/*
 * Holds one navigation row's text resource id, its idle and selected image ids, and its selected
 * and highlighted flags, which NavigationRecyclerViewAdapter reads to pick the row style.
 */
package com.zalbevik.rafiq.main.navigation;

public class NavigationItem
{
    /**
     * Only the idle image can change after construction, through setImageIdle.
     */
    private int imageIdle;
    private int imageSelected;
    private boolean isSelected;
    private boolean isHighlighted;
    private int textId;

    /**
     * Normal item with separate idle and selected images; never highlighted.
     */
    public NavigationItem(int textId, int imageIdle, int imageSelected, boolean isSelected)
    {
        this.imageIdle = imageIdle;
        this.imageSelected = imageSelected;
        this.isSelected = isSelected;
        this.textId = textId;
        isHighlighted = false;
    }

    /**
     * Highlighted item that uses one image for both states and starts unselected; the adapter
     * draws the highlight ahead of the selection.
     */
    public NavigationItem(int textId, int imageIdle, boolean isHighlighted)
    {
        this.imageIdle = imageIdle;
        this.imageSelected = imageIdle;
        this.isSelected = false;
        this.textId = textId;
        this.isHighlighted = isHighlighted;
    }

    public int getImageIdle()
    {
        return imageIdle;
    }

    public int getImageSelected()
    {
        return imageSelected;
    }

    public boolean isSelected()
    {
        return isSelected;
    }

    public void setSelected(boolean selected)
    {
        isSelected = selected;
    }

    public int getTextId()
    {
        return textId;
    }

    public void setImageIdle(int imageIdle)
    {
        this.imageIdle = imageIdle;
    }

    public boolean isHighlighted()
    {
        return isHighlighted;
    }
}
