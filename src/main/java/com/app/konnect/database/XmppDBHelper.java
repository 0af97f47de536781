/*
 * Keeps the app's chat data in a local SQLite database with four tables: chat messages per group,
 * pairs of original and new image paths, deleted-chat markers, and server chat messages per group.
 * Inserts go through ContentValues, and every other statement is built as raw SQL with each value
 * quoted by DatabaseUtils.sqlEscapeString. The lookup and delete methods open the database, run
 * one statement, then close it, while the add methods leave the writable handle open. The schema
 * version is fixed at 1, and an upgrade only re-runs the create statements.
 */
package com.app.konnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.konnect.xmpp.ChatObject;

import java.util.ArrayList;

public class XmppDBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "MyDatabase";
    private static final String TABLE_NAME = "Chat";
    private static final String TABLE_NAME_IMAGE = "Image";
    private static final String TABLE_NAME_DELETE_CHAT = "DeleteChat";
    private static final String TABLE_NAME_SERVER_CHAT = "ServerChat";

    public XmppDBHelper(Context context) {
        // Passing version 1 means onUpgrade only runs if this number is raised.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column order matters: the read methods fetch columns by index, so id is 0, message is 1
        // and type is 2 in Chat, and old_path is 1 and new_path is 2 in Image.
        String sqlMessage = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, type TEXT, time_stamp TEXT,group_id TEXT);";
        db.execSQL(sqlMessage);
        String sqlImage = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_IMAGE
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, old_path TEXT, new_path TEXT);";
        db.execSQL(sqlImage);
        String sqlDeleteChat = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_DELETE_CHAT
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT);";
        db.execSQL(sqlDeleteChat);
        String sqlServerChat = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME_SERVER_CHAT
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, group_id TEXT);";
        db.execSQL(sqlServerChat);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Because every create uses IF NOT EXISTS, an upgrade keeps existing tables and data and
        // only adds tables that are missing; it never alters columns.
        onCreate(sqLiteDatabase);
    }

    public void addMessage(String message, String type, String groupId, String time) {
        // The 2 is only an initial capacity; the map grows to hold all four columns.
        ContentValues values = new ContentValues(2);
        values.put("message", message);
        values.put("type", type);
        values.put("time_stamp", time);
        values.put("group_id", groupId);
        this.getWritableDatabase().insert(TABLE_NAME, null, values);
    }

    public void addImage(String old_path, String new_path) {
        ContentValues values = new ContentValues(2);
        values.put("old_path", old_path);
        values.put("new_path", new_path);
        this.getWritableDatabase().insert(TABLE_NAME_IMAGE, null, values);
    }

    public void adddeleteChatSingle(String message) {
        ContentValues values = new ContentValues(2);
        values.put("message", message);
        this.getWritableDatabase().insert(TABLE_NAME_DELETE_CHAT, null, values);
    }

    public String getImageFromDB(String old_path) {
        String new_path = "";
        // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so the
        // path is compared as a literal.
        String query = "SELECT * FROM " + TABLE_NAME_IMAGE + " WHERE old_path = " + DatabaseUtils.sqlEscapeString(old_path);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // Index 2 is new_path; only the first matching row is read, and no match yields an
            // empty string.
            new_path = cursor.getString(2);
        } else {
            new_path = "";
        }
        cursor.close();
        db.close();
        return new_path;
    }

    public String getOriginalImageFromDB(String new_path) {
        String old_path = "";
        // The pattern matches any stored new_path that contains the argument, so "img.jpg" also
        // matches "/dir/img.jpg"; any % or _ in the argument act as wildcards.
        String query = "SELECT * FROM " + TABLE_NAME_IMAGE + " WHERE new_path LIKE " + DatabaseUtils.sqlEscapeString("%" + new_path + "%");
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            // Index 1 is old_path from the first row that matched.
            old_path = cursor.getString(1);
        } else {
            old_path = "";
        }
        cursor.close();
        db.close();
        return old_path;
    }

    public Boolean isDeletedChat(String msgId) {

        String body = DatabaseUtils.sqlEscapeString(msgId);

        Boolean is_inDB = false;
        // The LIKE runs in reverse: a row matches when its stored message occurs anywhere inside
        // msgId. For example, a stored "abc" matches msgId "x-abc-y".
        String query = "SELECT * FROM " + TABLE_NAME_DELETE_CHAT + " WHERE " + body + " LIKE '%' || message || '%'";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            is_inDB = true;
        } else {
            is_inDB = false;
        }
        cursor.close();
        db.close();
        return is_inDB;
    }

    public ArrayList<ChatObject> getMessage(String id) {
        ArrayList<ChatObject> chatList = new ArrayList<ChatObject>();
        String query = "Select * FROM " + TABLE_NAME + " WHERE group_id = "
                + DatabaseUtils.sqlEscapeString(String.valueOf(id)) + " ORDER BY time_stamp";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                // Only id, message and type go into each ChatObject; time_stamp and group_id are
                // read by the query but not passed on.
                ChatObject object = new ChatObject(cursor.getInt(0), cursor.getString(1), cursor.getString(2));
                chatList.add(object);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return chatList;
    }


    public ArrayList<String> getImageMessages(String id) {
        ArrayList<String> chatList = new ArrayList<String>();
        String query = "Select * FROM " + TABLE_NAME + " WHERE group_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(id))
                + " AND message LIKE '%/storage/emulated/0/Konnect%' ORDER BY time_stamp";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                chatList.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return chatList;
    }

    public Boolean isContainInDB(String body, String group_id) {

        body = DatabaseUtils.sqlEscapeString(body);
        group_id = DatabaseUtils.sqlEscapeString(group_id);

        Boolean is_inDB = false;
        // Both values must match exactly, so the same text in another group does not count.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE message = " + body + " AND group_id = " + group_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            is_inDB = true;
        } else {
            is_inDB = false;
        }
        cursor.close();
        db.close();
        return is_inDB;
    }

    public void deletePastChat(String group_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE group_id = " + DatabaseUtils.sqlEscapeString(String.valueOf(group_id)));
        db.close();
    }

    public void deleteChat(int id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // id is an int, so it is concatenated directly without quoting.
        db.execSQL("DELETE FROM " + TABLE_NAME + " WHERE id = " + id);
        db.close();
    }

    public void replaceChat(String oldStr, String newStr) {
        SQLiteDatabase db = this.getWritableDatabase();
        // With no WHERE clause, every occurrence of oldStr in every message of every group is
        // replaced.
        db.execSQL("UPDATE " + TABLE_NAME + " SET message = REPLACE(message,"
                + DatabaseUtils.sqlEscapeString(String.valueOf(oldStr)) + ","
                + DatabaseUtils.sqlEscapeString(String.valueOf(newStr)) + ")");
        db.close();
    }

    public void addServerChat(String message, String groupId) {
        ContentValues values = new ContentValues(2);
        values.put("message", message);
        values.put("group_id", groupId);
        this.getWritableDatabase().insert(TABLE_NAME_SERVER_CHAT, null, values);
    }

    public void deleteServerChat(String message, String groupId) {
        message = DatabaseUtils.sqlEscapeString(message);
        groupId = DatabaseUtils.sqlEscapeString(groupId);

        SQLiteDatabase db = this.getWritableDatabase();
        // Removes every row with this exact message and group, not just one, so duplicates added
        // by addServerChat are all deleted together.
        db.execSQL("DELETE FROM " + TABLE_NAME_SERVER_CHAT + " WHERE message = " + message + " AND group_id = " + groupId);
        db.close();
    }

    public Boolean isContainServerChat(String message, String group_id) {

        message = DatabaseUtils.sqlEscapeString(message);
        group_id = DatabaseUtils.sqlEscapeString(group_id);

        Boolean is_inDB = false;
        String query = "SELECT * FROM " + TABLE_NAME_SERVER_CHAT + " WHERE message = " + message + " AND group_id = " + group_id;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            is_inDB = true;
        } else {
            is_inDB = false;
        }
        cursor.close();
        db.close();
        return is_inDB;
    }


}
