/*
 * Shows one member's profile from the UserModel passed in the launching intent. The model is first
 * masked by its privacy text, then fills a parallax header (background image, avatar, quote) and a
 * three-page tabbed pager whose middle page depends on the stored group type. A floating action
 * button morphs into a sheet of contact rows. The call, message and WhatsApp rows gather numbers
 * from the mobile, other-mobile, office and landline fields into two shared parallel lists and
 * show them in a bottom dialog, which back presses and isDialogOpen close along with the sheet.
 * Admins get a menu to open the profile editor or add a mobile number, which is posted to a server
 * and written back into the model on success.
 */
package com.app.konnect.home;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.app.konnect.R;
import com.app.konnect.StickyViewPager.ParallaxFragmentPagerAdapter;
import com.app.konnect.StickyViewPager.ParallaxViewPagerBaseActivity;
import com.app.konnect.StickyViewPager.SlidingTab;
import com.app.konnect.adapter.MobileAdapter;
import com.app.konnect.admin.EditProfileAdminActivity;
import com.app.konnect.admin.UpdateNumberActivity;
import com.app.konnect.asyntask.CustomRequest;
import com.app.konnect.model.UserModel;
import com.bumptech.glide.Glide;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.konifar.fab_transformation.FabTransformation;
import com.orhanobut.dialogplus.DialogPlus;
import com.software.shell.fab.ActionButton;
import com.victor.loading.rotate.RotateLoading;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ViewProfileActivity extends ParallaxViewPagerBaseActivity {

    /**
     * Profile being shown. updateArrayPrivacy overwrites its hidden fields with the marker "NOT
     * SHARED", and a successful callNewNumber replaces its mobile number. The same reference is
     * handed to the pager adapter and to the admin screens.
     */
    private UserModel userModel;
    /**
     * Intent extras kept after onCreate because setupAdapter and onCreateOptionsMenu check them
     * for the "is_from_edit_Family" and "REMINDER" keys.
     */
    private Bundle extras;
    private TextView userStatus;
    /**
     * Parallel lists: the title at each index of Mobile_list_title labels the number at the same
     * index of Mobile_list. The call, message and WhatsApp rows clear and refill both before
     * building a MobileAdapter, so they only ever hold the list opened last.
     */
    ArrayList<String> Mobile_list_title = new ArrayList<>();
    ArrayList<String> Mobile_list = new ArrayList<>();
    private KenBurnsView mTopImageBG;
    private ImageView mTopImage;
    /**
     * Number picker built by showDialog. It stays null until the first list is shown, and
     * onBackPressed and isDialogOpen treat null as "no dialog" and fall through to the default
     * back action.
     */
    private DialogPlus dialog;
    /**
     * mGroup_Type is read from the "group_type_id" pref (default "1") in initControl and picks the
     * middle tab. search keeps the "Search" extra and is "" when there are no extras.
     */
    private String mGroup_Type, search = "";
    private SlidingTab mNavigBar;
    private View overlay;
    private View sheet;
    private ActionButton actionButton;

    /**
     * Reads the profile from the "UserData" extra, masks and binds it through initControl, then
     * restores the header and avatar offsets written by onSaveInstanceState so the parallax
     * position survives recreation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackerScreen(getString(R.string.analytics_view_profile_screen));
        setContentView(R.layout.view_profile_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        extras = getIntent().getExtras();
        if (extras != null) {
            userModel = (UserModel) extras.getSerializable("UserData");
            search = extras.getString("Search");
            callTrackerEvents("View Profile ", "To: " + getPref("user_id", ""), "From: " + userModel.getUser_id());
        }

        // With a "FROM_ADMIN" extra the same profile is handed to the admin editor and this screen
        // is finished. finish only marks the activity to close, so initControl below still runs on
        // this instance.
        if (extras.containsKey("FROM_ADMIN")) {
            finish();
            Intent intent = new Intent(getApplicationContext(), EditProfileAdminActivity.class);
            intent.putExtra("USER_DATA", userModel);
            startActivity(intent);
        }

        initControl();

        // Applied after initControl because mTopImage and mHeader are only looked up there.
        if (savedInstanceState != null) {
            mTopImage.setTranslationY(savedInstanceState.getFloat("image_translation_y"));
            mHeader.setTranslationY(savedInstanceState.getFloat("header_translation_y"));
        }
    }

    /**
     * Binds the views, fills the header from userModel and wires every contact row.
     * updateArrayPrivacy runs before any field is read, so hidden values already hold "NOT
     * SHARED". initValues must come before setupAdapter because it sets mNumFragments and the
     * header sizes that the adapter and pager use.
     */
    private void initControl() {
        mTopImageBG = (KenBurnsView) findViewById(R.id.imgUserPhoto);
        mTopImage = (ImageView) findViewById(R.id.image);
        userStatus = (TextView) findViewById(R.id.textUserStatus);
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mNavigBar = (SlidingTab) findViewById(R.id.navig_tab);
        mHeader = findViewById(R.id.header);

        actionButton = (ActionButton) findViewById(R.id.action_button);
        String imagePath;
        updateArrayPrivacy();
        setUpActionBar(userModel.getName());
        imagePath = userModel.getPhoto();
        // A blank or whitespace-only photo path falls back to the bundled profile and background
        // drawables, and in that case no full-screen viewer is attached.
        if (imagePath.trim().length() != 0) {
            // The same image is loaded twice: a 200 pixel version for the moving background and a
            // 140 pixel square for the avatar.
            Glide.with(getApplicationContext())
                    .load(getImagePath(imagePath, 1))
                    .placeholder(R.drawable.event_bg).override(200, 200)
                    .into(mTopImageBG);

            Glide.with(getApplicationContext())
                    .load(getImagePath(imagePath, 1))
                    .placeholder(R.drawable.ic_profile1).override(140, 140)
                    .into(mTopImage);
            // Copied into a final local so the anonymous touch listener can capture it.
            final String finalImagePath = imagePath;

            // Opens the full-screen viewer from the touch listener. Returning false leaves the
            // event unconsumed for the view's own handling.
            mTopImage.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    callFullScreenImage(finalImagePath);
                    return false;
                }
            });
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.ic_profile1);
            mTopImage.setImageDrawable(drawable);
            Drawable drawableBg = getResources().getDrawable(R.drawable.event_bg);
            mTopImageBG.setImageDrawable(drawableBg);
        }

        // The quote is only set when non-empty; otherwise the layout's own text stays.
        if (!userModel.getFavourite_quote().equals("")) {
            userStatus.setText(userModel.getFavourite_quote());
        }

        initValues();
        // Clears the key-pressed flag that showDialog sets and isDialogOpen resets.
        setIs_key_pressed(false);
        mGroup_Type = getPref("group_type_id", "1");
        setupAdapter();


        actionButton.setShadowResponsiveEffectEnabled(true);
        actionButton.setImageResource(R.drawable.ic_call_new);
        actionButton.setShowAnimation(ActionButton.Animations.FADE_IN);
        actionButton.setRippleEffectEnabled(true);

        sheet = findViewById(R.id.sheet);
        overlay = findViewById(R.id.overlay);

        // Morphs the button into the sheet of contact rows over the overlay. The button's
        // visibility serves as the sheet's open state throughout: visible means closed, so this
        // only runs when the sheet is closed.
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionButton.getVisibility() == View.VISIBLE) {
                    FabTransformation.with(actionButton)
                            .setOverlay(overlay)
                            .duration(600)
                            .transformTo(sheet);
                }
            }
        });

        // Tapping the dimmed overlay reverses the morph, but only while the sheet is open.
        overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionButton.getVisibility() != View.VISIBLE) {
                    FabTransformation.with(actionButton)
                            .setOverlay(overlay)
                            .transformFrom(sheet);
                }
            }
        });

        // Three cases are checked in order: empty address, the "NOT SHARED" marker from
        // updateArrayPrivacy, then a real address that is handed to callMail.
        findViewById(R.id.row_mail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTrackerEvents("View Profile Action Button", "Email", userModel.getUser_id());
                if (userModel.getEmail().equals("")) {
                    preToast(getString(R.string.profile_email_not_found));
                } else if (userModel.getEmail().equals("NOT SHARED")) {
                    preToast(getString(R.string.details_not_shared));
                } else {
                    callMail(userModel.getEmail().toString());
                }

            }
        });

        findViewById(R.id.row_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                callTrackerEvents("View Profile Action Button", "Facebook", userModel.getUser_id());
                if (userModel.getFacebook().equals("") || userModel.getFacebook().
                        equals(getString(R.string.facebook_url_text))) {
                    preToast(getString(R.string.profile_fb_found));
                } else if (userModel.getFacebook().equals("NOT SHARED")) {
                    preToast(getString(R.string.details_not_shared));
                } else {
                    Intent intent = new Intent(getApplicationContext(), KonnectWebView.class);
                    intent.putExtra("WEB_URI", "https://" + userModel.getFacebook());
                    startActivity(intent);
                }
            }
        });

        // Messaging needs a shared primary mobile number. If the primary one is empty or hidden,
        // the whole row is refused, even when other numbers are shared.
        findViewById(R.id.row_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTrackerEvents("View Profile Action Button", "Message", userModel.getUser_id());
                if (userModel.getMobile_no().equals("")) {
                    preToast(getString(R.string.profile_mobile_no_not_found));
                } else if (userModel.getMobile_no().equals("NOT SHARED")) {
                    preToast(getString(R.string.details_not_shared));
                } else {
                    Mobile_list_title.clear();
                    Mobile_list.clear();

                    // The primary number is always the first entry, so the list is never empty
                    // when the dialog opens.
                    Mobile_list_title.add("MOBILE NUMBER");
                    Mobile_list.add(userModel.getMobile_no());

                    // Extra numbers are kept only if they start with 9, 8, 7 or 6; a hidden value,
                    // "NOT SHARED", fails that test and is dropped. A comma list is split with
                    // whitespace around commas removed, and each kept item is titled by its
                    // position in the split list, so skipped items leave gaps. For example,
                    // "9811111111, 2222222, 7722222222" gives OTHER MOBILE 1 and OTHER MOBILE 3.
                    if (!userModel.getMobile_other().
                            equals("")) {
                        if (userModel.getMobile_other().contains(",")) {
                            List<String> items = Arrays.asList(userModel.getMobile_other().split("\\s*,\\s*"));
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).startsWith("9") || items.get(i).startsWith("8")
                                        || items.get(i).startsWith("7") || items.get(i).startsWith("6")) {
                                    Mobile_list_title.add("OTHER MOBILE " + (i + 1));
                                    Mobile_list.add(items.get(i));
                                }
                            }
                        } else {
                            if (userModel.getMobile_other().startsWith("9")
                                    || userModel.getMobile_other().startsWith("8")
                                    || userModel.getMobile_other().startsWith("7")
                                    || userModel.getMobile_other().startsWith("6")) {
                                Mobile_list_title.add("OTHER MOBILE");
                                Mobile_list.add(userModel.getMobile_other());
                            }
                        }
                    }

                    // Office numbers follow the same leading-digit rule and positional numbering
                    // as the other mobiles.
                    if (!userModel.getOffice_number().equals("")) {
                        if (userModel.getOffice_number().contains(",")) {
                            List<String> items = Arrays.asList(userModel.getOffice_number().split("\\s*,\\s*"));
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).startsWith("9") || items.get(i).startsWith("8")
                                        || items.get(i).startsWith("7") || items.get(i).startsWith("6")) {
                                    Mobile_list_title.add("OFFICE NUMBER " + (i + 1));
                                    Mobile_list.add(items.get(i));
                                }
                            }
                        } else {
                            if (userModel.getOffice_number().startsWith("9")
                                    || userModel.getOffice_number().startsWith("8")
                                    || userModel.getOffice_number().startsWith("7")
                                    || userModel.getOffice_number().startsWith("6")) {
                                Mobile_list_title.add("OFFICE NUMBER");
                                Mobile_list.add(userModel.getOffice_number());
                            }
                        }
                    }

                    // Landline numbers are filtered and numbered the same way, under the HOME
                    // NUMBER title.
                    if (!userModel.getLandline_number().equals("")) {
                        if (userModel.getLandline_number().contains(",")) {
                            List<String> items = Arrays.asList(userModel.getLandline_number().split("\\s*,\\s*"));
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).startsWith("9") || items.get(i).startsWith("8")
                                        || items.get(i).startsWith("7") || items.get(i).startsWith("6")) {
                                    Mobile_list_title.add("HOME NUMBER " + (i + 1));
                                    Mobile_list.add(items.get(i));
                                }
                            }
                        } else {
                            if (userModel.getLandline_number().startsWith("9")
                                    || userModel.getLandline_number().startsWith("8")
                                    || userModel.getLandline_number().startsWith("7")
                                    || userModel.getLandline_number().startsWith("6")) {
                                Mobile_list_title.add("HOME NUMBER");
                                Mobile_list.add(userModel.getLandline_number());
                            }
                        }
                    }

                    // Built with the mode string "MESSAGE" and the profile name. The call and
                    // WhatsApp rows build the same adapter from these lists with "CALL" or
                    // "WHATSAPP".
                    MobileAdapter ca = new MobileAdapter(ViewProfileActivity.this, Mobile_list, Mobile_list_title, "MESSAGE", userModel.getName());
                    showDialog(ca);
                }
            }
        });

        findViewById(R.id.row_website).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTrackerEvents("View Profile Action Button", "Website", userModel.getUser_id());
                if (userModel.getWebsite().equals("") || userModel.getWebsite().equals("www.")) {
                    preToast(getString(R.string.profile_web_found));
                } else if (userModel.getWebsite().equals("NOT SHARED")) {
                    preToast(getString(R.string.details_not_shared));
                } else {
                    Intent intent = new Intent(getApplicationContext(), KonnectWebView.class);
                    intent.putExtra("WEB_URI", "http://" + userModel.getWebsite());
                    startActivity(intent);
                }
            }
        });

        // Unlike messaging, calling lists hidden numbers too. Each "NOT SHARED" field becomes one
        // entry showing the hidden-number string, and no leading-digit filter applies. Only an
        // empty primary number refuses the row.
        findViewById(R.id.row_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTrackerEvents("View Profile Action Button", "Mobile", userModel.getUser_id());
                if (userModel.getMobile_no().equals("")) {
                    preToast(getString(R.string.profile_mobile_no_not_found));
                } else {
                    Mobile_list_title.clear();
                    Mobile_list.clear();
                    if (userModel.getMobile_no().equals("NOT SHARED")) {
                        Mobile_list_title.add("MOBILE NUMBER");
                        Mobile_list.add(getString(R.string.view_profile_hidden_mobile_no));
                    } else {
                        Mobile_list_title.add("MOBILE NUMBER");
                        Mobile_list.add(userModel.getMobile_no());
                    }

                    if (!userModel.getMobile_other().
                            equals("")) {
                        if (userModel.getMobile_other().equals("NOT SHARED")) {
                            Mobile_list_title.add("OTHER NUMBER");
                            Mobile_list.add(getString(R.string.view_profile_hidden_mobile_no));
                        } else {
                            // Only empty items are skipped, and numbering still follows the split
                            // position. "111,,222" splits into "111", "" and "222", giving OTHER
                            // MOBILE 1 and OTHER MOBILE 3.
                            if (userModel.getMobile_other().contains(",")) {
                                List<String> items = Arrays.asList(userModel.getMobile_other().split("\\s*,\\s*"));
                                for (int i = 0; i < items.size(); i++) {
                                    if (!items.get(i).equals("")) {
                                        Mobile_list_title.add("OTHER MOBILE " + (i + 1));
                                        Mobile_list.add(items.get(i));
                                    }
                                }
                            } else {
                                Mobile_list_title.add("OTHER MOBILE");
                                Mobile_list.add(userModel.getMobile_other());
                            }
                        }
                    }

                    if (!userModel.getOffice_number().equals("")) {
                        if (userModel.getOffice_number().equals("NOT SHARED")) {
                            Mobile_list_title.add("OFFICE NUMBER");
                            Mobile_list.add(getString(R.string.view_profile_hidden_mobile_no));
                        } else {
                            if (userModel.getOffice_number().contains(",")) {
                                List<String> items = Arrays.asList(userModel.getOffice_number().split("\\s*,\\s*"));
                                for (int i = 0; i < items.size(); i++) {
                                    if (!items.get(i).equals("")) {
                                        Mobile_list_title.add("OFFICE NUMBER " + (i + 1));
                                        Mobile_list.add(items.get(i));
                                    }
                                }
                            } else {
                                Mobile_list_title.add("OFFICE NUMBER");
                                Mobile_list.add(userModel.getOffice_number());
                            }
                        }
                    }

                    if (!userModel.getLandline_number().equals("")) {
                        if (userModel.getLandline_number().equals("NOT SHARED")) {
                            Mobile_list_title.add("HOME NUMBER");
                            Mobile_list.add(getString(R.string.view_profile_hidden_mobile_no));
                        } else {
                            if (userModel.getLandline_number().contains(",")) {
                                List<String> items = Arrays.asList(userModel.getLandline_number().split("\\s*,\\s*"));
                                for (int i = 0; i < items.size(); i++) {
                                    if (!items.get(i).equals("")) {
                                        Mobile_list_title.add("HOME NUMBER " + (i + 1));
                                        Mobile_list.add(items.get(i));
                                    }
                                }
                            } else {
                                Mobile_list_title.add("HOME NUMBER");
                                Mobile_list.add(userModel.getLandline_number());
                            }
                        }
                    }
                    // The same lists are passed in "CALL" mode. Entries may be the hidden-number
                    // string rather than a real number.
                    MobileAdapter ca = new MobileAdapter(ViewProfileActivity.this, Mobile_list, Mobile_list_title, "CALL", userModel.getName());
                    showDialog(ca);
                }
            }
        });

        // Follows the same rules as the message row: the primary number must be present and
        // shared, and extras are kept only when they start with 9, 8, 7 or 6.
        findViewById(R.id.row_4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callTrackerEvents("View Profile Action Button", "Whatsapp", userModel.getUser_id());
                if (userModel.getMobile_no().equals("")) {
                    preToast(getString(R.string.profile_mobile_no_not_found));
                } else if (userModel.getMobile_no().equals("NOT SHARED")) {
                    preToast(getString(R.string.details_not_shared));
                } else {
                    Mobile_list_title.clear();
                    Mobile_list.clear();

                    Mobile_list_title.add("MOBILE NUMBER");
                    Mobile_list.add(userModel.getMobile_no());

                    if (!userModel.getMobile_other().
                            equals("")) {
                        if (userModel.getMobile_other().contains(",")) {
                            List<String> items = Arrays.asList(userModel.getMobile_other().split("\\s*,\\s*"));
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).startsWith("9") || items.get(i).startsWith("8")
                                        || items.get(i).startsWith("7") || items.get(i).startsWith("6")) {
                                    Mobile_list_title.add("OTHER MOBILE " + (i + 1));
                                    Mobile_list.add(items.get(i));
                                }
                            }
                        } else {
                            if (userModel.getMobile_other().startsWith("9")
                                    || userModel.getMobile_other().startsWith("8")
                                    || userModel.getMobile_other().startsWith("7")
                                    || userModel.getMobile_other().startsWith("6")) {
                                Mobile_list_title.add("OTHER MOBILE");
                                Mobile_list.add(userModel.getMobile_other());
                            }
                        }
                    }

                    if (!userModel.getOffice_number().equals("")) {
                        if (userModel.getOffice_number().contains(",")) {
                            List<String> items = Arrays.asList(userModel.getOffice_number().split("\\s*,\\s*"));
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).startsWith("9") || items.get(i).startsWith("8")
                                        || items.get(i).startsWith("7") || items.get(i).startsWith("6")) {
                                    Mobile_list_title.add("OFFICE NUMBER " + (i + 1));
                                    Mobile_list.add(items.get(i));
                                }
                            }
                        } else {
                            if (userModel.getOffice_number().startsWith("9")
                                    || userModel.getOffice_number().startsWith("8")
                                    || userModel.getOffice_number().startsWith("7")
                                    || userModel.getOffice_number().startsWith("6")) {
                                Mobile_list_title.add("OFFICE NUMBER");
                                Mobile_list.add(userModel.getOffice_number());
                            }
                        }
                    }

                    if (!userModel.getLandline_number().equals("")) {
                        if (userModel.getLandline_number().contains(",")) {
                            List<String> items = Arrays.asList(userModel.getLandline_number().split("\\s*,\\s*"));
                            for (int i = 0; i < items.size(); i++) {
                                if (items.get(i).startsWith("9") || items.get(i).startsWith("8")
                                        || items.get(i).startsWith("7") || items.get(i).startsWith("6")) {
                                    Mobile_list_title.add("HOME NUMBER " + (i + 1));
                                    Mobile_list.add(items.get(i));
                                }
                            }
                        } else {
                            if (userModel.getLandline_number().startsWith("9")
                                    || userModel.getLandline_number().startsWith("8")
                                    || userModel.getLandline_number().startsWith("7")
                                    || userModel.getLandline_number().startsWith("6")) {
                                Mobile_list_title.add("HOME NUMBER");
                                Mobile_list.add(userModel.getLandline_number());
                            }
                        }
                    }

                    MobileAdapter ca = new MobileAdapter(ViewProfileActivity.this, Mobile_list, Mobile_list_title, "WHATSAPP", userModel.getName());
                    showDialog(ca);
                }

            }
        });

    }

    /**
     * Shows the prepared numbers in an expanded bottom dialog with a header and sets the
     * key-pressed flag that isDialogOpen clears. The header view is looked up only after show().
     * Each call replaces the dialog field, so the back handlers only see the latest one.
     */
    private void showDialog(MobileAdapter adapter) {
        setIs_key_pressed(true);
        dialog = DialogPlus.newDialog(this)
                .setAdapter(adapter)
                .setHeader(R.layout.create_template_dialog_header)
                .setExpanded(true)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .create();
        dialog.show();
        TextView header = (TextView) dialog.findViewById(R.id.textHeader);
        header.setText("SELECT NUMBER");
        header.setBackgroundColor(getResources().getColor(R.color.actionbar_color));
        header.setHeight(100);
    }

    /**
     * Clears the key-pressed flag, then either performs the default back action (when no dialog
     * was ever created) or dismisses a showing number dialog. After that it also collapses the
     * action sheet if it is open, so one call can do two of the steps that onBackPressed takes one
     * at a time.
     */
    public void isDialogOpen() {
        setIs_key_pressed(false);
        if (dialog == null) {
            super.onBackPressed();
        } else {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        if (actionButton.getVisibility() != View.VISIBLE) {
            FabTransformation.with(actionButton)
                    .setOverlay(overlay)
                    .transformFrom(sheet);
        }
    }

    /**
     * Replaces each field named in the profile's privacy text with the marker "NOT SHARED", which
     * the header and the contact rows test for. It mutates the shared model, so it must run before
     * anything reads those fields.
     */
    private void updateArrayPrivacy() {
        // Matching uses substring contains, so each key is found anywhere in the privacy text,
        // including inside a longer key that starts with the same letters, except that
        // office_address ignores office_address2.
        String privacy = userModel.getPrivacy();
        if (privacy.contains("home_address")) {
            userModel.setHome_address("NOT SHARED");
        }
        if (privacy.contains("mobile_no")) {
            userModel.setMobile_no("NOT SHARED");
        }
        if (privacy.contains("photo")) {
            userModel.setPhoto("NOT SHARED");
        }
        if (privacy.contains("landline_number")) {
            userModel.setLandline_number("NOT SHARED");
        }
        if (privacy.contains("anniversary_date")) {
            userModel.setAnniversary_date("NOT SHARED");
        }
        if (privacy.contains("birth_date")) {
            userModel.setBirth_date("NOT SHARED");
        }
        // For example, privacy "office_address2" becomes "" after the removal and leaves
        // office_address shown, while "office_address,office_address2" becomes "office_address,"
        // and hides both.
        if (privacy.replace("office_address2", "").contains("office_address")) {
            userModel.setOffice_address("NOT SHARED");
        }
        if (privacy.contains("office_address2")) {
            userModel.setOffice_address2("NOT SHARED");
        }
        if (privacy.contains("office_number")) {
            userModel.setOffice_number("NOT SHARED");
        }
        if (privacy.contains("email_id")) {
            userModel.setEmail("NOT SHARED");
        }
        if (privacy.contains("facebook")) {
            userModel.setFacebook("NOT SHARED");
        }
        if (privacy.contains("twitter")) {
            userModel.setTwitter("NOT SHARED");
        }
        if (privacy.contains("linkdin")) {
            userModel.setLinkdin("NOT SHARED");
        }
        if (privacy.contains("mobile_other")) {
            userModel.setMobile_other("NOT SHARED");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sizes the parallax header from dimension resources. mMinHeaderTranslation is the furthest
     * the header may move up, minus the collapsed height plus the tab height: a 200 pixel minimum
     * header with 48 pixel tabs gives -152.
     */
    @Override
    protected void initValues() {
        final int tabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);
        mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
        mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
        mMinHeaderTranslation = -mMinHeaderHeight + tabHeight;
        // Three pages, matching the three cases of ViewPagerAdapter.getItem; a larger count would
        // reach its exception.
        mNumFragments = 3;
    }

    /**
     * Saves the two parallax offsets that onCreate restores after initControl.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putFloat("image_translation_y", mTopImage.getTranslationY());
        outState.putFloat("header_translation_y", mHeader.getTranslationY());
        super.onSaveInstanceState(outState);
    }

    /**
     * Creates the adapter once and reuses it on later calls. An offscreen limit equal to the page
     * count keeps all three pages alive, and the tab strip takes over the pager's page-change
     * listener so the header can track each page.
     */
    @Override
    protected void setupAdapter() {
        if (mAdapter == null) {
            mAdapter = new ViewProfileActivity.ViewPagerAdapter(this, getSupportFragmentManager(),
                    mNumFragments, userModel, mGroup_Type);
        }
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOffscreenPageLimit(mNumFragments);
        mNavigBar.setDistributeEvenly(true);
        mNavigBar.setOnPageChangeListener(getViewPagerChangeListener());
        mNavigBar.setViewPager(mViewPager);
        // Opens the middle page when the model carries a family response, or when the
        // "is_from_edit_Family" extra is present.
        if (userModel.getFamily_response().length() != 0) {
            mViewPager.setCurrentItem(1);
        }

        if (extras.containsKey("is_from_edit_Family")) {
            mViewPager.setCurrentItem(1);
        }
    }

    /**
     * The header follows the scroll upward until it reaches mMinHeaderTranslation and then stops,
     * while the avatar moves down by a third of that offset. With a limit of -152, scrollY 90
     * gives header -90 and image +30, and scrollY 400 gives -152 and about 50.7.
     */
    @Override
    protected void scrollHeader(int scrollY) {
        float newTranslationYHeader = Math.max(-scrollY, mMinHeaderTranslation);
        mHeader.setTranslationY(newTranslationYHeader);
        mTopImage.setTranslationY(-newTranslationYHeader / 3);
    }

    /**
     * The admin menu is inflated only when the "is_admin" pref equals "true" in any letter case
     * and no "REMINDER" extra is present. Returning true either way leaves the menu empty for
     * everyone else.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (getPref("is_admin", "").toLowerCase(Locale.US).equals("true") &&
                !extras.containsKey("REMINDER")) {
            getMenuInflater().inflate(R.menu.menu_view_profile, menu);
        }
        return true;
    }

    /**
     * Back first collapses an open action sheet, then dismisses a showing number dialog, and only
     * then leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (actionButton.getVisibility() != View.VISIBLE) {
            FabTransformation.with(actionButton)
                    .setOverlay(overlay)
                    .transformFrom(sheet);
        } else {
            if (dialog == null) {
                super.onBackPressed();
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                } else {
                    super.onBackPressed();
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        switch (id) {
            // Editing needs a network connection. This screen finishes and the admin editor
            // receives the same model; without a network only a toast appears. The break passes
            // the item on to super.
            case R.id.action_edit_profile:
                if (otherUtils.isNetworkAvailable(getApplicationContext())) {
                    finish();
                    Intent intent = new Intent(getApplicationContext(), EditProfileAdminActivity.class);
                    intent.putExtra("USER_DATA", userModel);
                    startActivity(intent);
                } else {
                    preToast(getString(R.string.no_internet_connection));
                }


                break;
            // With no mobile number the admin is asked to type one. Otherwise UpdateNumberActivity
            // opens with the number from the "pref_user_mobile_no" pref rather than from the
            // viewed profile.
            case R.id.action_update_mobile:
                if (userModel.getMobile_no().equals("")) {
                    callAskAddNumber();
                } else {
                    Intent intent = new Intent(getApplicationContext(), UpdateNumberActivity.class);
                    intent.putExtra("MOBILE_NO", getPref("pref_user_mobile_no", ""));
                    startActivity(intent);
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * The input accepts digits only and at most 10 characters. OK continues only when the trimmed
     * text is exactly 10 long, hiding the keyboard and posting it through callNewNumber; a shorter
     * entry only shows a toast.
     */
    private void callAskAddNumber() {
        AlertDialog.Builder alert = new AlertDialog.Builder(ViewProfileActivity.this);

        alert.setTitle(R.string.add_number);
        alert.setMessage(R.string.enter_10_digit_mobile_number);

// Set an EditText view to get user input
        final EditText input = new EditText(ViewProfileActivity.this);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        alert.setView(input);
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
        alert.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String value = input.getText().toString();
                if (value.trim().length() == 10) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
                    dialog.dismiss();
                    callNewNumber(value);
                } else {
                    preToast(getString(R.string.please_enter_10_digit_number));
                }

            }
        });

        alert.setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        // Canceled.
                    }
                });

        alert.show();
    }

    /**
     * Posts the number with the viewed user's id, the admin's id, group "0" and the stored token
     * and auth prefs; missing prefs are sent as "0". When the reply's "error" is "false" the
     * model's mobile number is updated, and the server's message is shown either way. A network
     * error only closes the progress dialog, and a reply lacking either key skips the alert.
     */
    protected void callNewNumber(final String number) {
        startDialogBar();
        RequestQueue queue = getRequestQueue();
        Map<String, String> params = new HashMap<>();
        params.put("number", number);
        params.put("user_id", userModel.getUser_id());
        params.put("admin_id", getPref("user_id", "0"));
        params.put("group_id", "0");
        params.put("token", getPref("token", "0"));
        params.put("auth", getPref("auth", "0"));
        CustomRequest jsObjRequest = new CustomRequest(Request.Method.POST,
                "https://www.contacts-api.example/api/v1/newNum", params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject jsonObject) {
                closeDialogBar();
                try {
                    String is_error = jsonObject.getString("error");
                    String msg = jsonObject.getString("message");
                    if (is_error.equals("false")) {
                        userModel.setMobile_no(number);
                        deBug(jsonObject.toString());
                    }
                    alertBox(msg);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                closeDialogBar();
            }
        });
        // 60 second timeout, one retry, and a backoff multiplier of 1, so the retry keeps the same
        // timeout.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, 1.0f));
        queue.add(jsObjRequest);
    }

    /**
     * Opens a translucent full-screen dialog that shows the photo centred inside, with a cancel
     * button that dismisses it. Glide loads asynchronously, so the placeholder shows until the
     * image arrives; rotateLoading is stopped as soon as the load has been requested.
     */
    private void callFullScreenImage(String imagePath) {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.loading_screen_promo);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur-behind flag so the content behind stays sharp under the grey backdrop.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);
        dialog.show();
        final RelativeLayout promoLayout = (RelativeLayout) dialog.findViewById(R.id.promoLayout);
        promoLayout.setBackgroundColor(getResources().getColor(R.color.transparent_grey_900_eighty));
        ImageView cancel = (ImageView) dialog.findViewById(R.id.btnCancel);
        RotateLoading rotateLoading = (RotateLoading) dialog.findViewById(R.id.progressBarFamily1);
        ImageView loadImage = (ImageView) dialog.findViewById(R.id.loadImage);
        loadImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rotateLoading.start();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Glide.with(getApplicationContext())
                .load(getImagePath(imagePath, 1))
                .placeholder(R.drawable.ic_profile1).into(loadImage);
        rotateLoading.stop();
    }

    /**
     * Builds the three profile pages. The group type picks the middle page and its title, and
     * getItem and getPageTitle branch the same way so tabs and pages line up. The class is static
     * and holds the activity only through mContext.
     */
    private static class ViewPagerAdapter extends ParallaxFragmentPagerAdapter {
        private UserModel userModel;
        private final String groupType;
        private Context mContext;

        public ViewPagerAdapter(Context mContext, FragmentManager fm, int nbPages,
                                UserModel userModel, String groupType) {
            super(fm, nbPages);
            this.mContext = mContext;
            this.userModel = userModel;
            this.groupType = groupType;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = FragmentPersonal.newInstance(0, userModel);
                    break;
                case 1:
                    // Types "1" and "2" give the family page, "4" education, "6" product, and any
                    // other value the generic page, which receives no model.
                    if (groupType.equals("1") || groupType.equals("2")) {
                        fragment = FragmentFamily.newInstance(1, userModel);
                    } else if (groupType.equals("4")) {
                        fragment = FragmentEducation.newInstance(1, userModel);
                    } else if (groupType.equals("6")) {
                        fragment = FragmentProduct.newInstance(1, userModel);
                    } else {
                        fragment = FragmentOther.newInstance(1);
                    }
                    break;
                case 2:
                    fragment = FragmentProfessional.newInstance(2, userModel);
                    break;
                default:
                    // Only positions 0 to 2 exist. mNumFragments is 3, so the pager never asks for
                    // more.
                    throw new IllegalArgumentException("Wrong page given " + position);
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return mContext.getString(R.string.profile_tab_personal);
                case 1:
                    if (groupType.equals("1") || groupType.equals("2")) {
                        return mContext.getString(R.string.profile_tab_family);
                    } else if (groupType.equals("4")) {
                        return mContext.getString(R.string.profile_tab_education);
                    } else if (groupType.equals("6")) {
                        return mContext.getString(R.string.profile_tab_product);
                    } else {
                        // Unlike the other titles, this one is a literal string, not a resource.
                        return "OTHER";
                    }
                case 2:
                    return mContext.getString(R.string.profile_tab_professional);
                default:
                    throw new IllegalArgumentException("Wrong page given");
            }
        }
    }

}
