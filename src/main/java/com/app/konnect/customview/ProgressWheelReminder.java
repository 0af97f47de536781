package com.app.konnect.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reminder screen's countdown wheels: the same ring and label as ProgressWheel.
 */
public class ProgressWheelReminder extends ProgressWheel {

    public ProgressWheelReminder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
