package com.app.konnect.StickyViewPager;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/** The pages of a parallax pager: a fixed number of them, each kept while it is in the pager. */
public abstract class ParallaxFragmentPagerAdapter extends FragmentStatePagerAdapter {

    private final int mNumFragments;
    private final SparseArray<Fragment> mPages = new SparseArray<>();

    public ParallaxFragmentPagerAdapter(FragmentManager fm, int numFragments) {
        super(fm);
        mNumFragments = numFragments;
    }

    @Override
    public int getCount() {
        return mNumFragments;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment page = (Fragment) super.instantiateItem(container, position);
        mPages.put(position, page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        mPages.remove(position);
        super.destroyItem(container, position, object);
    }

    /** The page at the position, or null while it is not in the pager. */
    Fragment getPage(int position) {
        return mPages.get(position);
    }
}
