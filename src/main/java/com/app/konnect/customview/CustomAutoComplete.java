package com.app.konnect.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * The contact picker's field: a picked suggestion is handed to the item-click listener and the
 * field is emptied for the next one, instead of the suggestion's text being put in it.
 */
public class CustomAutoComplete extends AutoCompleteTextView {

    public CustomAutoComplete(Context context) {
        super(context);
    }

    public CustomAutoComplete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void replaceText(CharSequence text) {
        setText("");
    }
}
