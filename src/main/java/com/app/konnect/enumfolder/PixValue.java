/*
 * Converts a size in dp to whole pixels using the system display density, rounding to nearest; 10
 * at density 2.75 gives 27.5, which rounds to 28.
 */
package com.app.konnect.enumfolder;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public enum PixValue {

    dip {
        @Override
        public int valueOf(float pixValue) {
            return Math.round(pixValue * m.density);
        }
    };

    public abstract int valueOf(float pixValue);

    public static DisplayMetrics m = Resources.getSystem().getDisplayMetrics();

}
