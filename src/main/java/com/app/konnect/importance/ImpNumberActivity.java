/*
 * Builds the tabbed screen: a ViewPager backed by ListPageAdapter, with a HandyTabBar attached to
 * it in a style built from intent extras. onCreate passes a screen name to trackerScreen, hides
 * the ad view and sets the pager adapter before initHandyTabBar attaches the tab bar, which needs
 * the adapter in place.
 */
package com.app.konnect.importance;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.app.konnect.customview.SimpleTabLayout;
import com.google.android.gms.ads.AdView;
import com.whl.handytabbar.HandyTabBar;
import com.whl.handytabbar.TabBarStyle;

public class ImpNumberActivity extends BaseAppCompatActivity {
    private TabBarStyle mTabBarStyle;
    private HandyTabBar mTabBar;
    private ListPageAdapter mPageAdapter;
    private ViewPager mViewPager;
    private AdView adView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_imp_no_screen));
        setContentView(R.layout.imp_num_activity);
        setUpActionBar("Important Numbers");
        mTabBar = (HandyTabBar) findViewById(R.id.tab_bar);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        adView = (AdView) findViewById(R.id.adViewUpcoming);
        // The ad view stays in the layout but is always hidden here.
        adView.setVisibility(View.GONE);
        mPageAdapter = new ListPageAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);
        initHandyTabBar();
    }

    private void initHandyTabBar() {
        // Both extras default to 0 when the launching intent omits them.
        int drawLine = getIntent().getIntExtra("drawLine", 0);
        int drawIndicator = getIntent().getIntExtra("drawIndicator", 0);
        mTabBarStyle = new TabBarStyle.Builder(this)
                .setDrawIndicator(drawIndicator)
                .setDrawLine(drawLine)
                .setlineColorResource(android.R.color.white)
                .build();

        setCustom();
    }

    private void setCustom() {
        SimpleTabLayout addLayout = new SimpleTabLayout();
        // Runs after mViewPager.setAdapter in onCreate, so the tab bar can read the pages and
        // titles.
        mTabBar.attachToViewPager(mViewPager, addLayout, mTabBarStyle);
    }

    private class ListPageAdapter extends FragmentPagerAdapter {
        /**
         * A single title, so getCount reports one page and only position 0 is requested.
         */
        private String[] items = {"COMMITTEE"};
        private FragmentManager mFragmentManager;

        public ListPageAdapter(FragmentManager fm) {
            super(fm);
            mFragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // Both branches create FragmentImpNo2. FragmentPagerAdapter calls this only when no
            // fragment exists yet for the position.
            return (position == 0) ? new FragmentImpNo2() : new FragmentImpNo2();
        }

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be within items, and with one title only 0 is valid.
            return items[position];
        }

    }
}
