package com.app.konnect.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button of the app's screens, in the system's Roboto face.
 */
public class ButtonRoboto extends Button {

    public ButtonRoboto(Context context) {
        super(context);
    }

    public ButtonRoboto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
