package com.app.konnect.overview_slider;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.app.konnect.R;

/** One page of the intro: a slide layout showing one picture. */
public class SampleSlide extends Fragment {

    private static final String LAYOUT = "layout", IMAGE = "image";

    public static SampleSlide newInstance(int layoutResId, int imageResId) {
        SampleSlide slide = new SampleSlide();
        Bundle args = new Bundle();
        args.putInt(LAYOUT, layoutResId);
        args.putInt(IMAGE, imageResId);
        slide.setArguments(args);
        return slide;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getArguments().getInt(LAYOUT), container, false);
        ((ImageView) view.findViewById(R.id.imageSlide)).setImageResource(getArguments().getInt(IMAGE));
        return view;
    }
}
