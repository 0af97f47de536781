/*
 * Renders each chat row for a list view by switching on the row object's type string: a loading
 * spinner, a sent or received text bubble, or a sent or received image block. Apart from loader
 * rows, the message is a comma-separated record of sender number, body or image location, and
 * timestamp, with commas inside a body stored as "::_::". getView inflates a row once and caches
 * its subviews in a ViewHolder stored as the view's tag. Because rows are recycled, each branch
 * sets the visibility of every block again. Timestamps go through getDateStringToLong and
 * getPostTime to become relative labels, and sender numbers go through getContactName for display
 * and open the dialer when tapped.
 */
package com.app.konnect.xmpp;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.konnect.R;
import com.app.konnect.database.XmppDBHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;


/**
 * Binds ChatObject rows whose getType() is "loader", "sent", "receive", "sent_image" or
 * "receive_image"; any other type returns the recycled view with whatever visibility it had
 * before.
 */
public class ChatAdapter extends ArrayAdapter<ChatObject> {
    /**
     * This is the same list reference handed to the superclass, and getView reads it directly by
     * position, so both must stay the same list.
     */
    List<ChatObject> chat_data;
    Context context;
    int resource;

    public ChatAdapter(Context context, int resource, List<ChatObject> chat_data) {
        super(context, resource, chat_data);
        this.chat_data = chat_data;
        this.context = context;
        this.resource = resource;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        ViewHolder holder;
        View rowView = view;
        if (rowView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            rowView = layoutInflater.inflate(R.layout.xmpp_chat_view, null);

            // configure view holder
            holder = new ViewHolder();
            holder.send_layout = (RelativeLayout) rowView.findViewById(R.id.layoutRight);
            holder.textView_right_chat = (TextView) rowView.findViewById(R.id.textView_right_chat);
            holder.textViewDateTimeRight = (TextView) rowView.findViewById(R.id.textViewDateTimeRight);
            holder.layoutRightImage = (RelativeLayout) rowView.findViewById(R.id.layoutRightImage);
            holder.imgRightImage = (ImageView) rowView.findViewById(R.id.imgRightImage);
            holder.txtimgRight = (ImageView) rowView.findViewById(R.id.txtimgRight);
            holder.txtimgRightTime = (TextView) rowView.findViewById(R.id.txtimgRightTime);

            holder.layoutProgress = (RelativeLayout) rowView.findViewById(R.id.layoutProgress);

            holder.receive_layout = (RelativeLayout) rowView.findViewById(R.id.layoutLeft);
            holder.chat_company_reply_author = (TextView) rowView.findViewById(R.id.chat_company_reply_author);
            holder.textView_left_chat = (TextView) rowView.findViewById(R.id.message_text);
            holder.textViewDateTimeLeft = (TextView) rowView.findViewById(R.id.textViewDateTimeLeft);
            holder.layoutLeftImage = (RelativeLayout) rowView.findViewById(R.id.layoutLeftImage);
            holder.imgLeftImage = (ImageView) rowView.findViewById(R.id.imgLeftImage);
            holder.imgDownload = (ImageView) rowView.findViewById(R.id.imgDownload);
            holder.txtimgLeft = (ImageView) rowView.findViewById(R.id.txtimgLeft);
            holder.txtimgLeftTime = (TextView) rowView.findViewById(R.id.txtimgLeftTime);
            holder.txtDownloadsize = (TextView) rowView.findViewById(R.id.txtDownloadsize);
            holder.txtimgLeftSender = (TextView) rowView.findViewById(R.id.txtimgLeftSender);


            // Storing the holder as the tag lets the else branch skip the findViewById lookups
            // when a row is recycled.
            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder) rowView.getTag();
        }

        // A loader row hides all four content blocks and shows only the progress layout.
        if (chat_data.get(position).getType().equals("loader")) {
            holder.send_layout.setVisibility(View.GONE);
            holder.receive_layout.setVisibility(View.GONE);
            holder.layoutLeftImage.setVisibility(View.GONE);
            holder.layoutRightImage.setVisibility(View.GONE);
            holder.layoutProgress.setVisibility(View.VISIBLE);
        } else if (chat_data.get(position).getType().equals("sent")) {
            holder.layoutRightImage.setVisibility(View.GONE);
            holder.layoutLeftImage.setVisibility(View.GONE);
            holder.receive_layout.setVisibility(View.GONE);
            holder.layoutProgress.setVisibility(View.GONE);
            holder.send_layout.setVisibility(View.VISIBLE);
            // Sent text is a comma-joined record: index 1 is the body and index 2 the timestamp;
            // a missing field is taken as empty.
            String split[] = chat_data.get(position).getMessage().split(",");
            // For example, "5551234,hi::_::there,05 Mar 2021 14:30:00" splits into three fields,
            // and the body shows as "hi,there". A record with no comma leaves the bubble empty.
            holder.textView_right_chat.setText(split.length > 1 ? split[1].replaceAll("::_::", ",") : "");
            String sdate = split.length > 2 ? split[2] : "";
            // An empty or unparsable timestamp falls back to the current time, so the difference
            // is about zero and the label reads "now".
            long date = getDateStringToLong(sdate);
            long current = getCurrentMillis();
            long defrent = current - date;
            String poast = getPostTime(defrent);
            holder.textViewDateTimeRight.setText(poast);
        } else if (chat_data.get(position).getType().equals("receive")) {
            holder.layoutRightImage.setVisibility(View.GONE);
            holder.layoutLeftImage.setVisibility(View.GONE);
            holder.layoutProgress.setVisibility(View.GONE);
            // An empty receive record or one without a comma returns the row with both text
            // bubbles hidden.
            if ((chat_data.get(position)).getMessage().equals("") || !(chat_data.get(position)).getMessage().contains(",")) {
                holder.send_layout.setVisibility(View.GONE);
                holder.receive_layout.setVisibility(View.GONE);
                return rowView;
            }
            try {
                holder.send_layout.setVisibility(View.GONE);
                holder.receive_layout.setVisibility(View.VISIBLE);
                final String[] split = (chat_data.get(position)).getMessage().split(",");
                // getContactName falls back to the raw number when no contact matches, so the
                // author label is never empty for a non-empty sender field.
                holder.chat_company_reply_author.setText(getContactName(split[0]));
                // The listener captures the final split array, so a tap dials the number from this
                // bind even after the row is recycled, until another bind replaces the listener.
                holder.chat_company_reply_author.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        TelephonyManager manager
                                = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // Devices without a phone radio report PHONE_TYPE_NONE. They get a toast
                        // instead of a dial intent that could not be handled.
                        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                            //has no telephony radio

                            Toast.makeText(context, "Do not find calling functionalty.", Toast.LENGTH_SHORT).show();
                        } else {
                            // ACTION_DIAL only opens the dialer with the number filled in. It does
                            // not place the call.
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.fromParts("tel", split[0], null));
                            context.startActivity(callIntent);
                        }
                    }
                });
                holder.textView_left_chat.setText(split[1].replaceAll("::_::", ","));
                String sdate = split.length > 2 ? split[2] : "";
                // The literal "now" is shown as is, without going through date parsing.
                if (sdate.equals("now")) {
                    holder.textViewDateTimeLeft.setText("now");
                } else {
                    long date = getDateStringToLong(sdate);
                    long current = getCurrentMillis();
                    long defrent = current - date;
                    String poast = getPostTime(defrent);
                    holder.textViewDateTimeLeft.setText(poast);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (chat_data.get(position).getType().equals("sent_image")) {
            holder.send_layout.setVisibility(View.GONE);
            holder.receive_layout.setVisibility(View.GONE);
            holder.layoutLeftImage.setVisibility(View.GONE);
            holder.layoutProgress.setVisibility(View.GONE);
            holder.layoutRightImage.setVisibility(View.VISIBLE);
            // Sent image records put the image location in field 1 and the timestamp in field 2.
            // An empty location leaves the image block shown with its earlier content.
            final String split[] = chat_data.get(position).getMessage().split(",");
            String Image = split.length > 1 ? split[1] : "";
            String sdate = split.length > 2 ? split[2] : "";
            if (Image != null && !Image.equals("")) {
                // Any location containing "http" is treated as a remote URL and loaded directly.
                // Everything else is taken as a local file path.
                if (Image.contains("http")) {
                    holder.txtimgRight.setVisibility(View.GONE);
                    long date = getDateStringToLong(sdate);
                    long current = getCurrentMillis();
                    long defrent = current - date;
                    String poast = getPostTime(defrent);
                    holder.txtimgRightTime.setText(poast);
                    holder.imgRightImage.setVisibility(View.VISIBLE);
                    // SOURCE makes Glide cache the original downloaded data on disk, so redrawing
                    // the row does not fetch the image again.
                    Glide.with(context).load(split[1]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgRightImage);
                } else {
                    File f = new File(Image);
                    if (f.exists()) {
                        holder.txtimgRight.setVisibility(View.GONE);
                        long date = getDateStringToLong(sdate);
                        long current = getCurrentMillis();
                        long defrent = current - date;
                        String poast = getPostTime(defrent);
                        holder.txtimgRightTime.setText(poast);
                        holder.imgRightImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(split[1]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgRightImage);
                    } else {
                        // The local file is gone, so the image is looked up through the stored
                        // record for this path instead.
                        holder.imgRightImage.setVisibility(View.VISIBLE);
                        holder.txtimgRight.setVisibility(View.GONE);
                        holder.txtimgRightTime.setText(getPostTime(getCurrentMillis() - getDateStringToLong(sdate)));

                        XmppDBHelper dbHelper = new XmppDBHelper(context);
                        String message = dbHelper.getOriginalImageFromDB(Image);
                        // An empty result, or one with fewer than two comma fields, shows the
                        // txtimgRight placeholder in place of the image.
                        if((message).equals("") || message.split(",").length < 2){
                            holder.imgRightImage.setVisibility(View.GONE);
                            holder.txtimgRight.setVisibility(View.VISIBLE);
                        }else {
                            // Field 1 of the stored record carries "URL::size". For example,
                            // "x,URL::120KB" loads "URL".
                            final String[] urlParts = message.split(",")[1].split("::");
                            // dontAnimate turns off Glide's fade-in, so a recycled row switches
                            // image without a transition.
                            Glide.with(context).load(urlParts[0]).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.imgRightImage);
                        }
                    }
                }
            }
        } else if (chat_data.get(position).getType().equals("receive_image")) {
            holder.send_layout.setVisibility(View.GONE);
            holder.receive_layout.setVisibility(View.GONE);
            holder.layoutRightImage.setVisibility(View.GONE);
            holder.layoutProgress.setVisibility(View.GONE);
            holder.layoutLeftImage.setVisibility(View.VISIBLE);
            final String split[] = chat_data.get(position).getMessage().split(",");
            // Received image records need sender, image and timestamp; shorter ones return the row
            // with the image block hidden again.
            if (split.length < 3) {
                holder.layoutLeftImage.setVisibility(View.GONE);
                return rowView;
            }
            String Image = split[1];
            if (Image != null && !Image.equals("")) {
                if (Image.contains("http")) {
                    // "::" separates the URL from a size label. For example, "URL::250KB" shows
                    // "250KB" and loads "URL". With no "::", or nothing after it, the label
                    // defaults to "100KB".
                    if (Image.contains("::")) {
                        String[] urlParts = Image.split("::");
                        holder.txtDownloadsize.setText(urlParts.length > 1 ? urlParts[1] : "100KB");
                        Glide.with(context).load(urlParts[0]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgLeftImage);
                    } else {
                        holder.txtDownloadsize.setText("100KB");
                        Glide.with(context).load(Image).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgLeftImage);
                    }
                    holder.txtimgLeft.setVisibility(View.GONE);
                    // The time label and the sender label are set only inside the URL and
                    // existing-file branches. The missing-file branch sets them separately below.
                    String sdate = split[2];
                    long date = getDateStringToLong(sdate);
                    long current = getCurrentMillis();
                    long defrent = current - date;
                    String poast = getPostTime(defrent);
                    holder.txtimgLeftTime.setText(poast);
                    holder.txtimgLeftTime.setVisibility(View.VISIBLE);
                    holder.txtimgLeftSender.setVisibility(View.VISIBLE);
                    holder.txtimgLeftSender.setText(getContactName(split[0]));
                    holder.txtimgLeftSender.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            TelephonyManager manager
                                    = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                                //has no telephony radio

                                Toast.makeText(context, "Do not find calling functionalty.", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                callIntent.setData(Uri.fromParts("tel", split[0], null));
                                context.startActivity(callIntent);
                            }
                        }
                    });
                    holder.imgLeftImage.setVisibility(View.VISIBLE);
                    // Remote images show the download icon and size label. The local branches hide
                    // them again on recycled rows.
                    holder.imgDownload.setVisibility(View.VISIBLE);
                    holder.txtDownloadsize.setVisibility(View.VISIBLE);
                } else {
                    // A local path needs no download, so the icon and size left over from an
                    // earlier remote row are hidden.
                    holder.imgDownload.setVisibility(View.GONE);
                    holder.txtDownloadsize.setVisibility(View.GONE);
                    File f = new File(Image);
                    if (f.exists()) {
                        holder.txtimgLeft.setVisibility(View.GONE);
                        String sdate = split[2];
                        long date = getDateStringToLong(sdate);
                        long current = getCurrentMillis();
                        long defrent = current - date;
                        String poast = getPostTime(defrent);
                        holder.txtimgLeftTime.setText(poast);
                        holder.txtimgLeftTime.setVisibility(View.VISIBLE);
                        holder.txtimgLeftSender.setVisibility(View.VISIBLE);
                        holder.txtimgLeftSender.setText(getContactName(split[0]));
                        holder.txtimgLeftSender.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                TelephonyManager manager
                                        = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                                if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
                                    //has no telephony radio

                                    Toast.makeText(context, "Do not find calling functionalty.", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                    callIntent.setData(Uri.fromParts("tel", split[0], null));
                                    context.startActivity(callIntent);
                                }
                            }
                        });
                        holder.imgLeftImage.setVisibility(View.VISIBLE);
                        Glide.with(context).load(split[1]).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.imgLeftImage);
                    } else {
                        holder.imgLeftImage.setVisibility(View.VISIBLE);
                        String sdate = split[2];
                        long date = getDateStringToLong(sdate);
                        long current = getCurrentMillis();
                        long defrent = current - date;
                        String poast = getPostTime(defrent);
                        holder.txtimgLeftTime.setText(poast);
                        holder.txtimgLeftTime.setVisibility(View.VISIBLE);
                        // With the file missing, the raw number is shown rather than a contact
                        // name, and the dial listener is cleared.
                        holder.txtimgLeftSender.setText(split[0]);
                        // Clearing the listener stops a recycled row from keeping a dial action
                        // for another sender.
                        holder.txtimgLeftSender.setOnClickListener(null);
                        holder.txtimgLeftSender.setVisibility(View.VISIBLE);
                        holder.txtimgLeft.setVisibility(View.GONE);
                        holder.imgLeftImage.setVisibility(View.VISIBLE);

                        // The lookup and fallback work as in the sent-image branch: an empty or
                        // short stored record shows the txtimgLeft placeholder, otherwise the URL
                        // part of field 1 is loaded.
                        XmppDBHelper dbHelper = new XmppDBHelper(context);
                        String message = dbHelper.getOriginalImageFromDB(Image);
                        if((message).equals("") || message.split(",").length < 2){
                            holder.imgLeftImage.setVisibility(View.GONE);
                            holder.txtimgLeft.setVisibility(View.VISIBLE);
                        }else {
                            final String[] urlParts = message.split(",")[1].split("::");
                            Glide.with(context).load(urlParts[0]).diskCacheStrategy(DiskCacheStrategy.SOURCE).dontAnimate().into(holder.imgLeftImage);
                        }

                    }
                }
            }
        }
        return rowView;
    }


    /**
     * Parses timestamps such as "05 Mar 2021 14:30:00" in the device's default time zone, using
     * Locale.US so the month names are English. If parsing fails, including on an empty string, it
     * logs the error and returns the current time.
     */
    public static long getDateStringToLong(String str_date) {
        SimpleDateFormat formatter = new SimpleDateFormat(
                "dd MMM yyyy HH:mm:ss", Locale.US);
        Date date = null;
        try {
            date = formatter.parse(str_date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            return System.currentTimeMillis();
        }
        return date.getTime();
    }

    /**
     * Maps an age in milliseconds to a label. The division is done in long arithmetic before
     * widening to double, so fractions are dropped. For example, 2,700,000 ms becomes "45 minutes
     * ago ", and 59,000 ms becomes 0 minutes and so "now".
     */
    private String getPostTime(long milliseconds) {

        // Exactly one hour falls in this first branch and reads "60 minutes ago ". A negative age,
        // from a timestamp in the future, also lands here and reads "now".
        if (milliseconds <= 60 * 60 * 1000) {
            //Minuted Ago
            double minutes = milliseconds / (1000 * 60);
            int rounded = (int) minutes;

            if (rounded > 0 && rounded != 0)
                return "" + rounded + " minutes ago ";
            else
                return "now";
        } else if (milliseconds >= 24 * 60 * 60 * 1000) {
            //Date as Timestamp
            return getLongMillisTodate(milliseconds);
        } else if (milliseconds > 60 * 60 * 1000) {
            //Hours ago
            double hours = milliseconds / (1000 * 60 * 60);
            int rounded = (int) hours;
            return "" + rounded + " hour ago";
        }
        return "Error";
    }

    /**
     * Takes an age rather than an instant, and subtracts it from a fresh reading of the clock to
     * recover roughly the original time. That time is then formatted without the year, for example
     * "05 Mar, 14:30".
     */
    private String getLongMillisTodate(long milliseconds) {
        long current_millis = getCurrentMillis();
        long result_millis = current_millis - milliseconds;
        SimpleDateFormat formatter = new SimpleDateFormat("dd MMM, HH:mm", Locale.US);
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(result_millis);
        return formatter.format(instance.getTime());
    }

    private long getCurrentMillis() {
        return System.currentTimeMillis();
    }


    /**
     * Looks up the number through the PhoneLookup filter URI, which matches phone numbers in their
     * various formats, and returns the first match's display name or else the number unchanged.
     * The query needs the contacts read permission.
     */
    public String getContactName(final String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));

        String[] projection = new String[]{ContactsContract.Data.DISPLAY_NAME};

        String contactName = null;
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor;
        cursor = contentResolver.query(uri, projection, null, null, null);
        // Only the first matching row is used when several contacts share the number.
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(0);
        }
        cursor.close();
        return contactName != null ? contactName : phoneNumber; // contactName is null when contactName isn't found.
    }


    /**
     * Holds the subviews of one inflated row: the right-side blocks for sent items, the left-side
     * blocks for received ones, and the progress layout.
     */
    private class ViewHolder {
        TextView chat_company_reply_author;
        RelativeLayout receive_layout;
        RelativeLayout send_layout;
        RelativeLayout layoutLeftImage;
        RelativeLayout layoutRightImage;
        RelativeLayout layoutProgress;
        ImageView imgLeftImage;
        ImageView imgDownload;
        ImageView imgRightImage;
        ImageView imgsendStatus;
        ImageView txtimgLeft;
        ImageView txtimgRight;
        TextView txtimgLeftTime;
        TextView txtDownloadsize;
        TextView txtimgLeftSender;
        TextView txtimgRightTime;
        TextView textViewDateTimeLeft;
        TextView textViewDateTimeRight;
        TextView textView_right_chat;
        TextView textView_left_chat;

    }

}
