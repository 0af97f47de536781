/*
 * Shows a list of UserModel members, each row with a photo or initials, a name line, two detail
 * lines and a download badge, and opens ViewProfileActivity for the tapped member. Which fields
 * fill the detail lines depends on the stored group_type_id preference and on the load type given
 * at construction. Category mode hides the badge and uses a generic placeholder in place of
 * initials. Photo names become full addresses through getImagePath and names are re-cased by
 * toDisplayCase, while rows are recycled through a ViewHolder kept in each view's tag.
 */
package com.app.konnect.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.app.konnect.R;
import com.app.konnect.customview.TextViewCustom;
import com.app.konnect.home.ViewProfileActivity;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.interfaces.Webkey;
import com.app.konnect.model.UserModel;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

public class UserAdapter extends BaseAdapter implements Constant, Webkey {

    private final Context mContext;
    /**
     * "from_limit_address" and "from_limit_family" replace the city line with a two-line address
     * or family response and hide the native line; any other value leaves the normal layout.
     */
    private final String LOADTYPE;
    /**
     * When true, rows without a photo get the profile icon instead of initials and the download
     * badge is hidden.
     */
    private boolean category = false;
    private ArrayList<UserModel> mList;
    private LayoutInflater inflater;
    //==============General Perference============
    public SharedPreferences preferencesVal;
    public SharedPreferences.Editor editor;

    public UserAdapter(Context context, ArrayList<UserModel> mList, boolean category, String loadType) {

        this.inflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mList = mList;
        this.category = category;
        this.LOADTYPE = loadType;
        // Read through getPref on every bind, so a changed group_type_id takes effect the next
        // time rows are drawn.
        preferencesVal = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Always null, so code that needs the row's UserModel must read mList directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_member_view, parent, false);
            holder.mImageView = (CircleImageView) convertView.findViewById(R.id.imgUser);
            holder.mImageApp = (ImageView) convertView.findViewById(R.id.imgAppIcon);
            holder.mTextViewName = (TextViewCustom) convertView.findViewById(R.id.tvName);
            holder.mTextViewCity = (TextViewCustom) convertView.findViewById(R.id.tvCity);
            holder.mTextViewNative = (TextViewCustom) convertView.findViewById(R.id.tvNative);
            holder.textWord = (TextViewCustom) convertView.findViewById(R.id.textPhotoWord);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String ImagePath = mList.get(position).getPhoto();
        // A whitespace-only photo name counts as no photo; getPhoto must not return null.
        if (ImagePath.trim().length() != 0) {
            holder.textWord.setVisibility(View.GONE);
            // A name containing "_th" gets a "thumb_" prefix, so "abc_th.jpg" loads from the users
            // folder as "thumb_abc_th.jpg".
            ImagePath = ImagePath.contains("_th") ? "thumb_" + ImagePath : ImagePath;
            Glide.with(mContext).load(getImagePath(ImagePath, 1)).placeholder(R.drawable.ic_profile1).dontAnimate().into(holder.mImageView);
        } else {
            // Category rows show only the profile icon, with no initials.
            if (category) {
                Glide.with(mContext).load(R.drawable.ic_profile1).into(holder.mImageView);
            } else {
                Glide.with(mContext).load(R.drawable.round).into(holder.mImageView);
                holder.textWord.setVisibility(View.VISIBLE);
                String name = mList.get(position).getName().trim();
                if (name.equals("")) {
                    holder.textWord.setText("#");
                } else {
                    // Initials come from the first two words, so "alpha beta" shows "AB"; if the
                    // second word starts with "(" the third is used, so "alpha (beta) gamma" shows
                    // "AG", and with no third word the exception is caught and "A(" is shown.
                    if (name.contains(" ")) {
                        String temp[] = name.split("\\s+");
                        String subString1 = String.valueOf(temp[0].charAt(0));
                        String subString2 = String.valueOf(temp[1].charAt(0));
                        if (subString2.contains("(")) {
                            try {
                                subString2 = String.valueOf(temp[2].charAt(0));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        final String displayName = subString1.toUpperCase(Locale.US) + subString2.toUpperCase(Locale.US);
                        holder.textWord.setText(displayName);
                    } else {
                        // A single-word name shows its first character without upper-casing.
                        holder.textWord.setText(String.valueOf(name.charAt(0)));
                    }
                }
            }

        }
        if (category) {
            holder.mImageApp.setVisibility(View.GONE);
        } else {
            // Only the exact string "true" gives the coloured badge; anything else shows the grey
            // one.
            if (mList.get(position).getDownloaded().equals("true")) {
                holder.mImageApp.setImageResource(R.drawable.ic_download_status);
            } else {
                holder.mImageApp.setImageResource(R.drawable.ic_download_status_grey);
            }
        }


        // An empty name falls back to the mobile number on the name line.
        if (mList.get(position).getName().equals("")) {
            holder.mTextViewName.setText(mList.get(position).getMobile_no());
        } else {
            holder.mTextViewName.setText(toDisplayCase(mList.get(position).getName().toString()));
        }

        // The preference defaults to "1"; group type "6" puts the business name on the name line
        // and the person's name on the city line.
        if (getPref("group_type_id", "1").equals("6")) {
            holder.mTextViewName.setText(mList.get(position).getBusiness_name());
            holder.mTextViewCity.setText(mList.get(position).getName());
        } else {
            if (mList.get(position).getName().equals("")) {
                holder.mTextViewName.setText(mList.get(position).getMobile_no());
            } else {
                holder.mTextViewName.setText(toDisplayCase(mList.get(position).getName().toString()));
            }
            holder.mTextViewCity.setText(mList.get(position).getCity());
        }
        // The third line shows the batch number for group type "4", the city for "6" and the
        // native place otherwise.
        if (getPref("group_type_id", "1").equals("4")) {
            holder.mTextViewNative.setText(mList.get(position).getBatch_no());
        } else if (getPref("group_type_id", "1").equals("6")) {
            holder.mTextViewNative.setText(mList.get(position).getCity());
        } else {
            holder.mTextViewNative.setText(mList.get(position).getNative_place());
        }
        // These load types run last, so they override the city text chosen above.
        if (LOADTYPE.equals("from_limit_address")) {
            holder.mTextViewNative.setVisibility(View.GONE);
            holder.mTextViewCity.setSingleLine(false);
            holder.mTextViewCity.setMaxLines(2);
            holder.mTextViewCity.setText(mList.get(position).getHome_address());
        } else if (LOADTYPE.equals("from_limit_family")) {
            holder.mTextViewNative.setVisibility(View.GONE);
            holder.mTextViewCity.setSingleLine(false);
            holder.mTextViewCity.setMaxLines(2);
            holder.mTextViewCity.setText(mList.get(position).getFamily_response());
        }
        // The listener is set again on every bind so a recycled row opens the member now at this
        // position.
        convertView.findViewById(R.id.layoutviewMamber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ViewProfileActivity.class);
                // The cast means UserModel must implement Serializable or this throws
                // ClassCastException.
                intent.putExtra("UserData", (Serializable) mList.get(position));
                intent.putExtra("Search", mList.get(position).getName());
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mContext is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    public String getPref(String key, String def) {
        return preferencesVal.getString(key, def);
    }

    /**
     * Prefix checks ignore case: names starting with "http" or "www" pass through unchanged,
     * "images/" names go to a separate host, and cat_id 1 to 5 pick the users, event, gallery,
     * private event or html_images folder. Any other cat_id falls back to the users folder, so
     * "p.jpg" with cat_id 3 lands in the gallery folder.
     */
    public String getImagePath(String path, int cat_id) {
        if (path.toLowerCase(Locale.US).startsWith("http") || path.toLowerCase(Locale.US).startsWith("www"))
            return path;
        else if (path.toLowerCase(Locale.US).startsWith("/images/") || path.toLowerCase(Locale.US).startsWith("images/")) {
            return "http://matrimony.example/" + path;
        } else if (cat_id == 1) {
            return "http://app-host.example/uploads/users/" + path;
        } else if (cat_id == 2) {
            return "http://app-host.example/uploads/event/" + path;
        } else if (cat_id == 3) {
            return "http://app-host.example/uploads/gallery/" + path;
        } else if (cat_id == 4) {
            return "http://app-host.example/uploads/privateevent/" + path;
        } else if (cat_id == 5) {
            return "http://app-host.example/uploads/html_images/" + path;
        }
        return "http://app-host.example/uploads/users/" + path;
    }

    /**
     * Upper-cases the first character and each character that follows a space, apostrophe, hyphen
     * or slash, and lower-cases the rest, so "mary-ann o'neil" becomes "Mary-Ann O'Neil".
     */
    private static String toDisplayCase(String s) {

        final String ACTIONABLE_DELIMITERS = " '-/"; // these cause the character following to be capitalized

        StringBuilder sb_Out = new StringBuilder();
        char ch_Curr;
        boolean bCapitalizeNext = true;
        for (int i = 0; i < s.length(); i++) {
            ch_Curr = s.charAt(i);
            ch_Curr = (bCapitalizeNext ? Character.toUpperCase(ch_Curr) : Character.toLowerCase(ch_Curr));
            sb_Out.append(ch_Curr);
            // The test runs on the converted character, which is safe because the delimiters have
            // no case.
            bCapitalizeNext = (ACTIONABLE_DELIMITERS.indexOf((int) ch_Curr) >= 0);
        }
        return sb_Out.toString();
    }

    class ViewHolder {
        public TextViewCustom textWord;
        TextViewCustom mTextViewName, mTextViewCity, mTextViewNative;
        CircleImageView mImageView;
        ImageView mImageApp;
    }

}
