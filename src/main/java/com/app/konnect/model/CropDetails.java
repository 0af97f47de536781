/*
 * Groups an icon, a title and an Intent in public fields, without methods.
 */
package com.app.konnect.model;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropDetails {

    public Drawable icon;
    public CharSequence title;
    public Intent appIntent;

}
