/*
 * Shows chat history rows by inflating one shared layout per row and switching on the row's type
 * string to show only one section: sent text, received text, sent image, received image, or a
 * loading indicator. Each message is a comma-separated payload. Field 0 is the sender's number
 * where it is used, field 1 is the text or the image URL or path, and field 2 is a timestamp
 * string. Timestamps go through getDateStringToLong and then getPostTime to become relative
 * labels. Sender numbers go through getContactName, which asks the device contacts provider for a
 * display name.
 */
package com.app.konnect.xmpp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.konnect.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Row adapter for the chat list; everything it shows comes from the ChatObject list given to the
 * constructor.
 */
public class ChatAdapter1 extends ArrayAdapter<ChatObject> {

	Context context;
	int resource;
	
	/**
	 * This is the same list passed to super, so positions handed to getView index it directly.
	 */
	List<ChatObject> chat_data;
	
	/**
	 * Caches every sub-view of one inflated row, so recycled rows skip the findViewById calls; one
	 * holder is stored per row in its tag.
	 */
	private class ViewHolder {
		RelativeLayout send_layout, receive_layout, layoutRightImage,
				layoutLeftImage, layoutProgress;
		TextView textView_right_chat, textViewDateTimeRight,
				chat_company_reply_author, textView_left_chat,
				textViewDateTimeLeft, txtimgLeftTime, txtimgRightTime,
				txtDownloadsize, txtimgLeftSender;
		ImageView imgRightImage, imgLeftImage, txtimgRight, txtimgLeft,
				imgDownload, imgsendStatus;
	}

	public ChatAdapter1(Context context, int resource, List<ChatObject> list) {
		super(context, resource, list);
		this.chat_data = list;
		this.context = context;
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A non-null convertView is a recycled row that already carries a holder in its tag.
		View row = convertView;
		ViewHolder holder = null;
		if (row == null) {
			row = LayoutInflater.from(context).inflate(
					R.layout.xmpp_chat_view, null);
			holder = new ViewHolder();
			holder.send_layout = (RelativeLayout) row
					.findViewById(R.id.layoutRight);
			holder.textView_right_chat = (TextView) row
					.findViewById(R.id.textView_right_chat);
			holder.textViewDateTimeRight = (TextView) row
					.findViewById(R.id.textViewDateTimeRight);
			holder.layoutRightImage = (RelativeLayout) row
					.findViewById(R.id.layoutRightImage);
			holder.imgRightImage = (ImageView) row
					.findViewById(R.id.imgRightImage);
			holder.txtimgRight = (ImageView) row.findViewById(R.id.txtimgRight);
			holder.txtimgRightTime = (TextView) row
					.findViewById(R.id.txtimgRightTime);
			holder.layoutProgress = (RelativeLayout) row
					.findViewById(R.id.layoutProgress);

			holder.receive_layout = (RelativeLayout) row
					.findViewById(R.id.layoutLeft);
			holder.chat_company_reply_author = (TextView) row
					.findViewById(R.id.chat_company_reply_author);
			holder.textView_left_chat = (TextView) row
					.findViewById(R.id.message_text);
			holder.textViewDateTimeLeft = (TextView) row
					.findViewById(R.id.textViewDateTimeLeft);
			holder.layoutLeftImage = (RelativeLayout) row
					.findViewById(R.id.layoutLeftImage);
			holder.imgLeftImage = (ImageView) row
					.findViewById(R.id.imgLeftImage);
			holder.imgDownload = (ImageView) row.findViewById(R.id.imgDownload);
			holder.txtimgLeft = (ImageView) row.findViewById(R.id.txtimgLeft);
			holder.txtimgLeftTime = (TextView) row
					.findViewById(R.id.txtimgLeftTime);
			holder.txtDownloadsize = (TextView) row
					.findViewById(R.id.txtDownloadsize);
			holder.txtimgLeftSender = (TextView) row
					.findViewById(R.id.txtimgLeftSender);

			// Storing the holder on the row lets the else branch recover it when this view comes
			// back as convertView.
			row.setTag(holder);

		} else {
			holder = (ViewHolder) row.getTag();
		}
		// Every branch sets the visibility of each section it depends on, because a recycled row
		// keeps whatever the previous type left visible.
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
			// Text fields encode their own commas as "::_::", so splitting on commas gives exactly
			// three fields; for example "hi::_::there" in field 1 is displayed as "hi,there".
			String[] chat = chat_data.get(position).getMessage().split(",");
			holder.textView_right_chat.setText(chat.length > 1 ? chat[1]
					.replaceAll("::_::", ",") : "");
			
			// Elapsed time is now minus the parsed send time; getPostTime turns that span into a
			// label.
			long sentMillis = chat.length > 2 ? getDateStringToLong(chat[2]) : getCurrentMillis();
			long time_diff = getCurrentMillis() - sentMillis;
			holder.textViewDateTimeRight.setText(getPostTime(time_diff));
		} else if (chat_data.get(position).getType().equals("receive")) {
			holder.layoutRightImage.setVisibility(View.GONE);
			holder.layoutLeftImage.setVisibility(View.GONE);
			holder.layoutProgress.setVisibility(View.GONE);
			// The text sections are switched only for a non-empty payload that contains a comma;
			// otherwise both stay hidden.
			holder.send_layout.setVisibility(View.GONE);
			holder.receive_layout.setVisibility(View.GONE);
			if (!chat_data.get(position).getMessage().equals("")
					&& chat_data.get(position).getMessage().contains(",")) {
				String[] chat = null;
				// A missing body throws inside this block; the exception is printed and the row
				// stays partly filled.
				try {
					holder.send_layout.setVisibility(View.GONE);
					holder.receive_layout.setVisibility(View.VISIBLE);
					chat = chat_data.get(position).getMessage().split(",");
					holder.chat_company_reply_author.setText(getContactName(chat[0]));
					
					// The anonymous listener needs an effectively final reference to the split
					// fields.
					final String[] data = chat;
					holder.chat_company_reply_author.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// ACTION_DIAL opens the dialer with field 0 filled in; it does not
							// place the call.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", data[0], null));
							context.startActivity(intent);
						}
					});
					
					holder.textView_left_chat.setText(chat[1].replaceAll(
							"::_::", ","));
					
					// The literal "now" in the timestamp field skips date parsing.
					if (chat.length < 3 || chat[2].equals("now")) {
						holder.textViewDateTimeLeft.setText("now");
					} else {
						long sentMillis = getDateStringToLong(chat[2]);
						long time_diff = getCurrentMillis() - sentMillis;
						holder.textViewDateTimeLeft
								.setText(getPostTime(time_diff));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else if (chat_data.get(position).getType().equals("sent_image")) {
			holder.send_layout.setVisibility(View.GONE);
			holder.receive_layout.setVisibility(View.GONE);
			holder.layoutLeftImage.setVisibility(View.GONE);
			holder.layoutProgress.setVisibility(View.GONE);
			holder.layoutRightImage.setVisibility(View.VISIBLE);
			String[] chat = chat_data.get(position).getMessage().split(",");
			String url = chat.length > 1 ? chat[1] : "";
			long sentMillis = chat.length > 2 ? getDateStringToLong(chat[2]) : getCurrentMillis();
			if (url != null || !url.equals("")) {
				// Any value containing "http" is loaded as remote; anything else is tried as a
				// local file path.
				if (url.contains("http")) {
					// Image is online
					holder.txtimgRight.setVisibility(View.GONE);
					long time_diff = getCurrentMillis() - sentMillis;
					holder.txtimgRightTime.setText(getPostTime(time_diff));
					holder.imgRightImage.setVisibility(View.VISIBLE);
					// DiskCacheStrategy.SOURCE has Glide cache the downloaded original rather than
					// resized copies.
					Glide.with(context).load(chat[1])
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(holder.imgRightImage);
				} else if (new File(url).exists()) {
					// Image exists on local storage
					holder.txtimgRight.setVisibility(View.GONE);
					long time_diff = getCurrentMillis() - sentMillis;
					holder.txtimgRightTime.setText(getPostTime(time_diff));
					holder.imgRightImage.setVisibility(View.VISIBLE);
					Glide.with(context).load(chat[1])
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(holder.imgRightImage);
				} else {
					// Image not available
					holder.imgRightImage.setVisibility(View.GONE);
					holder.txtimgRightTime.setText(getPostTime(getCurrentMillis() - sentMillis));
					// txtimgRight is the placeholder shown in place of a missing image.
					holder.txtimgRight.setVisibility(View.VISIBLE);
				}
			}
		} else if (chat_data.get(position).getType().equals("receive_image")) {
			holder.send_layout.setVisibility(View.GONE);
			holder.receive_layout.setVisibility(View.GONE);
			holder.layoutRightImage.setVisibility(View.GONE);
			holder.layoutProgress.setVisibility(View.GONE);
			holder.layoutLeftImage.setVisibility(View.VISIBLE);
			final String[] chat = chat_data.get(position).getMessage().split(",");
			// Sender, image and timestamp are all needed; a shorter record hides the image block.
			if (chat.length < 3) {
				holder.layoutLeftImage.setVisibility(View.GONE);
				return row;
			}
			final String url = chat[1];
			if (url != null || !url.equals("")) {
				if (url.contains("http")) {
					// Image is online; an optional "::" suffix carries the download size
					if(url.contains("::")){
						String[] arr = url.split("::");
						holder.txtDownloadsize.setText(arr[1]);
						Glide.with(context).load(arr[0])
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(holder.imgLeftImage);
					}else{
						// A remote image with no size suffix gets the fixed label "100KB".
						holder.txtDownloadsize.setText("100KB");
						Glide.with(context).load(url)
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(holder.imgLeftImage);
					}
					holder.txtimgLeft.setVisibility(View.GONE);
					long sentMillis = getDateStringToLong(chat[2]);
					long time_diff = getCurrentMillis() - sentMillis;
					holder.txtimgLeftTime.setText(getPostTime(time_diff));
					holder.txtimgLeftTime.setVisibility(View.VISIBLE);
					holder.txtimgLeftSender.setVisibility(View.VISIBLE);
					holder.txtimgLeftSender.setText(getContactName(chat[0]));
					holder.txtimgLeftSender.setOnClickListener(null);
					holder.imgLeftImage.setVisibility(View.VISIBLE);
					holder.imgDownload.setVisibility(View.VISIBLE);
					holder.txtDownloadsize.setVisibility(View.VISIBLE);
				} else {
					// Local or missing images have nothing to download, so the download icon and
					// size label are hidden.
					holder.imgDownload.setVisibility(View.GONE);
					holder.txtDownloadsize.setVisibility(View.GONE);
					if (new File(url).exists()) {
						// Image exists on local storage
						holder.txtimgLeft.setVisibility(View.GONE);
						long sentMillis = getDateStringToLong(chat[2]);
						long time_diff = getCurrentMillis() - sentMillis;
						holder.txtimgLeftTime.setText(getPostTime(time_diff));
						holder.txtimgLeftTime.setVisibility(View.VISIBLE);
						holder.txtimgLeftSender.setVisibility(View.VISIBLE);
						holder.txtimgLeftSender.setText(getContactName(chat[0]));
						// Tapping the sender name opens the dialer with the sender's number, the
						// same as for received text.
						holder.txtimgLeftSender.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", chat[0], null));
								context.startActivity(intent);
							}
						});
						
						holder.imgLeftImage.setVisibility(View.VISIBLE);
						Glide.with(context).load(chat[1])
								.diskCacheStrategy(DiskCacheStrategy.SOURCE)
								.into(holder.imgLeftImage);
					} else {
						// Image not available
						holder.imgLeftImage.setVisibility(View.GONE);
						long sentMillis = getDateStringToLong(chat[2]);
						long time_diff = getCurrentMillis() - sentMillis;
						holder.txtimgLeftTime.setText(getPostTime(time_diff));
						holder.txtimgLeftTime.setVisibility(View.VISIBLE);
						// The missing-image case shows field 0 as-is, without a contact lookup.
						holder.txtimgLeftSender.setText(chat[0]);
						holder.txtimgLeftSender.setOnClickListener(null);
						holder.txtimgLeftSender.setVisibility(View.VISIBLE);
						holder.txtimgLeft.setVisibility(View.VISIBLE);
					}
				}
			}
		}
		return row;
	}

	@SuppressLint("SimpleDateFormat")
	public static long getDateStringToLong(String date) {
		DateFormat converter = new SimpleDateFormat(
				"dd MMM yyyy HH:mm", Locale.US);
		Date dt = null;
		try {
			dt = converter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// A timestamp that does not parse, such as "now", counts as the present moment.
		if (dt == null) {
			return System.currentTimeMillis();
		}
		return dt.getTime();
	}

	/**
	 * Takes an elapsed span in millis. Up to 3,600,000 it gives floored minutes, and a 150,000
	 * span becomes "2 minutes ago ". Zero or negative minutes give "now". From 86,400,000 up it
	 * gives an absolute date from getLongMillisTodate. In between it gives floored hours, so
	 * 7,200,000 becomes "2 hour ago". The three conditions cover every long value, so "Error" is
	 * never returned.
	 */
	private String getPostTime(long timestamp) {

		if (timestamp <= 3600000) {
			int diff_in_minutes = (int) (((double) timestamp / 60000));
			if (diff_in_minutes > 0 && diff_in_minutes != 0) {
				return diff_in_minutes + " minutes ago ";
			} else {
				return "now";
			}
		} else if (timestamp >= 24 * 60 * 60 * 1000) {
			String temp = "";
			temp = temp + getLongMillisTodate(timestamp);
			return temp;
		} else if (timestamp > 3600000) {
			int diff_inhour = (int) (((double) timestamp / 3600000));
			return diff_inhour + " hour ago";
		} else {
			return "Error";
		}

	}

	@SuppressLint("SimpleDateFormat")
	private String getLongMillisTodate(long timemillis) {
		long post_time = getCurrentMillis() - timemillis;
		DateFormat converter = new SimpleDateFormat(
				"dd MMM yyyy HH:mm", Locale.US);
		Calendar calendarDa = Calendar.getInstance();
		calendarDa.setTimeInMillis(post_time);
		return converter.format(calendarDa.getTime());
	}

	/**
	 * Every elapsed-time calculation here reads the clock through this one method.
	 */
	private long getCurrentMillis() {
		return System.currentTimeMillis();
	}


	/**
	 * Looks the number up through PhoneLookup's filter URI and takes the first matching display
	 * name. If no contact matches it returns the number unchanged. The cursor is closed before
	 * returning.
	 */
	public String getContactName(String phoneNumber) {
        String name = null;
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
        Cursor contactLookup = context.getContentResolver().query(uri, projection, null, null, null);
        if (contactLookup.moveToFirst()) {
            name = contactLookup.getString(0);
        }
        contactLookup.close();
        if (name != null) {
            return name;
        } else {
            return phoneNumber;
        }
    }
}
