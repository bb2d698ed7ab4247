package com.zalbevik.rafiq.starting.intro;

/**
 * One row of the capabilities list: a drawable and a string resource.
 */
public class CapabilitiesItem {
    /**
     * Resource ids, resolved where the row is shown.
     */
    private final int imageId;
    private final int titleId;

    public CapabilitiesItem(int imageId, int titleId) {
        this.imageId = imageId;
        this.titleId = titleId;
    }

    public int getImageId() {
        return imageId;
    }

    public int getTitleId() {
        return titleId;
    }
}
