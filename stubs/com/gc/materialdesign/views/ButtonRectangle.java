/*
 * Stand-in for MaterialDesignLibrary's ButtonRectangle (com.github.navasmdc:MaterialDesign is
 * not served): a plain button showing its android:text.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonRectangle extends Button {

    public ButtonRectangle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
