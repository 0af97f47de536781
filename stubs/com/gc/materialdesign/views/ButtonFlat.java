/*
 * Stand-in for MaterialDesignLibrary's ButtonFlat (com.github.navasmdc:MaterialDesign is not
 * served): a plain borderless button showing its text.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonFlat extends Button {

    public ButtonFlat(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.borderlessButtonStyle);
    }
}
