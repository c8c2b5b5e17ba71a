package com.fenrilor.privateread.prws.utilities;

import android.content.Context;

/**
 * The support library's divider between list rows.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    /**
     * Orientation is the support class's HORIZONTAL or VERTICAL.
     */
    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
