/*
 * Shows one chat image full screen in a zoomable SubsamplingScaleImageView. The "IMAGE" extra
 * carries the same comma-separated payload as a chat row: sender number, file path and a timestamp
 * that here must include seconds. The action bar's custom view shows the contact name and a
 * relative-time label built by getPostTime. Menu items rotate or flip the view and hand the file
 * path to other apps to view, share or attach.
 */
package com.app.konnect.xmpp;

import android.animation.AnimatorInflater;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.app.konnect.BaseAppCompatActivity;
import com.app.konnect.R;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class FullScreenImageActivity extends BaseAppCompatActivity {

	/**
	 * A zoomable view that decodes large images in tiles, so they can be viewed full screen.
	 */
	private SubsamplingScaleImageView loadImage;

	/**
	 * Split payload; index 1 is the image file path that setUp and every file menu action read.
	 */
	private String[] payloadFields;
	private ArrayList<String> tempList;
	private String original_file;
	private int IMAGE_POSITION;
	/**
	 * Current rotation in degrees, passed to View.setRotation; the rotate actions keep it within 0
	 * to 360.
	 */
	private int ROTATION = 0;
	/**
	 * Chooses which of the two flip animators the next tap on flip runs.
	 */
	boolean click_first = true;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.full_screen_image);

		Bundle extras = getIntent().getExtras();

		loadImage = (SubsamplingScaleImageView) findViewById(R.id.loadImage);

		loadImage.setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				}
		);

		// Without extras there is nothing to show, so the activity closes.
		if (extras != null) {
			original_file = extras.getString("IMAGE");
			payloadFields = original_file.split(",");
			// Here the timestamp needs seconds ("dd MMM yyyy HH:mm:ss"); a chat-row value without
			// seconds fails to parse and throws.
			long sentMillis = getDateStringToLong(payloadFields[2]);
			long time_diff = getCurrentMillis() - sentMillis;
			setUpActionBar(getContactName(payloadFields[0]), getPostTime(time_diff));
			setUp();
		} else {
			finish();
		}
	}

	private void setImageOnView(String url) {
		payloadFields = url.split(",");
		setUpActionBar(getContactName(payloadFields[0]), payloadFields[2]);
		setUp();
	}


	private void setUp() {
		// The path string becomes the image source; the view loads it itself.
		loadImage.setImage(ImageSource.uri(payloadFields[1]));
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	/**
	 * Hides the standard title and puts in a two-line custom view: name on the first line, the
	 * second string below it.
	 */
	private void setUpActionBar(String name, String subtitle) {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("Image");

		Drawable drawable = getResources()
				.getDrawable(R.drawable.abc_ic_ab_back_material);
		getSupportActionBar().setHomeAsUpIndicator(drawable);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.actionbar_color)));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		View customView = LayoutInflater.from(
				FullScreenImageActivity.this).inflate(
				R.layout.custom_action_bar, null);

		TextView title = (TextView) customView.findViewById(R.id.title_text1);
		title.setText(name);

		TextView title2 = (TextView) customView.findViewById(R.id.title_text2);
		title2.setText(subtitle);

		getSupportActionBar().setCustomView(customView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.full_screen_image, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		switch (id) {
			case android.R.id.home:
				finish();
				break;
			case R.id.view_gallery:
				File imagefile = new File(payloadFields[1]);
				Intent i = new Intent();
				i.setAction(android.content.Intent.ACTION_VIEW);
				i.setDataAndType(Uri.fromFile(imagefile), "image/*");
				startActivity(i);
				break;
			case R.id.rotate_left:
				// Left rotation steps 0 to 270, 270 to 180, 180 to 90, then 90 to 0.
				if (ROTATION == 0) {
					ROTATION = 270;
					loadImage.setRotation(ROTATION);
				} else {
					ROTATION = ROTATION - 90;
					loadImage.setRotation(ROTATION);
				}
				break;
			case R.id.rotate_right:
				// Right rotation steps 0 to 90 and on up to 360; from 360 it resets to 0 before
				// adding, so the next value is 90.
				if (ROTATION == 360) {
					ROTATION = 0;
				}
				ROTATION = ROTATION + 90;
				loadImage.setRotation(ROTATION);
				break;
			case R.id.flip:
				// Alternates between the flipping and flipping1 animators; each run lasts 2000 ms,
				// set in code.
				if (click_first) {
					click_first = false;
					ObjectAnimator oa1 = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getApplicationContext(),
									R.animator.flipping);
					oa1.setTarget(loadImage);
					oa1.setDuration(2000);
					oa1.start();
				} else {
					click_first = true;
					ObjectAnimator oa2 = (ObjectAnimator) AnimatorInflater
							.loadAnimator(getApplicationContext(),
									R.animator.flipping1);
					oa2.setTarget(loadImage);
					oa2.setDuration(2000);
					oa2.start();
				}
				break;
			case R.id.share:
				File filer = new File(payloadFields[1]);
				Intent in = new Intent();
				in.setAction(Intent.ACTION_SEND);
				// The image goes out as a file Uri in EXTRA_STREAM, and the chooser lets the user
				// pick the receiving app.
				in.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(filer));
				in.setType("image/*");
				startActivity(Intent.createChooser(in, "Send to"));
				break;
			case R.id.save:
				Toast.makeText(this, "Image saved in Konnect folder.",
						Toast.LENGTH_SHORT).show();
				break;
			case R.id.set_contact:
				Uri uri = Uri.fromFile(new File(payloadFields[1]));
				// ACTION_ATTACH_DATA asks another app to use the image, for example as a contact
				// photo, through a chooser with request code 200.
				Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(uri, "image/jpg");
				intent.putExtra("mimeType", "image/jpg");
				startActivityForResult(Intent.createChooser(intent, "Set As"),200);
				break;
			default:
				break;
		}

		return true;
	}


	/**
	 * Same lookup as the chat adapter: first matching display name, or the number itself when no
	 * contact matches.
	 */
	public String getContactName(String phoneNumber) {
		String name = null;
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		String[] projection = new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME};
		Cursor contactLookup = getContentResolver().query(uri, projection, null, null,
				null);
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

	@SuppressLint("SimpleDateFormat")
	public static long getDateStringToLong(String date) {
		DateFormat converter = new SimpleDateFormat(
				"dd MMM yyyy HH:mm:ss", Locale.US);
		Date dt = null;
		try {
			dt = converter.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dt.getTime();
	}

	/**
	 * Same thresholds as the chat adapter: minutes up to one hour, hours under one day, and an
	 * absolute date from one day on.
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
				"dd MMM, HH:mm", Locale.US);
		Calendar calendarDa = Calendar.getInstance();
		calendarDa.setTimeInMillis(post_time);
		return converter.format(calendarDa.getTime());
	}

	private long getCurrentMillis() {
		return System.currentTimeMillis();
	}
}
