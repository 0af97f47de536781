/*
 * Builds a group app's home screen: an auto-scrolling image slider, a set of feature tiles and a
 * floating action menu, all shaped by values read from shared preferences such as group_id,
 * group_type_id and is_admin. onCreateView first parses the cached group JSON into slide items,
 * then initControl binds the tiles, the pager and the menu to that data. Taps on tiles, slides and
 * menu buttons open other activities, most of them only when a network is available. A paged news
 * feed is fetched with Volley, using a server-supplied latest_id cursor kept in preferences, and
 * lifecycle callbacks pause the slider and collapse the menu.
 */
package com.app.konnect.home;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.BaseFragment;
import com.app.konnect.R;
import com.app.konnect.adapter.FeedListAdapter;
import com.app.konnect.admin.AdminActivity;
import com.app.konnect.advs.AdsActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.besna.BesnaMainActivity;
import com.app.konnect.customview.MovingImageView;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.htmlpage.HtmlListItemActivity;
import com.app.konnect.htmlpage.PlaceVisitActivity;
import com.app.konnect.interfaces.Globle;
import com.app.konnect.matrimony.MatrimonyActivity;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.NewsFeedModel;
import com.app.konnect.model.SliderModel;
import com.app.konnect.model.UserModel;
import com.app.konnect.panchang.PanchangCitySelectionActivity;
import com.app.konnect.panchang.PanchangDateActivity;
import com.app.konnect.product.ProductGalleryActivity;
import com.app.konnect.profile.EditProfileActivity;
import com.app.konnect.slider.CategoryActivity;
import com.app.konnect.slider.TabListActivity;
import com.app.konnect.utils.OtherUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.dev.sacot41.scviewpager.DotsView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for the home tab. Its views and listeners are built in onCreateView, and onPause,
 * onResume and setUserVisibleHint keep the slider and the menu in step with whether the tab is
 * showing.
 */
public class FragmentHome extends BaseFragment {
    /**
     * Pager that shows the slides. Its auto scroll is started in initControl, stopped in onPause
     * and restarted in onResume.
     */
    private AutoScrollViewPager mViewPager;
    /**
     * Created only when callSliderView finds at least one slide; otherwise it stays null when it
     * is handed to the pager.
     */
    private CustomPagerAdapter mCustomPagerAdapter;
    /**
     * Floating menu. Several click and key handlers close it first, and while it is open,
     * onMenuExpanded shows a dark overlay and makes the search, members and admin tiles stop
     * taking clicks.
     */
    private FloatingActionsMenu rightLabels;
    private LinearLayout layoutNewsFeed;
    /**
     * Page indicator with one dot per slide, revealed with an animation one second after setup.
     */
    private DotsView mDotsView;
    // Declare Variables
    int PAGER_START_STOP = 0;
    /**
     * Path of the user's photo, shown as both the image and the moving background of slide 0.
     */
    private String userPic;
    private ListView mFeedListview;
    private FeedListAdapter listAdapter;
    /**
     * Backing list of the feed adapter; manageFeed appends to it, so pages build up in arrival
     * order.
     */
    private ArrayList<NewsFeedModel> feedItems;
    private TextView tvMemberContent;

    /**
     * Footer button of the feed list; it is removed once a page comes back empty.
     */
    private Button btnLoadExtra;
    private String userName = "";
    /**
     * Slides shown by the pager, in this order; the adapter holds this same list instance.
     */
    private ArrayList<SliderModel> sliderArrayList = new ArrayList<>();
    /**
     * Holds slides of type 6 during parsing so they can be appended after all the others.
     */
    private ArrayList<SliderModel> sliderArrayListTemp = new ArrayList<>();

    /**
     * Cleared after each feed page is merged.
     */
    private boolean flag_loading = false;
    /**
     * Set once any page is selected.
     */
    private boolean isLoop = false;

    /**
     * Inflates the home layout and sets up the slider and controls
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        trackerScreen(getString(R.string.analytics_home_fragment));
        hideSoftKeyboard();
        View rootView = inflater.inflate(R.layout.fragment_first, container, false);
        userPic = getImagePath(getPref("photo", ""), 1);
        // callSliderView must run before initControl, because initControl gives
        // mCustomPagerAdapter to the pager and sets the dot count from sliderArrayList.
        callSliderView();
        initControl(rootView);

        return rootView;

    }

    /**
     * Rebuilds sliderArrayList from the cached group JSON under data.GroupDetails, reading sliders
     * only from the entry whose group_id equals the stored one (default "0"). Within that group,
     * slides of type "6" are held back and appended after the rest, so slide types 1, 6, 2 come
     * out as 1, 2, 6. A missing key or malformed JSON throws JSONException, which stops parsing
     * and keeps only the slides already placed in sliderArrayList.
     */
    private void callSliderView() {
        String group_id = getPref("group_id", "0");
        // Both lists are cleared so that a repeated call does not duplicate slides.
        sliderArrayList.clear();
        sliderArrayListTemp.clear();
        String group_details = getPref("PREF_GROUP_INFO_DETAILS", "");
        ArrayList<GroupModel> mGroupList = new ArrayList<>();
        try {
            JSONObject mJsonObjectMain = new JSONObject(group_details);
            JSONObject innerHead = mJsonObjectMain.getJSONObject("data");
            JSONArray groupDetails = innerHead.getJSONArray("GroupDetails");
            if (groupDetails.length() != 0) {
                for (int loop = 0; loop < groupDetails.length(); loop++) {
                    JSONObject topObj = groupDetails.getJSONObject(loop);
                    GroupModel item = new GroupModel();
                    item.setGroup_id(topObj.getString("group_id"));

                    // Only the current group's sliders are read; other groups are passed over once
                    // their id has been taken.
                    if (group_id.equals(item.getGroup_id())) {
                        JSONArray sliders = topObj.getJSONArray("sliders");
                        for (int j = 0; j < sliders.length(); j++) {
                            JSONObject obj = sliders.getJSONObject(j);
                            SliderModel sliderItem = new SliderModel();
                            sliderItem.setId(obj.getString("id"));
                            sliderItem.setTitle(obj.getString("title"));
                            sliderItem.setSlider_type(obj.getString("slider_type"));
                            sliderItem.setImage(obj.getString("and_image"));
                            sliderItem.setType(obj.getString("type"));
                            sliderItem.setGroup_id(item.getGroup_id());
                            if (sliderItem.getSlider_type().equals("6")){
                                sliderArrayListTemp.add(sliderItem);
                            } else {
                                sliderArrayList.add(sliderItem);
                            }

                        }
                        // Places the held-back type 6 slides at the end of the list.
                        sliderArrayList.addAll(sliderArrayListTemp);


                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // With no slides, only a toast is shown and no adapter is built.
        if (sliderArrayList.size() == 0) {
            preatoast("something going wrong Restart app again");
        } else {
            mCustomPagerAdapter = new CustomPagerAdapter(getActivity(), sliderArrayList);
        }
    }

    /**
     * Prepares the feed list by resetting the cursor, attaching a fresh adapter over an empty list
     * and adding a footer button that fetches the next page. The footer is added before
     * setAdapter, and callNewsFeed removes it once the server returns an empty page.
     */
    private void loadFeed(View layout) {

        // Resetting latest_id to "0" makes the first request start at the beginning of the feed
        // rather than at a cursor left from an earlier session.
        updatePref("latest_id", "0");
        mFeedListview = (ListView) layout.findViewById(R.id.list);

        feedItems = new ArrayList<NewsFeedModel>();
        // The adapter gets this fragment and the same list instance, so items appended in
        // manageFeed appear after notifyDataSetChanged.
        listAdapter = new FeedListAdapter(this, feedItems);

        btnLoadExtra = new Button(getActivity());
        btnLoadExtra.setText(getActivity().getResources().getString(R.string.load_more));
        mFeedListview.addFooterView(btnLoadExtra);
        mFeedListview.setAdapter(listAdapter);
        btnLoadExtra.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                loadData();
            }
        });
    }

    /**
     * Binds every control in the inflated layout. Which tiles show, and the extra menu button,
     * depend on group_type_id: "1" and "2" show besna, panchang, matrimony and add-family, "4"
     * adds the education button and "6" the product button. Listeners that use rightLabels are
     * created before it is assigned; this works because they run only later, on a tap or after the
     * one-second delay.
     */
    private void initControl(View rootView) {

        layoutNewsFeed = (LinearLayout) rootView.findViewById(R.id.layoutNewsFeed);

        rootView.findViewById(R.id.layoutSearch).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchMemberActivity.class));
            }
        });

        tvMemberContent = (TextView) rootView.findViewById(R.id.tvMemberContent);

        // Picks the members tile text by group type; for any other type, the text from the layout
        // stays.
        if (getPref("group_type_id", "0").equals("1") || getPref("group_type_id", "0").equals("2")){
            tvMemberContent.setText(getString(R.string.home_member_content_family));
        } else if (getPref("group_type_id", "0").equals("4")){
            tvMemberContent.setText(getString(R.string.home_member_content_educational));
        } else if (getPref("group_type_id", "0").equals("6")){
            tvMemberContent.setText(getString(R.string.home_member_content_product));
        }

        // The besna tile works only for group types "1" and "2" and is hidden for the rest.
        if (getPref("group_type_id","0").equals("1")
                || getPref("group_type_id","0").equals("2")){
            rootView.findViewById(R.id.layoutBesna).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (otherUtils.isNetworkAvailable(getActivity())) {
                        startActivity(new Intent(getActivity(), BesnaMainActivity.class));
                    } else {
                        alertBox(getActivity().getResources().getString(R.string.no_internet_connection));
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.layoutBesna).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.layoutMembers).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otherUtils.isNetworkAvailable(getActivity())) {
                    // Super groups open the member list with isSuperGroup set. Other groups open
                    // AdsActivity with grade "B", an empty search and the group id, which defaults
                    // to "1" here rather than the "0" used elsewhere.
                    if (getPref("isSuperGroup", "0").equals("1")){
                        Intent intent = new Intent(getActivity(), ViewMembersActivity.class);
                        intent.putExtra("isSuperGroup", "true");
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), AdsActivity.class);
                        intent.putExtra("grade_type", "B");
                        intent.putExtra("search_data", "");
                        intent.putExtra("group_id", getPref("group_id", "1"));
                        startActivity(intent);
                    }
                } else {
                    alertBox(getActivity().getResources().getString(R.string.no_internet_connection));
                }
            }
        });


        // The dark overlay shown while the menu is open closes the menu when tapped.
        rootView.findViewById(R.id.blackLayout).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                rightLabels.collapse();
            }
        });


        if (getPref("group_type_id","0").equals("1")
                || getPref("group_type_id","0").equals("2")){
            rootView.findViewById(R.id.layoutPachang).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With no city saved yet, the city picker opens first and needs a network;
                    // once a city is stored, the date screen opens without any network check.
                    if (getPref("PANCHANG_CITY", "").equals("")) {
                        if (otherUtils.isNetworkAvailable(getActivity())) {
                            Intent intent = new Intent(getActivity(), PanchangCitySelectionActivity.class);
                            intent.putExtra("is_first", "true");
                            startActivity(intent);
                        } else {
                            alertBox(getActivity().getResources().getString(R.string.no_internet_connection));
                        }
                    } else {
                        startActivity(new Intent(getActivity(), PanchangDateActivity.class));
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.layoutPachang).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.layoutBusCat).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (otherUtils.isNetworkAvailable(getActivity())) {
                    startActivity(new Intent(getActivity(), CategoryActivity.class));
                } else {
                    alertBox(getActivity().getResources().getString(R.string.no_internet_connection));
                }
            }
        });

        if (getPref("group_type_id","0").equals("1")
                || getPref("group_type_id","0").equals("2")){
            rootView.findViewById(R.id.layoutMatrimony).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (otherUtils.isNetworkAvailable(getActivity())) {
                        // The sponsored-flag key is the prefix plus the group id, so group "12"
                        // reads pref_matrimony_sponsored_flag12. Only the value "1" opens
                        // matrimony; anything else, including an unset flag, opens ComingSoon.
                        if (getPref("pref_matrimony_sponsored_flag" + getPref("group_id", ""), "").equals("1")) {
                            startActivity(new Intent(getActivity(), MatrimonyActivity.class));
                        } else {
                            Intent intent = new Intent(getActivity(), ComingSoon.class);
                            intent.putExtra("FLAG", "SAMEER");
                            startActivity(intent);
                        }
                    } else {
                        alertBox(getString(R.string.no_internet_connection));
                    }
                }
            });
        } else {
            rootView.findViewById(R.id.layoutMatrimony).setVisibility(View.GONE);
        }

        // The comparison ignores case, so "True" or "TRUE" also show the admin tile.
        if (getPref("is_admin", "").toLowerCase(Locale.US).equals("true")) {
            rootView.findViewById(R.id.layoutAdmin).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.layoutAdmin).setVisibility(View.GONE);
        }

        rootView.findViewById(R.id.layoutAdmin).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (otherUtils.isNetworkAvailable(getActivity())) {
                    startActivity(new Intent(getActivity(), AdminActivity.class));
                } else {
                    alertBox(getString(R.string.no_internet_connection));
                }
            }
        });

        mViewPager = (AutoScrollViewPager) rootView.findViewById(R.id.pager);
        // The first automatic move comes after 8 seconds and later ones every 5 seconds. Swipes
        // animate six times slower, scrolling pauses while the pager is touched, and cycling wraps
        // from the last slide back to the first.
        mViewPager.startAutoScroll(8000);
        mViewPager.setScrollDurationFactor(6);
        mViewPager.setStopScrollWhenTouch(true);
        mViewPager.setInterval(5000);
        mViewPager.setCycle(true);
        mViewPager.setBorderAnimation(true);
        mViewPager.setAdapter(mCustomPagerAdapter);


        // Hidden at first, then revealed by the delayed runnable below.
        mDotsView = (DotsView) rootView.findViewById(R.id.dotsview_main);
        mDotsView.setVisibility(View.GONE);
        mDotsView.setDotRessource(R.drawable.ic_slider_indicate_green, R.drawable.ic_slider_indicate_white);
        // The dot count equals the slide count, so dot i matches page i in onPageSelected.
        mDotsView.setNumberOfPage(sliderArrayList.size());

        // After one second, the dots and the floating menu slide in; by then, rightLabels has been
        // assigned further down this method.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.SlideInRight).duration(1000).playOn(mDotsView);
                mDotsView.setVisibility(View.VISIBLE);

                YoYo.with(Techniques.SlideInUp).duration(1200).playOn(rightLabels);
                rightLabels.setVisibility(View.VISIBLE);
            }
        }, 1000);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {


            }

            @Override
            public void onPageScrollStateChanged(int arg0) {


            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the highlighted dot in step with the page shown.
                mDotsView.selectDot(arg0);
                isLoop = true;
            }
        });

        // The default "1" here differs from the "0" used above. A missing group type therefore
        // counts as family for the menu's add-family button but shows none of the family-only
        // tiles.
        final String groupType = getPref("group_type_id", "1");

        // Buttons appear in the order of the addButton calls: update profile, at most one
        // group-specific button, then business category.
        rightLabels = (FloatingActionsMenu) rootView.findViewById(R.id.right_labels);

        final FloatingActionButton btnUpdateProfile = new FloatingActionButton(getActivity());
        btnUpdateProfile.setTitle(getActivity().getResources().getString(R.string.menu_home_update_profile));
        btnUpdateProfile.setSize(FloatingActionButton.SIZE_MINI);
        btnUpdateProfile.setColorNormal(getActivity().getResources().getColor(R.color.action_updateprofile));
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.ic_content_create1);
        btnUpdateProfile.setIconDrawable(drawable);
        btnUpdateProfile.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the tap, closes the menu at once and switches the host to its page 2;
                // the host must be a MainActivity, since it is cast to one.
                callTrackerEvents("Action Button", "Update Profile", getPref("user_id", ""));
                rightLabels.collapseImmediately();
                ((MainActivity) getActivity()).changePage(2);
            }
        });
        rightLabels.addButton(btnUpdateProfile);


        // Hidden until the delayed runnable reveals it with an animation.
        rightLabels.setVisibility(View.GONE);

        if (groupType.equals("1") || groupType.equals("2")) {

            final FloatingActionButton btnAddProfile = new FloatingActionButton(getActivity());
            btnAddProfile.setTitle(getActivity().getResources().getString(R.string.menu_home_add_famy));
            btnAddProfile.setSize(FloatingActionButton.SIZE_MINI);
            btnAddProfile.setColorNormal(getActivity().getResources().getColor(R.color.action_addfamily));
            Drawable drawableAddProfile = getActivity().getResources().getDrawable(R.drawable.ic_family);
            btnAddProfile.setIconDrawable(drawableAddProfile);
            btnAddProfile.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callTrackerEvents("Action Button", "Add Family Member", getPref("user_id", ""));
                    rightLabels.collapseImmediately();
                    startActivity(new Intent(getActivity(), AddFamilyMemberViewActivity.class));
                }
            });
            rightLabels.addButton(btnAddProfile);
        } else if (groupType.equals("4")) {

            final FloatingActionButton btnEdu = new FloatingActionButton(getActivity());
            btnEdu.setTitle(getActivity().getResources().getString(R.string.menu_home_edu));
            btnEdu.setSize(FloatingActionButton.SIZE_MINI);
            btnEdu.setColorNormal(getActivity().getResources().getColor(R.color.action_addfamily));
            Drawable drawableEdu = getActivity().getResources().getDrawable(R.drawable.ic_social_school);
            btnEdu.setIconDrawable(drawableEdu);
            btnEdu.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callTrackerEvents("Action Button", "Update Education", getPref("user_id", ""));
                    rightLabels.collapseImmediately();
                    callEducationSection();
                }
            });
            rightLabels.addButton(btnEdu);
        } else if (groupType.equals("6")) {

            final FloatingActionButton btnProduct = new FloatingActionButton(getActivity());
            btnProduct.setTitle(getActivity().getResources().getString(R.string.menu_home_update_product));
            btnProduct.setSize(FloatingActionButton.SIZE_MINI);
            btnProduct.setColorNormal(getActivity().getResources().getColor(R.color.action_addfamily));
            Drawable drawableProduct = getActivity().getResources().getDrawable(R.drawable.ic_product);
            btnProduct.setIconDrawable(drawableProduct);
            btnProduct.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    callTrackerEvents("Action Button", "Update Product", getPref("user_id", ""));
                    rightLabels.collapseImmediately();
                    Intent intent = new Intent(getActivity(), ProductGalleryActivity.class);
                    intent.putExtra("tag", "3");
                    startActivity(intent);

                }
            });
            rightLabels.addButton(btnProduct);
        }


        final FloatingActionButton btnProducts = new FloatingActionButton(getActivity());
        btnProducts.setTitle(getActivity().getResources().getString(R.string.menu_home_bus_product));
        btnProducts.setSize(FloatingActionButton.SIZE_MINI);
        btnProducts.setColorNormal(getActivity().getResources().getColor(R.color.swipemenu_color));
        Drawable drawableBusiness = getActivity().getResources().getDrawable(R.drawable.ic_businesscatogary1);
        btnProducts.setIconDrawable(drawableBusiness);
        btnProducts.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                callTrackerEvents("Action Button", "Business Category", getPref("user_id", ""));
                rightLabels.collapseImmediately();

                if (otherUtils.isNetworkAvailable(getActivity())) {
                    startActivity(new Intent(getActivity(), CategoryActivity.class));
                } else {
                    // Unlike the tiles, a missing network here gives a toast rather than an alert.
                    preatoast(getString(R.string.no_internet_connection));
                }
            }
        });
        rightLabels.addButton(btnProducts);


        // While the menu is open, the overlay covers the screen and the search, members and admin
        // tiles stop taking clicks; collapsing restores them. These views are looked up through
        // the activity, so they must exist in its current layout.
        rightLabels.setOnFloatingActionsMenuUpdateListener(new FloatingActionsMenu.OnFloatingActionsMenuUpdateListener() {
            @Override
            public void onMenuExpanded() {
                getActivity().findViewById(R.id.blackLayout).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.layoutSearch).setClickable(false);
                getActivity().findViewById(R.id.layoutMembers).setClickable(false);
                getActivity().findViewById(R.id.layoutAdmin).setClickable(false);
            }

            @Override
            public void onMenuCollapsed() {
                getActivity().findViewById(R.id.blackLayout).setVisibility(View.GONE);
                getActivity().findViewById(R.id.layoutSearch).setClickable(true);
                getActivity().findViewById(R.id.layoutMembers).setClickable(true);
                getActivity().findViewById(R.id.layoutAdmin).setClickable(true);
            }
        });


        // The root view must be focusable and hold focus to receive the key events handled below.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back closes an open menu and consumes the key; returning false otherwise lets
                // the host handle back as usual.
                if (keyCode == KeyEvent.KEYCODE_BACK) {

                    if (rightLabels.isExpanded()){
                        rightLabels.collapse();
                        return true;
                    }
                }
                return false;
            }
        });

        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightLabels.isExpanded()){
                    rightLabels.collapse();
                }
            }
        });


    }

    /**
     * Opens the profile editor on tag type "6" with the cached profile, as a result request with
     * code 101. If the profile is null (which throws at getMobile_no), has no mobile number, or
     * reading it throws, the profile is fetched first. The fetch stores the profile and calls this
     * method again, so a returned profile still lacking a mobile number leads to another fetch.
     */
    private void callEducationSection() {
        UserModel myDetails = null;
        try {
            myDetails = Globle.getMyDetails();
            try {
                if (myDetails.getMobile_no() == null) {
                    callWebService();
                } else {
                    Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                    intent.putExtra("TagType", "6");
                    intent.putExtra("data", myDetails);
                    startActivityForResult(intent, 101);
                }
            } catch (Exception ee) {
                callWebService();
            }
        } catch (Exception e) {
            callWebService();
        }

    }

    /**
     * Posts the user id, token and auth to the profile endpoint. On success, the raw response is
     * stored under pref_user_detail and passed to manageUserDetailResponse. Errors are only
     * logged, and without a network an alert is shown instead.
     */
    private void callWebService() {
        if (otherUtils.isNetworkAvailable(getActivity())) {
            RequestQueue queue = getRequestQueue();
            final Map<String, String> postParam = new HashMap<String, String>();

            postParam.put("id", getPref("user_id", "0"));
            postParam.put("token", getPref("token", "0"));
            postParam.put("auth", getPref("auth", "0"));


            // Volley delivers these callbacks on the main thread, so the handlers can write
            // preferences and start activities directly.
            final CustomRequest customRequest = new CustomRequest(com.android.volley.Request.Method.POST, "https://www.appserver.example/api/v1/getProfileFamily", postParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            updatePref("pref_user_detail", response.toString());
                            manageUserDetailResponse(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    deBug("ERROR IN GET MY USER RESPONSE");
                }
            });
            // A 60-second timeout with one retry; with a backoff multiplier of 1, the retry's
            // timeout doubles to 120 seconds.
            customRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1f));
            queue.add(customRequest);
        } else {
            alertBox(getActivity().getResources().getString(R.string.no_internet_connection));
        }

    }

    /**
     * Turns the data object into the cached profile, then re-enters callEducationSection, which
     * now finds it. A response without data stops here with only a printed trace.
     */
    private void manageUserDetailResponse(JSONObject response) {
        try {

            JSONObject insideMember = response.getJSONObject("data");
            Globle.setMyDetails(manageUserProfileDetails(insideMember));
            callEducationSection();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handler for the footer button; each call starts a new task and a new request.
     */
    public void loadData() {
        new loadMoreListView().execute();
    }


    /**
     * Shows a non-cancelable progress dialog while a feed request is queued. doInBackground only
     * posts callNewsFeed to the UI thread and returns, so onPostExecute dismisses the dialog
     * without waiting for the Volley response.
     */
    private class loadMoreListView extends AsyncTask<Void, Void, Void> {
        ProgressDialog pDialog;

        @Override
        protected void onPreExecute() {
            // Showing progress dialog before sending http request
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Please wait..");
            pDialog.setIndeterminate(true);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected Void doInBackground(Void... unused) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // updating listview
                    callNewsFeed(getPref("latest_id", "0"));

                }
            });
            return null;
        }

        protected void onPostExecute(Void unused) {
            // closing progress dialog
            pDialog.dismiss();
        }
    }

    /**
     * Requests the feed page that follows latest_id. A non-empty page saves the server's new
     * latest_id as the next cursor and appends the items; an empty page removes the load-more
     * footer, which ends paging. Without a network, nothing happens and the footer remains.
     */
    private void callNewsFeed(String latest_id) {
        // A fresh OtherUtils is assigned to the shared field before the network check.
        otherUtils = new OtherUtils();
        if (otherUtils.isNetworkAvailable(getActivity())) {
            RequestQueue queue = getRequestQueue();
            final Map<String, String> postParam = new HashMap<String, String>();

            postParam.put("user_id", getPref("user_id", "1"));
            postParam.put("latest_id", latest_id);
            postParam.put("token", getPref("token", "0"));
            postParam.put("auth", getPref("auth", "0"));

            final CustomRequest customRequest = new CustomRequest(Request.Method.POST, "https://www.appserver.example/api/v1/getNewsfeed", postParam,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // A response without data, feed or latest_id throws here and is
                                // only printed; the cursor and the footer stay unchanged.
                                JSONObject topObject = response.getJSONObject("data");
                                deBug(response.toString());
                                JSONArray feedArray = topObject.getJSONArray("feed");
                                if (feedArray.length()!= 0){
                                    // The cursor is saved before parsing, so entries that fail to
                                    // parse in manageFeed are not requested again.
                                    updatePref("latest_id", topObject.getString("latest_id"));
                                    manageFeed(feedArray);
                                } else {
                                    mFeedListview.removeFooterView(btnLoadExtra);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On any error the page is not requested again here. The load-more footer
                    // stays, so the same page can be requested again with the stored cursor.
                    Log.e("TAG", "ERROR in NEWSFEED RESPONSE LISTENER");
                }
            });

            queue.add(customRequest);
        }
    }


    /**
     * Appends one NewsFeedModel per feed entry. An entry missing any of the nine keys throws
     * before it is added and is skipped, while the others still load; for example, three entries
     * where the second lacks image add two items.
     */
    private void manageFeed(JSONArray feedArray) {


        for (int loop = 0; loop < feedArray.length(); loop++) {
            try {
                JSONObject topObj = feedArray.getJSONObject(loop);
                NewsFeedModel item = new NewsFeedModel();
                item.setId(topObj.getString("id"));
                item.setUser_id(topObj.getString("user_id"));
                item.setAction(topObj.getString("action"));
                item.setActivity_type(topObj.getString("activity_type"));
                item.setData(topObj.getString("data"));
                item.setCreated_at(topObj.getString("created_at"));
                item.setActivity(topObj.getString("activity"));
                item.setName(topObj.getString("name"));
                item.setProfile_pic(topObj.getString("image"));

                feedItems.add(item);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Redraws the list once, after the whole page has been added.
        listAdapter.notifyDataSetChanged();
        // Because the footer was added before setAdapter, the list's adapter wraps the feed items
        // together with the footer, so this count includes the footer row while it is attached.
        Log.e("LIST ITEM", String.valueOf(mFeedListview.getAdapter().getCount()));
        flag_loading = false;
    }

    /**
     * Inflates one pager_item per slide. Page 0 always shows a welcome with the user's photo,
     * whatever item sits first in the data; later pages show their own title and uploaded image.
     * Taps are routed by each slide's slider_type.
     */
    private class CustomPagerAdapter extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        private final ArrayList<SliderModel> mData;

        public CustomPagerAdapter(Context context, ArrayList<SliderModel> data) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mData = data;
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The root of pager_item must be a RelativeLayout for this cast and the one in
            // destroyItem.
            return view == ((RelativeLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            ImageView imageView = (ImageView) itemView.findViewById(R.id.imageView);
            MovingImageView imageViewBg = (MovingImageView) itemView.findViewById(R.id.imageViewBg);
            // Gives the background image a six-step pan path.
            imageViewBg.getMovingAnimator().addCustomMovement()
                    .addDiagonalMoveToDownRight()
                    .addHorizontalMoveToLeft()
                    .addDiagonalMoveToUpRight()
                    .addVerticalMoveToDown()
                    .addHorizontalMoveToLeft()
                    .addVerticalMoveToUp()
                    .start();

            TextViewCustom tvTitle = (TextViewCustom) itemView.findViewById(R.id.txtWelcome);


            // Only the first word of user_name is shown: "A B" gives "Welcome A", and the default
            // gives "Welcome User".
            if (position == 0) {

                //position 0 static first after that logic given
                String[] splited = getPref("user_name", "User").split("\\s+");
                tvTitle.setText(String.format("Welcome %s", splited[0]));

                // The photo fills the foreground without a fade and also feeds the moving
                // background.
                Glide.with(FragmentHome.this.getActivity())
                        .load(userPic).placeholder(R.drawable.bg)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .dontAnimate()
                        .into(imageView);

                Glide.with(FragmentHome.this.getActivity())
                        .load(userPic)
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageViewBg);

            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                tvTitle.setText(mData.get(position).getTitle());
                // Slide images load from the server's slider upload folder, using the file name
                // from and_image.
                Glide.with(FragmentHome.this.getActivity())
                        .load("https://www.appserver.example/uploads/slider/" + mData.get(position).getImage())
                        .placeholder(R.drawable.bg)
                        .fitCenter()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .into(imageView);


            }
            // The type travels on the view's tag, so page 0 carries the type of data item 0 even
            // though it shows the welcome content. Integer.valueOf below needs this to be a
            // decimal integer string.
            imageView.setTag(mData.get(position).getSlider_type());
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap while the menu is open only closes the menu.
                    if (rightLabels.isExpanded()){
                        rightLabels.collapse();
                        return;
                    }
                    int sliderType = Integer.valueOf(v.getTag().toString());
                    callSlider(sliderType);
                }
            });


            container.addView(itemView);

            return itemView;
        }

        /**
         * Opens the screen for a slide type and does nothing, silently, without a network. Type 1
         * has no action; 2 opens categories; 3 and 4 open the HTML list with types "16" and "17";
         * 5 opens places with the stored group_caste and filter "1"; 6 and any unknown type open
         * ComingSoon.
         */
        private void callSlider(int sliderType) {

            if (!otherUtils.isNetworkAvailable(getActivity())) {
                return;
            }

            if (sliderType == 1) {
                // slider type 1 has no action
            } else if (sliderType == 2) {
                startActivity(new Intent(getActivity(), CategoryActivity.class));
            } else if (sliderType == 3) {
                Intent intent = new Intent(getActivity(), HtmlListItemActivity.class);
                intent.putExtra("type", "16");
                intent.putExtra("filter", "0");
                startActivity(intent);
            } else if (sliderType == 4) {
                Intent intent = new Intent(getActivity(), HtmlListItemActivity.class);
                intent.putExtra("type", "17");
                intent.putExtra("filter", "0");
                startActivity(intent);
            } else if (sliderType == 5) {
                Intent intent = new Intent(getActivity(), PlaceVisitActivity.class);
                intent.putExtra("type", getPref("group_caste", "0"));
                intent.putExtra("filter", "1");
                startActivity(intent);
            } else if (sliderType == 6) {
                startActivity(new Intent(getActivity(), ComingSoon.class));
            } else if (sliderType == 7) {

                // Unlike the matrimony tile, only an explicit "0" blocks here, so an unset flag
                // opens matrimony.
                if (getPref("pref_matrimony_sponsored_flag" + getPref("group_id", ""), "").equals("0")) {
                    Intent intent = new Intent(getActivity(), ComingSoon.class);
                    intent.putExtra("FLAG", "SAMEER");
                    startActivity(intent);
                } else {
                    if (otherUtils.isNetworkAvailable(getActivity())) {
                        startActivity(new Intent(getActivity(), MatrimonyActivity.class));
                    } else {
                        preatoast(getString(R.string.no_internet_connection));
                    }
                }
            } else {
                startActivity(new Intent(getActivity(), ComingSoon.class));
            }
        }

        /**
         * Opens the tab list, passing the tab number as an int extra named tab.
         */
        private void callTabActivity(int tab) {
            Intent intent = new Intent(getActivity(), TabListActivity.class);
            intent.putExtra("tab", tab);
            startActivity(intent);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same view instance that instantiateItem added and returned.
            container.removeView((RelativeLayout) object);
        }
    }
    @Override
    public void onPause() {
         super.onPause();
        // Stops auto scroll while the fragment is paused; onResume starts it again.
        mViewPager.stopAutoScroll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView, while rightLabels is still null; the catch
        // absorbs that case.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            try {
                if (rightLabels.isExpanded()) {
                    rightLabels.collapseImmediately();
                }
            } catch (Exception ee){

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Closes any menu left open, without animation, before the screen shows again, then
        // restarts auto scroll.
        if (rightLabels.isExpanded()){
            rightLabels.collapseImmediately();
        }
        mViewPager.startAutoScroll();
    }
}
