/*
 * Shows parallel lists of names and phone numbers as rows and turns a row tap into a dialer, SMS
 * or messaging-app intent for the shown number, depending on the action type given at
 * construction. The row count comes from the number list, and titles are read by the same
 * position, so the name list must be at least as long. For the messaging-app action, the number is
 * first looked up in the device contacts. When no name matches, a dialog offers to save the number
 * under the user name passed in, and the user must tap the row again after saving.
 */
package com.app.konnect.adapter;

import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.PhoneLookup;
import android.provider.ContactsContract.RawContacts;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.konnect.R;

import java.util.ArrayList;

public class MobileAdapter extends BaseAdapter {
    private final Context mContext;
    private final ArrayList<String> dataList;
    private final ArrayList<String> dataListTitle;
    /**
     * One of the three action strings checked in getView selects the row hint and the tap action.
     * Any other value leaves the hint untouched and makes taps do nothing.
     */
    private final String action_type;

    /**
     * Display name used when an unknown number is saved as a new contact.
     */
    String UserName = "";

    private LayoutInflater layoutInflater;

    public MobileAdapter(Context context, ArrayList<String> mobileList, ArrayList<String> nameList, String calltype, String mUserName) {

        layoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        dataList = mobileList;
        dataListTitle = nameList;
        action_type = calltype;
        UserName = mUserName;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Views are looked up once for each inflated row and cached in its tag, so recycled rows
        // skip findViewById.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.mobile_list_item, parent, false);
            holder = new ViewHolder();

            holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.layoutMobileList);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.textTitle);
            holder.textViewMobile = (TextView) convertView.findViewById(R.id.textMobile);
            holder.textHint = (TextView) convertView.findViewById(R.id.textHint);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.textViewTitle.setText(dataListTitle.get(position));
        holder.textViewMobile.setText(dataList.get(position));

        if (action_type.equals("CALL"))
            holder.textHint.setText("CALL");
        else if (action_type.equals("MESSAGE"))
            holder.textHint.setText("MESSAGE");
        else if (action_type.equals("WHATSAPP"))
            holder.textHint.setText("WHATSAPP");

        // At click time the listener reads the number back from the row's TextView, not from
        // dataList.
        final ViewHolder viewHolder = holder;
        holder.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (action_type.equals("CALL")) {
                    // If the shown number equals the hidden-number string resource, the tap does
                    // nothing in all three branches, so a masked number is never dialled or
                    // messaged.
                    if (!viewHolder.textViewMobile.getText().toString().equals(mContext.getString(R.string.view_profile_hidden_mobile_no)))
                        callNumber(viewHolder.textViewMobile.getText().toString());
                } else if (action_type.equals("MESSAGE")) {
                    if (!viewHolder.textViewMobile.getText().toString().equals(mContext.getString(R.string.view_profile_hidden_mobile_no)))
                        callMessage(viewHolder.textViewMobile.getText().toString());
                } else if (action_type.equals("WHATSAPP")) {
                    if (!viewHolder.textViewMobile.getText().toString().equals(mContext.getString(R.string.view_profile_hidden_mobile_no)))
                        openWhatsApp(viewHolder.textViewMobile.getText().toString(), UserName);
                }
            }
        });


        return convertView;
    }

    static class ViewHolder {
        LinearLayout mainLayout;
        TextView textViewTitle;
        TextView textViewMobile;
        TextView textHint;
    }

    private void openWhatsApp(String number, String username) {
        // An empty name means the lookup found no contact or returned no cursor. In that case the
        // user is offered to save the number instead of opening the chat.
        if (getContactName(number).length() == 0)
            showAddContact(number, username);
        else {
            try {
                Uri uri = Uri.parse("smsto:"+number);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri);
                // The intent is limited to this package so it goes straight to the messaging app.
                // Any exception from building or starting it is caught, and nothing further
                // happens.
                i.setPackage("com.whatsapp");
                mContext.startActivity(Intent.createChooser(i, ""));
            } catch (Exception e) {
            }
        }
    }

    private void showAddContact(final String number, final String name) {
        // The positive button is labelled "no thanks" and only closes the dialog; the negative
        // button is the one that saves the contact.
        new AlertDialog.Builder(mContext)
                .setMessage(R.string.add_number_in_contact_list)
                .setCancelable(true)
                .setTitle(R.string.save_contact)
                .setPositiveButton(R.string.no_thanks, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.add_contact, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        addNumberName(number, name);

                    }
                })
                .show();

    }

    protected void addNumberName(String number, String displayName) {

        ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
        // The back-reference index is the position of the raw-contact insert in ops, which is 0
        // because the list is still empty. Both data inserts below use it, so the provider fills
        // in the id created by that first operation.
        int rawContactId = ops.size();
        // A null account type and name create a local contact that is not tied to any sync
        // account.
        ops.add(ContentProviderOperation.newInsert(RawContacts.CONTENT_URI)
                        .withValue(RawContacts.ACCOUNT_TYPE, null)
                        .withValue(RawContacts.ACCOUNT_NAME, null)
                        .build()
        );

// Adding name
        ops.add(ContentProviderOperation
                        .newInsert(Data.CONTENT_URI)
                        .withValueBackReference(
                                Phone.RAW_CONTACT_ID,
                                rawContactId)
                        .withValue(Data.MIMETYPE,
                                StructuredName.CONTENT_ITEM_TYPE)
                        .withValue(StructuredName.DISPLAY_NAME, displayName).build()
        );
// Adding number
        ops.add(ContentProviderOperation
                        .newInsert(ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                                ContactsContract.Data.RAW_CONTACT_ID,
                                rawContactId)
                        .withValue(
                                ContactsContract.Data.MIMETYPE,
                                ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                        .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number)
                        .withValue(ContactsContract.CommonDataKinds.Phone.TYPE,
                                ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                        .build()
        );

// Asking the Contact provider to create a new contact
        try {
            // applyBatch runs the three inserts in order. On RemoteException or
            // OperationApplicationException the toast is skipped and nothing is reported.
            ContentProviderResult[] results = mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
            int ctr = results.length;
            Toast.makeText(mContext, R.string.number_saved_click_again_to_send_message, Toast.LENGTH_SHORT).show();
        } catch (RemoteException | OperationApplicationException e) {
        }
    }

    private String getContactName(String phone) {
        // The number is URI-encoded before it is appended, so characters such as + or spaces stay
        // inside one path segment.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
        Cursor cursor = mContext.getContentResolver().query(uri, new String[]{PhoneLookup.DISPLAY_NAME}, null, null, null);
        if (cursor == null) {
            return "";
        }
        String contactName = "";
        // Only the first matching contact's name is used; with no match the result stays empty.
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(PhoneLookup.DISPLAY_NAME));
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return contactName;
    }


    private void callNumber(String number) {
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call.
        Intent callIntent = new Intent(Intent.ACTION_DIAL);
        callIntent.setData(Uri.parse("tel:" + number));
        mContext.startActivity(callIntent);
    }

    private void callMessage(String number) {
        Uri uri = Uri.parse("smsto:" + number);
        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
        // An empty sms_body extra opens the composer with no preset text.
        it.putExtra("sms_body", "");
        mContext.startActivity(it);
    }
}
