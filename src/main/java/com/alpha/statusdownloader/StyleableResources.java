package com.alpha.statusdownloader;

/**
 * Attribute arrays read by index with obtainStyledAttributes.
 */
public final class StyleableResources {

    public static final class StyleableArrays {
        // CircularImageView: 0 border on, 1 border width, 2 border colour (ids ascend in this order)
        public static final int[] AlertDialog = {R.attr.border, R.attr.border_width, R.attr.border_color};
    }
}
