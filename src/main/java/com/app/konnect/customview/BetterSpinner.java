/*
 * A drop-down picker that cannot be typed into: a tap on it always opens the full list of entries,
 * and picking one only shows its text without narrowing the list for the next tap.
 */
package com.app.konnect.customview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AutoCompleteTextView;

/**
 * Drop-down chooser built on AutoCompleteTextView: not typed into, a tap shows the whole list and
 * the picked entry becomes the text.
 */
public class BetterSpinner extends AutoCompleteTextView {

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With no key listener and no focus, the keyboard never opens and only touches reach the
        // field.
        setKeyListener(null);
        setFocusable(false);
    }

    @Override
    public boolean enoughToFilter() {
        // Returning true lets filtering run on empty text, which matches every entry.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            // Filtering on "" clears any earlier filter, so the drop-down lists all entries.
            performFiltering("", 0);
            showDropDown();
            performClick();
        }
        // Every touch is consumed, so the base class never moves a cursor or starts a selection.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // Closes the list once focus leaves the view.
        if (!focused) dismissDropDown();
    }

    @Override
    protected void replaceText(CharSequence text) {
        // Passing false stops the picked text from filtering the adapter again.
        setText(text, false);
    }
}
