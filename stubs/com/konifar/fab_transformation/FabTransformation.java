/*
 * Stand-in for FabTransformation (com.konifar:fab-transformation is not served): turning the
 * floating button into its sheet shows the sheet and the overlay and hides the button; turning
 * it back does the reverse. The change is immediate, without the library's animation.
 */
package com.konifar.fab_transformation;

import android.view.View;

public class FabTransformation {

    public static Builder with(View fab) {
        return new Builder(fab);
    }

    public static class Builder {
        private final View fab;
        private View overlay;

        Builder(View fab) {
            this.fab = fab;
        }

        public Builder setOverlay(View overlay) {
            this.overlay = overlay;
            return this;
        }

        public Builder duration(long millis) {
            return this;
        }

        public void transformTo(View sheet) {
            show(sheet, true);
        }

        public void transformFrom(View sheet) {
            show(sheet, false);
        }

        private void show(View sheet, boolean open) {
            sheet.setVisibility(open ? View.VISIBLE : View.GONE);
            if (overlay != null) overlay.setVisibility(open ? View.VISIBLE : View.GONE);
            fab.setVisibility(open ? View.INVISIBLE : View.VISIBLE);
        }
    }
}
