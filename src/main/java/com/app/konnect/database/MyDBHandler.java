/*
 * Keeps the app's local SQLite copy of server data: it creates a fixed set of tables, seeds lookup
 * lists, and moves lists of model objects into rows and back. Most writers follow one pattern:
 * open the writable database, look up each incoming item by its id, insert when nothing matches
 * and update otherwise, then close the connection. Readers map cursor columns to model setters by
 * position, so their indexes follow the column order of the create-table strings plus the two
 * event columns onUpgrade appends. A notification table collects unread markers by kind, which are
 * counted, listed, marked read or deleted.
 */
package com.app.konnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.konnect.R;
import com.app.konnect.interfaces.Constant;
import com.app.konnect.model.Adsdetail;
import com.app.konnect.model.BusinessTypeModel;
import com.app.konnect.model.CastModel;
import com.app.konnect.model.EducationModel;
import com.app.konnect.model.EventModel;
import com.app.konnect.model.EventsPhotoModel;
import com.app.konnect.model.FamilyRelationModel;
import com.app.konnect.model.GroupModel;
import com.app.konnect.model.HolderEvent;
import com.app.konnect.model.HolderImages;
import com.app.konnect.model.HtmlPageModel;
import com.app.konnect.model.InterestInModel;
import com.app.konnect.model.NotificationModel;
import com.app.konnect.model.PostTypeModel;
import com.app.konnect.model.RoleInCompModel;
import com.app.konnect.model.SubCastModel;
import com.app.konnect.model.SubEducationModel;
import com.app.konnect.model.TestimonialModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Built on SQLiteOpenHelper: the framework calls onCreate the first time the database file is
 * opened and onUpgrade when the stored schema version is below DATABASE_VERSION.
 * getWritableDatabase hands back the helper's cached connection and opens a new one after a close.
 * That is why most methods below close the database when they finish and the next call still
 * works, and why methods that leave it open keep sharing the same connection with later callers.
 */
public class MyDBHandler extends SQLiteOpenHelper implements Constant {

    /**
     * Schema version passed to the superclass. A device holding a lower stored version gets
     * onUpgrade, which appends event_type and event_attendee to tbl_events. Any schema change
     * needs both a higher number here and a matching step in onUpgrade, because onCreate only runs
     * on a fresh database and its "if not exists" statements never alter tables that are already
     * there.
     */
    private static final int DATABASE_VERSION = 3;
    /**
     * Name of the SQLite database in the app's private database directory; a different name would
     * make the helper open a new empty database and run onCreate again, leaving the old rows where
     * they are.
     */
    private static final String DATABASE_NAME = "kmetestme.db";
    /**
     * Used only to read string resources for the notification texts built in
     * insertNotifyDataGallery, insertNotifyDataChat and insertNotifyUpComingEvent.
     */
    private Context mContext;
    /**
     * Connection shared by onCreate and updateInsertChat, which both assign it; every other method
     * works on a local variable returned by getWritableDatabase.
     */
    SQLiteDatabase db;

    /**
     * The superclass receives DATABASE_NAME and DATABASE_VERSION from this class together with the
     * given context and cursor factory. Constructing the helper does not open or create the
     * database; that happens on the first getWritableDatabase call, which is also where onCreate
     * or onUpgrade run.
     */
    public MyDBHandler(Context context, String name, SQLiteDatabase.CursorFactory factory,
                       int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Keeps the handle the framework passes in. Table creation must go through this handle:
        // calling getWritableDatabase from inside onCreate would make the helper report a
        // recursive open and fail.
        this.db = db;
        // Runs inside the transaction the helper opens for onCreate, so if one statement fails,
        // none of the tables are kept and creation is tried again on the next open.
        loadDB(this.db);
    }

    /**
     * Runs every create-table statement on the given handle. Each uses "if not exists", so a
     * second call on an existing database keeps the present tables and rows and only adds tables
     * that are missing. The tables declare no foreign keys, so statement order does not matter;
     * only tbl_notification, tbl_holder_event and tbl_holder_image declare a primary key, and in
     * all the others uniqueness of an id rests on the lookups done by the upsert methods.
     */
    public void loadDB(SQLiteDatabase db) {
        db.execSQL(createFamilyRelationTable());
        db.execSQL(createChatTable());
        db.execSQL(createPhotoTable());
        db.execSQL(createFamilyTable());
        db.execSQL(createAdsTable());
        db.execSQL(createBusinessTable());
        db.execSQL(createHtmlTable());
        db.execSQL(createGroupTable());
        db.execSQL(createEventTable());
        db.execSQL(createEducationTable());
        db.execSQL(createSubEducationTable());
        db.execSQL(createCastTable());
        db.execSQL(createSubCastTable());
        db.execSQL(createInterestedTable());
        db.execSQL(createRoleCompTable());
        db.execSQL(createPostTypeTable());
        db.execSQL(createNotificationTable());
        db.execSQL(createHolderEvent());
        db.execSQL(createHolderImage());
    }

    /**
     * Writes the built-in lookup rows with plain inserts and no existence check. Because the
     * lookup tables have no key on id, calling this again on a database that already holds the
     * seeds stores a second copy of every row; the upsert methods would then update all copies
     * sharing an id together, and readers would list each entry twice.
     */
    public void insertDefaultValue() {

        // Opening here runs onCreate on a fresh database, so every table exists before the first
        // insert below.
        SQLiteDatabase db = this.getWritableDatabase();

        // Argument order for education rows is edu_order first, then id. Graduate therefore gets
        // id 3 and edu_order 1, Doctorate gets id 1 and edu_order 4, so getEducationNew lists
        // Graduate, Professional, Masters, Doctorate, Diploma, Secondary, Primary, while sorting
        // by id would begin with Doctorate.
        insertDefaultEdu("1", "3", "Graduate", db);
        insertDefaultEdu("2", "4", "Professional", db);
        insertDefaultEdu("3", "2", "Masters", db);
        insertDefaultEdu("4", "1", "Doctorate", db);
        insertDefaultEdu("5", "5", "Diploma", db);
        insertDefaultEdu("6", "6", "Secondary", db);
        insertDefaultEdu("7", "7", "Primary", db);

        //Graduate
        insertDefaultSubEdu("16", "3", "BA (Bachelor of Arts)", db);
        // Sub-education rows take id, then education_id, then title. education_id is the parent's
        // id, not its display order: every Graduate entry carries 3, the id given to Graduate
        // above, even though Graduate has edu_order 1.
        insertDefaultSubEdu("17", "3", "BBA (Bachelor of Business Administration)", db);
        insertDefaultSubEdu("18", "3", "BCom (Bachelor of Commerce)", db);
        insertDefaultSubEdu("19", "3", "BCA (Bachelor of Computer Applications)", db);
        insertDefaultSubEdu("20", "3", "BE/BTech (Bachelor of Engineering)", db);
        insertDefaultSubEdu("21", "3", "BFA (Bachelor of Fine Arts)", db);
        insertDefaultSubEdu("22", "3", "BSc (Bachelor of Science)", db);
        insertDefaultSubEdu("23", "3", "Others(Graduate)", db);

        //Professional
        insertDefaultSubEdu("24", "4", "BArch (Architecture)", db);
        insertDefaultSubEdu("25", "4", "BEd/MEd (Education)", db);
        insertDefaultSubEdu("26", "4", "BPharm/MPharm (Pharmacy)", db);
        insertDefaultSubEdu("27", "4", "CA (Chartered Accountant)", db);
        insertDefaultSubEdu("28", "4", "CFA (Chartered Financial Analyst)", db);
        insertDefaultSubEdu("29", "4", "DDS/DMD (Dentistry)", db);
        insertDefaultSubEdu("30", "4", "LLB (Bachelor of Law)", db);
        insertDefaultSubEdu("31", "4", "MD/MBBS (Medicine)", db);
        insertDefaultSubEdu("32", "4", "Others(Professional)", db);

        //Masters
        insertDefaultSubEdu("5", "2", "MA (Master of Arts)", db);
        // Ids are not numbered in insertion order: the Masters entries hold 5 to 15 and the
        // Doctorate entries below hold 1 to 4, so nothing may assume a lower id means an earlier
        // position in any list.
        insertDefaultSubEdu("6", "2", "MBA (Master of Business Administration)", db);
        insertDefaultSubEdu("7", "2", "MCom (Master of Commerce)", db);
        insertDefaultSubEdu("8", "2", "MCA (Master of Computer Applications)", db);
        insertDefaultSubEdu("9", "2", "ME/MTech (Master of Engineering)", db);
        insertDefaultSubEdu("10", "2", "MFA (Master of Fine Arts)", db);
        insertDefaultSubEdu("11", "2", "LLM (Master of Law)", db);
        insertDefaultSubEdu("12", "2", "MPhil (Master of Philosophy)", db);
        insertDefaultSubEdu("13", "2", "MRes (Master of Research)", db);
        insertDefaultSubEdu("14", "2", "MSc (Master of Science)", db);
        insertDefaultSubEdu("15", "2", "Others(Masters)", db);

        //Doctorate
        insertDefaultSubEdu("1", "1", "PhD (Doctor of Philosophy)", db);
        insertDefaultSubEdu("2", "1", "MD (Doctor of Medicine)", db);
        insertDefaultSubEdu("3", "1", "Ed.D (Doctor of Education)", db);
        insertDefaultSubEdu("4", "1", "Others(Doctorate)", db);

        //Diploma
        insertDefaultSubEdu("33", "5", "PGDCA (Computer Applications)", db);
        insertDefaultSubEdu("34", "5", "PGDM (Management)", db);
        insertDefaultSubEdu("35", "5", "Others(Diploma)", db);

        //Secondary
        insertDefaultSubEdu("36", "6", "(10 + 2) Higher Secondary", db);

        //Primary
        insertDefaultSubEdu("37", "7", "10th Class", db);
        // These Primary titles mix digits and words; getSubEducationNew sorts them descending as
        // text and then swaps the two ends, so they come out running from 10th Class down to Below
        // 1st Class.
        insertDefaultSubEdu("38", "7", "9th Class", db);
        insertDefaultSubEdu("39", "7", "8th Class", db);
        insertDefaultSubEdu("40", "7", "7th Class", db);
        insertDefaultSubEdu("41", "7", "6th Class", db);
        insertDefaultSubEdu("42", "7", "5th Class", db);
        insertDefaultSubEdu("43", "7", "4th Class", db);
        insertDefaultSubEdu("44", "7", "3rd Class", db);
        insertDefaultSubEdu("45", "7", "2nd Class", db);
        insertDefaultSubEdu("46", "7", "1st Class", db);
        insertDefaultSubEdu("47", "7", "Below 1st Class", db);

        //Cast
        insertDefaultCast("1", "Jain", db);
        // Cast ids 1 to 10 are the values that the sub-cast rows below store in cast_id.
        insertDefaultCast("2", "Hindu", db);
        insertDefaultCast("3", "Sikh", db);
        insertDefaultCast("4", "Parsi", db);
        insertDefaultCast("5", "Buddhist", db);
        insertDefaultCast("6", "Jewish", db);
        insertDefaultCast("7", "Christian", db);
        insertDefaultCast("8", "Muslim", db);
        insertDefaultCast("9", "Spiritual", db);
        insertDefaultCast("10", "Other", db);

        //Sub Cast Jain
        insertDefaultSubCast("1", "1", "Digambar - Bispanthi", db);
        // Sub-cast rows take id, then the parent cast id, then title. Across all parents the ids
        // run without gaps from 1 to 541, so the id alone identifies an entry.
        insertDefaultSubCast("2", "1", "Digambar - Mula Sangh", db);
        insertDefaultSubCast("3", "1", "Digambar - Taran Panth", db);
        insertDefaultSubCast("4", "1", "Digambar - Terapanth", db);
        insertDefaultSubCast("5", "1", "Digambar - Yapaniya", db);
        insertDefaultSubCast("6", "1", "Shwetamber - Khartar Gachch", db);
        insertDefaultSubCast("7", "1", "Shwetamber - Shrimad Rajchandra", db);
        insertDefaultSubCast("8", "1", "Shwetamber - Sthanakwasi", db);
        insertDefaultSubCast("9", "1", "Shwetamber - Tapa Gachch", db);
        insertDefaultSubCast("10", "1", "Shwetamber - Terapanth", db);
        insertDefaultSubCast("11", "1", "Shwetamber - Tristutik Gachch", db);
        insertDefaultSubCast("12", "1", "Vania", db);

        //Sub Cast Hindu
        insertDefaultSubCast("13", "2", "Agarwal", db);
        insertDefaultSubCast("14", "2", "Arora", db);
        insertDefaultSubCast("15", "2", "Baniya", db);
        insertDefaultSubCast("16", "2", "Bengali", db);
        insertDefaultSubCast("17", "2", "Brahmin", db);
        insertDefaultSubCast("18", "2", "Brahmin - Gour", db);
        insertDefaultSubCast("19", "2", "Brahmin - Kanyakubja", db);
        insertDefaultSubCast("20", "2", "Gujarati", db);
        insertDefaultSubCast("21", "2", "Gupta", db);
        insertDefaultSubCast("22", "2", "Jat", db);
        insertDefaultSubCast("23", "2", "Kayastha", db);
        insertDefaultSubCast("24", "2", "Khatri", db);
        insertDefaultSubCast("25", "2", "Kshatriya", db);
        insertDefaultSubCast("26", "2", "Maratha", db);
        insertDefaultSubCast("27", "2", "Other(Hindu)", db);
        insertDefaultSubCast("28", "2", "Punjabi", db);
        insertDefaultSubCast("29", "2", "Rajput", db);
        insertDefaultSubCast("30", "2", "Sindhi", db);
        insertDefaultSubCast("31", "2", "Yadav", db);

        // This block continues under cast_id 2 with ids 32 to 456; getSubCastList sorts each
        // parent's entries by title, so splitting the list into two blocks has no effect on the
        // order shown.
        insertDefaultSubCast("32", "2", "96K Kokanastha", db);
        insertDefaultSubCast("33", "2", "Adi Andhra", db);
        insertDefaultSubCast("34", "2", "Adi Dravida", db);
        insertDefaultSubCast("35", "2", "Adi Karnataka", db);
        insertDefaultSubCast("36", "2", "Agnikula Kshatriya", db);
        insertDefaultSubCast("37", "2", "Agri", db);
        insertDefaultSubCast("38", "2", "Ahom", db);
        insertDefaultSubCast("39", "2", "Ambalavasi", db);
        insertDefaultSubCast("40", "2", "Arekatica", db);
        insertDefaultSubCast("41", "2", "Arunthathiyar", db);
        insertDefaultSubCast("42", "2", "Arya Vysya", db);
        insertDefaultSubCast("43", "2", "Aryasamaj", db);
        insertDefaultSubCast("44", "2", "Ayyaraka", db);
        insertDefaultSubCast("45", "2", "Badaga", db);
        insertDefaultSubCast("46", "2", "Baghel/Pal/Gaderiya", db);
        insertDefaultSubCast("47", "2", "Bahi", db);
        insertDefaultSubCast("48", "2", "Baidya", db);
        insertDefaultSubCast("49", "2", "Baishnab", db);
        insertDefaultSubCast("50", "2", "Baishya", db);
        insertDefaultSubCast("51", "2", "Bajantri", db);
        insertDefaultSubCast("52", "2", "Balija", db);
        insertDefaultSubCast("53", "2", "Balija - Naidu", db);
        insertDefaultSubCast("54", "2", "Banik", db);
        insertDefaultSubCast("55", "2", "Bari", db);
        insertDefaultSubCast("56", "2", "Barujibi", db);
        insertDefaultSubCast("57", "2", "Besta", db);
        insertDefaultSubCast("58", "2", "Bhandari", db);
        insertDefaultSubCast("59", "2", "Bhatia", db);
        insertDefaultSubCast("60", "2", "Bhatraju", db);
        insertDefaultSubCast("61", "2", "Bhavsar", db);
        insertDefaultSubCast("62", "2", "Bhovi", db);
        insertDefaultSubCast("63", "2", "Billava", db);
        insertDefaultSubCast("64", "2", "Boya/Nayak/Naik", db);
        insertDefaultSubCast("65", "2", "Boyer", db);
        insertDefaultSubCast("66", "2", "Brahmbatt", db);
        insertDefaultSubCast("67", "2", "Brahmin - Anavil", db);
        insertDefaultSubCast("68", "2", "Brahmin - Audichya", db);
        insertDefaultSubCast("69", "2", "Brahmin - Barendra", db);
        insertDefaultSubCast("70", "2", "Brahmin - Bengali", db);
        insertDefaultSubCast("71", "2", "Brahmin - Bhatt", db);
        insertDefaultSubCast("72", "2", "Brahmin - Bhumihar", db);
        insertDefaultSubCast("73", "2", "Brahmin - Brahmbhatt", db);
        insertDefaultSubCast("74", "2", "Brahmin - Daivadnya", db);
        insertDefaultSubCast("75", "2", "Brahmin - Danua", db);
        insertDefaultSubCast("76", "2", "Brahmin - Deshastha", db);
        insertDefaultSubCast("77", "2", "Brahmin - Dhiman", db);
        insertDefaultSubCast("78", "2", "Brahmin - Dravida", db);
        insertDefaultSubCast("79", "2", "Brahmin - Embrandiri", db);
        insertDefaultSubCast("80", "2", "Brahmin - Garhwali", db);
        insertDefaultSubCast("81", "2", "Brahmin - Goswami", db);
        insertDefaultSubCast("82", "2", "Brahmin - Gowd Saraswat", db);
        insertDefaultSubCast("83", "2", "Brahmin - Gurukkal", db);
        insertDefaultSubCast("84", "2", "Brahmin - Halua", db);
        insertDefaultSubCast("85", "2", "Brahmin - Havyaka", db);
        insertDefaultSubCast("86", "2", "Brahmin - Himachali", db);
        insertDefaultSubCast("87", "2", "Brahmin - Hoysala", db);
        insertDefaultSubCast("88", "2", "Brahmin - Iyengar", db);
        insertDefaultSubCast("89", "2", "Brahmin - Iyer", db);
        insertDefaultSubCast("90", "2", "Brahmin - Jhadua", db);
        insertDefaultSubCast("91", "2", "Brahmin - Jhijhotiya", db);
        insertDefaultSubCast("92", "2", "Brahmin - Kannada Madhva", db);
        insertDefaultSubCast("93", "2", "Brahmin - Karhade", db);
        insertDefaultSubCast("94", "2", "Brahmin - Kashmiri Pandit", db);
        insertDefaultSubCast("95", "2", "Brahmin - Kokanastha", db);
        insertDefaultSubCast("96", "2", "Brahmin - Kota", db);
        insertDefaultSubCast("97", "2", "Brahmin - Kulin", db);
        insertDefaultSubCast("98", "2", "Brahmin - Kumaoni", db);
        insertDefaultSubCast("99", "2", "Brahmin - Madhwa", db);
        insertDefaultSubCast("100", "2", "Brahmin - Maharashtrian", db);
        insertDefaultSubCast("101", "2", "Brahmin - Maithili", db);
        insertDefaultSubCast("102", "2", "Brahmin - Modh", db);
        insertDefaultSubCast("103", "2", "Brahmin - Mohyal", db);
        insertDefaultSubCast("104", "2", "Brahmin - Nagar", db);
        insertDefaultSubCast("105", "2", "Brahmin - Namboodiri", db);
        insertDefaultSubCast("106", "2", "Brahmin - Niyogi", db);
        insertDefaultSubCast("107", "2", "Brahmin - Niyogi Nandavariki", db);
        insertDefaultSubCast("108", "2", "Brahmin - Other", db);
        insertDefaultSubCast("109", "2", "Brahmin - Paliwal", db);
        insertDefaultSubCast("110", "2", "Brahmin - Panda", db);
        insertDefaultSubCast("111", "2", "Brahmin - Pareek", db);
        insertDefaultSubCast("112", "2", "Brahmin - Punjabi", db);
        insertDefaultSubCast("113", "2", "Brahmin - Pushkarna", db);
        insertDefaultSubCast("114", "2", "Brahmin - Rarhi", db);
        insertDefaultSubCast("115", "2", "Brahmin - Rudraj", db);
        insertDefaultSubCast("116", "2", "Brahmin - Sakaldwipi", db);
        insertDefaultSubCast("117", "2", "Brahmin - Sanadya", db);
        insertDefaultSubCast("118", "2", "Brahmin - Sanketi", db);
        insertDefaultSubCast("119", "2", "Brahmin - Saraswat", db);
        insertDefaultSubCast("120", "2", "Brahmin - Saryuparin", db);
        insertDefaultSubCast("121", "2", "Brahmin - Shivhalli", db);
        insertDefaultSubCast("122", "2", "Brahmin - Shrimali", db);
        insertDefaultSubCast("123", "2", "Brahmin - Smartha", db);
        insertDefaultSubCast("124", "2", "Brahmin - Sri Vaishnava", db);
        insertDefaultSubCast("125", "2", "Brahmin - Stanika", db);
        insertDefaultSubCast("126", "2", "Brahmin - Tyagi", db);
        insertDefaultSubCast("127", "2", "Brahmin - Vaidiki", db);
        insertDefaultSubCast("128", "2", "Brahmin - Vaikhanasa", db);
        insertDefaultSubCast("129", "2", "Brahmin - Velanadu", db);
        insertDefaultSubCast("130", "2", "Brahmin - Viswabrahmin", db);
        insertDefaultSubCast("131", "2", "Brahmin - Vyas", db);
        insertDefaultSubCast("132", "2", "Brahmo", db);
        insertDefaultSubCast("133", "2", "Buddar", db);
        insertDefaultSubCast("134", "2", "Bunt (Shetty)", db);
        insertDefaultSubCast("135", "2", "CKP", db);
        insertDefaultSubCast("136", "2", "Chalawadi Holeya", db);
        insertDefaultSubCast("137", "2", "Chambhar", db);
        insertDefaultSubCast("138", "2", "Chandravanshi Kahar", db);
        insertDefaultSubCast("139", "2", "Chasa", db);
        insertDefaultSubCast("140", "2", "Chattada Sri Vaishnava", db);
        insertDefaultSubCast("141", "2", "Chaudary", db);
        insertDefaultSubCast("142", "2", "Chaurasia", db);
        insertDefaultSubCast("143", "2", "Chekkala - Nair", db);
        insertDefaultSubCast("144", "2", "Chennadasar", db);
        insertDefaultSubCast("145", "2", "Cheramar", db);
        insertDefaultSubCast("146", "2", "Chettiar", db);
        insertDefaultSubCast("147", "2", "Chhetri", db);
        insertDefaultSubCast("148", "2", "Chippolu/Mera", db);
        insertDefaultSubCast("149", "2", "Coorgi", db);
        insertDefaultSubCast("150", "2", "Devadiga", db);
        insertDefaultSubCast("151", "2", "Devanga", db);
        insertDefaultSubCast("152", "2", "Devar/Thevar/Mukkulathor", db);
        insertDefaultSubCast("153", "2", "Devendra Kula Vellalar", db);
        insertDefaultSubCast("154", "2", "Dhangar", db);
        insertDefaultSubCast("155", "2", "Dheevara", db);
        insertDefaultSubCast("156", "2", "Dhiman", db);
        insertDefaultSubCast("157", "2", "Dhoba", db);
        insertDefaultSubCast("158", "2", "Dhobi", db);
        insertDefaultSubCast("159", "2", "Digambar", db);
        insertDefaultSubCast("160", "2", "Dommala", db);
        insertDefaultSubCast("161", "2", "Ediga", db);
        insertDefaultSubCast("162", "2", "Ezhava", db);
        insertDefaultSubCast("163", "2", "Ezhuthachan", db);
        insertDefaultSubCast("164", "2", "Gabit", db);
        insertDefaultSubCast("165", "2", "Ganakar", db);
        insertDefaultSubCast("166", "2", "Gandla", db);
        insertDefaultSubCast("167", "2", "Ganiga", db);
        insertDefaultSubCast("168", "2", "Garhwali", db);
        insertDefaultSubCast("169", "2", "Gatti", db);
        insertDefaultSubCast("170", "2", "Gavali", db);
        insertDefaultSubCast("171", "2", "Gavara", db);
        insertDefaultSubCast("172", "2", "Ghumar", db);
        insertDefaultSubCast("173", "2", "Goala", db);
        insertDefaultSubCast("174", "2", "Goan", db);
        insertDefaultSubCast("175", "2", "Goswami", db);
        insertDefaultSubCast("176", "2", "Goud", db);
        insertDefaultSubCast("177", "2", "Gounder", db);
        insertDefaultSubCast("178", "2", "Gowda", db);
        insertDefaultSubCast("179", "2", "Gramani", db);
        insertDefaultSubCast("180", "2", "Gudia", db);
        insertDefaultSubCast("181", "2", "Gujjar", db);
        insertDefaultSubCast("182", "2", "Guptan", db);
        insertDefaultSubCast("183", "2", "Gurjar", db);
        insertDefaultSubCast("184", "2", "Hegde", db);
        insertDefaultSubCast("185", "2", "Helava", db);
        insertDefaultSubCast("186", "2", "Hugar (Jeer)", db);
        insertDefaultSubCast("187", "2", "Jaalari", db);
        insertDefaultSubCast("188", "2", "Jaiswal", db);
        insertDefaultSubCast("189", "2", "Jandra", db);
        insertDefaultSubCast("190", "2", "Jangam", db);
        insertDefaultSubCast("191", "2", "Jatav", db);
        insertDefaultSubCast("192", "2", "Jetty Malla", db);
        insertDefaultSubCast("193", "2", "Kachara", db);
        insertDefaultSubCast("194", "2", "Kaibarta", db);
        insertDefaultSubCast("195", "2", "Kakkalan", db);
        insertDefaultSubCast("196", "2", "Kalar", db);
        insertDefaultSubCast("197", "2", "Kalinga", db);
        insertDefaultSubCast("198", "2", "Kalinga Vysya", db);
        insertDefaultSubCast("199", "2", "Kalita", db);
        insertDefaultSubCast("200", "2", "Kalwar", db);
        insertDefaultSubCast("201", "2", "Kamboj", db);
        insertDefaultSubCast("202", "2", "Kamma", db);
        insertDefaultSubCast("203", "2", "Kammala", db);
        insertDefaultSubCast("204", "2", "Kaniyan", db);
        insertDefaultSubCast("205", "2", "Kannada Mogaveera", db);
        insertDefaultSubCast("206", "2", "Kansari", db);
        insertDefaultSubCast("207", "2", "Kapu", db);
        insertDefaultSubCast("208", "2", "Kapu Naidu", db);
        insertDefaultSubCast("209", "2", "Karana", db);
        insertDefaultSubCast("210", "2", "Karmakar", db);
        insertDefaultSubCast("211", "2", "Kartha", db);
        insertDefaultSubCast("212", "2", "Karuneegar", db);
        insertDefaultSubCast("213", "2", "Kasar", db);
        insertDefaultSubCast("214", "2", "Kashyap", db);
        insertDefaultSubCast("215", "2", "Kavuthiyya/Ezhavathy", db);
        insertDefaultSubCast("216", "2", "Khandayat", db);
        insertDefaultSubCast("217", "2", "Khandelwal", db);
        insertDefaultSubCast("218", "2", "Kharwar", db);
        insertDefaultSubCast("219", "2", "Khatik", db);
        insertDefaultSubCast("220", "2", "Koli", db);
        insertDefaultSubCast("221", "2", "Kongu Vellala Gounder", db);
        insertDefaultSubCast("222", "2", "Konkani", db);
        insertDefaultSubCast("223", "2", "Korama", db);
        insertDefaultSubCast("224", "2", "Kori", db);
        insertDefaultSubCast("225", "2", "Koshti", db);
        insertDefaultSubCast("226", "2", "Krishnavaka", db);
        insertDefaultSubCast("227", "2", "Kshatriya - Bhavasar", db);
        insertDefaultSubCast("228", "2", "Kshatriya/Raju/Varma", db);
        insertDefaultSubCast("229", "2", "Kudumbi", db);
        insertDefaultSubCast("230", "2", "Kulal", db);
        insertDefaultSubCast("231", "2", "Kulalar", db);
        insertDefaultSubCast("232", "2", "Kulita", db);
        insertDefaultSubCast("233", "2", "Kumawat", db);
        insertDefaultSubCast("234", "2", "Kumbara", db);
        insertDefaultSubCast("235", "2", "Kumbhakar/Kumbhar", db);
        insertDefaultSubCast("236", "2", "Kumhar", db);
        insertDefaultSubCast("237", "2", "Kummari", db);
        insertDefaultSubCast("238", "2", "Kunbi", db);
        insertDefaultSubCast("239", "2", "Kurava", db);
        insertDefaultSubCast("240", "2", "Kuravan", db);
        insertDefaultSubCast("241", "2", "Kurmi", db);
        insertDefaultSubCast("242", "2", "Kuruba", db);
        insertDefaultSubCast("243", "2", "Kuruhina Shetty", db);
        insertDefaultSubCast("244", "2", "Kurumbar", db);
        insertDefaultSubCast("245", "2", "Kurup", db);
        insertDefaultSubCast("246", "2", "Kushwaha", db);
        insertDefaultSubCast("247", "2", "Kutchi", db);
        insertDefaultSubCast("248", "2", "Lambadi/Banjara", db);
        insertDefaultSubCast("249", "2", "Lambani", db);
        insertDefaultSubCast("250", "2", "Leva Patil", db);
        insertDefaultSubCast("251", "2", "Lingayath", db);
        insertDefaultSubCast("252", "2", "Lohana", db);
        insertDefaultSubCast("253", "2", "Lohar", db);
        insertDefaultSubCast("254", "2", "Lubana", db);
        insertDefaultSubCast("255", "2", "Madiga", db);
        insertDefaultSubCast("256", "2", "Mahajan", db);
        insertDefaultSubCast("257", "2", "Mahar", db);
        insertDefaultSubCast("258", "2", "Maharashtrian", db);
        insertDefaultSubCast("259", "2", "Mahendra", db);
        insertDefaultSubCast("260", "2", "Maheshwari", db);
        insertDefaultSubCast("261", "2", "Mahindra", db);
        insertDefaultSubCast("262", "2", "Mahishya", db);
        insertDefaultSubCast("263", "2", "Majabi", db);
        insertDefaultSubCast("264", "2", "Mala", db);
        insertDefaultSubCast("265", "2", "Malayalee Variar", db);
        insertDefaultSubCast("266", "2", "Mali", db);
        insertDefaultSubCast("267", "2", "Mangalorean", db);
        insertDefaultSubCast("268", "2", "Maniyani", db);
        insertDefaultSubCast("269", "2", "Mannadiar", db);
        insertDefaultSubCast("270", "2", "Mannan", db);
        insertDefaultSubCast("271", "2", "Mapila", db);
        insertDefaultSubCast("272", "2", "Marar", db);
        insertDefaultSubCast("273", "2", "Maratha - Gomantak", db);
        insertDefaultSubCast("274", "2", "Maruthuvar", db);
        insertDefaultSubCast("275", "2", "Marvar", db);
        insertDefaultSubCast("276", "2", "Marwari", db);
        insertDefaultSubCast("277", "2", "Matang", db);
        insertDefaultSubCast("278", "2", "Maurya", db);
        insertDefaultSubCast("279", "2", "Meda", db);
        insertDefaultSubCast("280", "2", "Medara", db);
        insertDefaultSubCast("281", "2", "Meena", db);
        insertDefaultSubCast("282", "2", "Meenavar", db);
        insertDefaultSubCast("283", "2", "Mehra", db);
        insertDefaultSubCast("284", "2", "Menon", db);
        insertDefaultSubCast("285", "2", "Meru Darji", db);
        insertDefaultSubCast("286", "2", "Modak", db);
        insertDefaultSubCast("287", "2", "Mogaveera", db);
        insertDefaultSubCast("288", "2", "Monchi", db);
        insertDefaultSubCast("289", "2", "Mudaliar", db);
        insertDefaultSubCast("290", "2", "Mudaliar - Arcot", db);
        insertDefaultSubCast("291", "2", "Mudaliar - Saiva", db);
        insertDefaultSubCast("292", "2", "Mudaliar - Senguntha", db);
        insertDefaultSubCast("293", "2", "Mudiraj", db);
        insertDefaultSubCast("294", "2", "Munnuru Kapu", db);
        insertDefaultSubCast("295", "2", "Muthuraja", db);
        insertDefaultSubCast("296", "2", "Naagavamsam", db);
        insertDefaultSubCast("297", "2", "Nadar", db);
        insertDefaultSubCast("298", "2", "Nagaralu", db);
        insertDefaultSubCast("299", "2", "Nai", db);
        insertDefaultSubCast("300", "2", "Naicken", db);
        insertDefaultSubCast("301", "2", "Naicker", db);
        insertDefaultSubCast("302", "2", "Naidu", db);
        insertDefaultSubCast("303", "2", "Naik", db);
        insertDefaultSubCast("304", "2", "Nair", db);
        insertDefaultSubCast("305", "2", "Nair - Vaniya", db);
        insertDefaultSubCast("306", "2", "Nair - Velethadathu", db);
        insertDefaultSubCast("307", "2", "Nair - Vilakkithala", db);
        insertDefaultSubCast("308", "2", "Namasudra", db);
        insertDefaultSubCast("309", "2", "Nambiar", db);
        insertDefaultSubCast("310", "2", "Nambisan", db);
        insertDefaultSubCast("311", "2", "Namosudra", db);
        insertDefaultSubCast("312", "2", "Napit", db);
        insertDefaultSubCast("313", "2", "Nayak", db);
        insertDefaultSubCast("314", "2", "Nayaka", db);
        insertDefaultSubCast("315", "2", "Neeli", db);
        insertDefaultSubCast("316", "2", "Nepali", db);
        insertDefaultSubCast("317", "2", "Nhavi", db);
        insertDefaultSubCast("318", "2", "OBC - Barber/Naayee", db);
        insertDefaultSubCast("319", "2", "Oswal", db);
        insertDefaultSubCast("320", "2", "Otari", db);
        insertDefaultSubCast("321", "2", "Padmasali", db);
        insertDefaultSubCast("322", "2", "Panchal", db);
        insertDefaultSubCast("323", "2", "Pandaram", db);
        insertDefaultSubCast("324", "2", "Panicker", db);
        insertDefaultSubCast("325", "2", "Paravan", db);
        insertDefaultSubCast("326", "2", "Parit", db);
        insertDefaultSubCast("327", "2", "Parkava Kulam", db);
        insertDefaultSubCast("328", "2", "Partraj", db);
        insertDefaultSubCast("329", "2", "Patel", db);
        insertDefaultSubCast("330", "2", "Patel - Desai", db);
        insertDefaultSubCast("331", "2", "Patel - Dodia", db);
        insertDefaultSubCast("332", "2", "Patel - Kadva", db);
        insertDefaultSubCast("333", "2", "Patel - Leva", db);
        insertDefaultSubCast("334", "2", "Patnaick", db);
        insertDefaultSubCast("335", "2", "Patra", db);
        insertDefaultSubCast("336", "2", "Perika", db);
        insertDefaultSubCast("337", "2", "Pillai", db);
        insertDefaultSubCast("338", "2", "Pisharody", db);
        insertDefaultSubCast("339", "2", "Poduval", db);
        insertDefaultSubCast("340", "2", "Poosala", db);
        insertDefaultSubCast("341", "2", "Prajapati", db);
        insertDefaultSubCast("342", "2", "Pulaya", db);
        insertDefaultSubCast("343", "2", "Rajaka", db);
        insertDefaultSubCast("344", "2", "Rajaka/Chakali/Dhobi", db);
        insertDefaultSubCast("345", "2", "Rajbhar", db);
        insertDefaultSubCast("346", "2", "Rajput - Garhwali", db);
        insertDefaultSubCast("347", "2", "Rajput - Kumaoni", db);
        insertDefaultSubCast("348", "2", "Rajput - Lodhi", db);
        insertDefaultSubCast("349", "2", "Ramdasia", db);
        insertDefaultSubCast("350", "2", "Ramgharia", db);
        insertDefaultSubCast("351", "2", "Ravidasia", db);
        insertDefaultSubCast("352", "2", "Rawat", db);
        insertDefaultSubCast("353", "2", "Reddiar", db);
        insertDefaultSubCast("354", "2", "Reddy", db);
        insertDefaultSubCast("355", "2", "Relli", db);
        insertDefaultSubCast("356", "2", "SSK", db);
        insertDefaultSubCast("357", "2", "Sadgop", db);
        insertDefaultSubCast("358", "2", "Sagara - Uppara", db);
        insertDefaultSubCast("359", "2", "Saha", db);
        insertDefaultSubCast("360", "2", "Sahu", db);
        insertDefaultSubCast("361", "2", "Saini", db);
        insertDefaultSubCast("362", "2", "Saiva Vellala", db);
        insertDefaultSubCast("363", "2", "Saliya", db);
        insertDefaultSubCast("364", "2", "Sambava", db);
        insertDefaultSubCast("365", "2", "Savji", db);
        insertDefaultSubCast("366", "2", "Scheduled Tribe (ST)", db);
        insertDefaultSubCast("367", "2", "Senai Thalaivar", db);
        insertDefaultSubCast("368", "2", "Sepahia", db);
        insertDefaultSubCast("369", "2", "Setti Balija", db);
        insertDefaultSubCast("370", "2", "Shah", db);
        insertDefaultSubCast("371", "2", "Shimpi", db);
        insertDefaultSubCast("372", "2", "Sindhi - Bhanusali", db);
        insertDefaultSubCast("373", "2", "Sindhi - Bhatia", db);
        insertDefaultSubCast("374", "2", "Sindhi - Chhapru", db);
        insertDefaultSubCast("375", "2", "Sindhi - Dadu", db);
        insertDefaultSubCast("376", "2", "Sindhi - Hyderabadi", db);
        insertDefaultSubCast("377", "2", "Sindhi - Larai", db);
        insertDefaultSubCast("378", "2", "Sindhi - Lohana", db);
        insertDefaultSubCast("379", "2", "Sindhi - Rohiri", db);
        insertDefaultSubCast("380", "2", "Sindhi - Sehwani", db);
        insertDefaultSubCast("381", "2", "Sindhi - Thatai", db);
        insertDefaultSubCast("382", "2", "Sindhi-Amil", db);
        insertDefaultSubCast("383", "2", "Sindhi-Baibhand", db);
        insertDefaultSubCast("384", "2", "Sindhi-Larkana", db);
        insertDefaultSubCast("385", "2", "Sindhi-Sahiti", db);
        insertDefaultSubCast("386", "2", "Sindhi-Sakkhar", db);
        insertDefaultSubCast("387", "2", "Sindhi-Shikarpuri", db);
        insertDefaultSubCast("388", "2", "Somvanshi", db);
        insertDefaultSubCast("389", "2", "Sonar", db);
        insertDefaultSubCast("390", "2", "Soni", db);
        insertDefaultSubCast("391", "2", "Sourashtra", db);
        insertDefaultSubCast("392", "2", "Sowrashtra", db);
        insertDefaultSubCast("393", "2", "Sozhiya Vellalar", db);
        insertDefaultSubCast("394", "2", "Sri Vaishnava", db);
        insertDefaultSubCast("395", "2", "Srisayana", db);
        insertDefaultSubCast("396", "2", "Subarna Banik", db);
        insertDefaultSubCast("397", "2", "Sugali (Naika)", db);
        insertDefaultSubCast("398", "2", "Sundhi", db);
        insertDefaultSubCast("399", "2", "Surya Balija", db);
        insertDefaultSubCast("400", "2", "Sutar", db);
        insertDefaultSubCast("401", "2", "Swarnakar", db);
        insertDefaultSubCast("402", "2", "Tamboli", db);
        insertDefaultSubCast("403", "2", "Tamil Yadava", db);
        insertDefaultSubCast("404", "2", "Tanti", db);
        insertDefaultSubCast("405", "2", "Tantuway", db);
        insertDefaultSubCast("406", "2", "Telaga", db);
        insertDefaultSubCast("407", "2", "Teli", db);
        insertDefaultSubCast("408", "2", "Telugu", db);
        insertDefaultSubCast("409", "2", "Thachar", db);
        insertDefaultSubCast("410", "2", "Thakkar", db);
        insertDefaultSubCast("411", "2", "Thakur", db);
        insertDefaultSubCast("412", "2", "Thandan", db);
        insertDefaultSubCast("413", "2", "Thigala", db);
        insertDefaultSubCast("414", "2", "Thiyya", db);
        insertDefaultSubCast("415", "2", "Togata", db);
        insertDefaultSubCast("416", "2", "Turupu Kapu", db);
        insertDefaultSubCast("417", "2", "Udayar", db);
        insertDefaultSubCast("418", "2", "Urali Gounder", db);
        insertDefaultSubCast("419", "2", "Urs", db);
        insertDefaultSubCast("420", "2", "Vada Balija", db);
        insertDefaultSubCast("421", "2", "Vadagalai", db);
        insertDefaultSubCast("422", "2", "Vaddera", db);
        insertDefaultSubCast("423", "2", "Vaduka", db);
        insertDefaultSubCast("424", "2", "Vaish", db);
        insertDefaultSubCast("425", "2", "Vaish - Dhaneshawat", db);
        insertDefaultSubCast("426", "2", "Vaishnav", db);
        insertDefaultSubCast("427", "2", "Vaishnav - Bhatia", db);
        insertDefaultSubCast("428", "2", "Vaishnav - Vania", db);
        insertDefaultSubCast("429", "2", "Vaishya", db);
        insertDefaultSubCast("430", "2", "Vallala", db);
        insertDefaultSubCast("431", "2", "Valluvan", db);
        insertDefaultSubCast("432", "2", "Valmiki", db);
        insertDefaultSubCast("433", "2", "Vanika Vyshya", db);
        insertDefaultSubCast("434", "2", "Vanjara", db);
        insertDefaultSubCast("435", "2", "Vankar", db);
        insertDefaultSubCast("436", "2", "Vannan", db);
        insertDefaultSubCast("437", "2", "Vannar", db);
        insertDefaultSubCast("438", "2", "Vanniyakullak Kshatriya", db);
        insertDefaultSubCast("439", "2", "Vanniyar", db);
        insertDefaultSubCast("440", "2", "Variar", db);
        insertDefaultSubCast("441", "2", "Varshney", db);
        insertDefaultSubCast("442", "2", "Veera Saivam", db);
        insertDefaultSubCast("443", "2", "Veerashaiva", db);
        insertDefaultSubCast("444", "2", "Velaan", db);
        insertDefaultSubCast("445", "2", "Velama", db);
        insertDefaultSubCast("446", "2", "Velar", db);
        insertDefaultSubCast("447", "2", "Vellalar", db);
        insertDefaultSubCast("448", "2", "Veluthedathu - Nair", db);
        insertDefaultSubCast("449", "2", "Vettuva Gounder", db);
        insertDefaultSubCast("450", "2", "Vishwakarma", db);
        insertDefaultSubCast("451", "2", "Viswabrahmin", db);
        insertDefaultSubCast("452", "2", "Vokaliga", db);
        insertDefaultSubCast("453", "2", "Vokkaliga", db);
        insertDefaultSubCast("454", "2", "Vysya", db);
        insertDefaultSubCast("455", "2", "Waada Balija", db);
        insertDefaultSubCast("456", "2", "Yellapu", db);

        //Sub Cast Sikh
        insertDefaultSubCast("457", "3", "Arora", db);
        // Titles repeat across parents with different ids: "Arora" is id 14 under cast 2 and id
        // 457 under cast 3, "Jat" is 22 and 460. Mapping a chosen entry back to a row therefore
        // has to use the id, not the title.
        insertDefaultSubCast("458", "3", "Clean Shaven", db);
        insertDefaultSubCast("459", "3", "Gur3", db);
        insertDefaultSubCast("460", "3", "Jat", db);
        insertDefaultSubCast("461", "3", "Kamboj", db);
        insertDefaultSubCast("462", "3", "Kesadhari", db);
        insertDefaultSubCast("463", "3", "Khatri", db);
        insertDefaultSubCast("464", "3", "Kshatriya", db);
        insertDefaultSubCast("465", "3", "Labana", db);
        insertDefaultSubCast("466", "3", "Mazhbi/Majabi", db);
        insertDefaultSubCast("467", "3", "Rajput", db);
        insertDefaultSubCast("468", "3", "Ramdasia", db);
        insertDefaultSubCast("469", "3", "Ramgharia", db);
        insertDefaultSubCast("470", "3", "Ravidasia", db);
        insertDefaultSubCast("471", "3", "Saini", db);

        //Sub Cast of Parsi
        insertDefaultSubCast("472", "4", "Parsi", db);

        //Sub Cast of Buddhist
        insertDefaultSubCast("473", "5", "Buddhist", db);

        //Sub Cast of Jewish
        insertDefaultSubCast("474", "6", "Jewish", db);

        //Sub Cast of Christian
        insertDefaultSubCast("475", "7", "Anglo Indian", db);
        insertDefaultSubCast("476", "7", "Born Again", db);
        insertDefaultSubCast("477", "7", "Catholic", db);
        insertDefaultSubCast("478", "7", "7 Nadar", db);
        insertDefaultSubCast("479", "7", "Church of North India (CNI)", db);
        insertDefaultSubCast("480", "7", "Church of South India (CSI)", db);
        insertDefaultSubCast("481", "7", "Convert", db);
        insertDefaultSubCast("482", "7", "Evangelical", db);
        insertDefaultSubCast("483", "7", "Indian Orthodox", db);
        insertDefaultSubCast("484", "7", "Jacobite", db);
        insertDefaultSubCast("485", "7", "Latin Catholic", db);
        insertDefaultSubCast("486", "7", "Marthoma", db);
        insertDefaultSubCast("487", "7", "Methodist", db);
        insertDefaultSubCast("488", "7", "Orthodox", db);
        insertDefaultSubCast("489", "7", "Pentecost", db);
        insertDefaultSubCast("490", "7", "Protestant", db);
        insertDefaultSubCast("491", "7", "RCSC", db);
        insertDefaultSubCast("492", "7", "Roman Catholic", db);
        insertDefaultSubCast("493", "7", "Basel Mission", db);
        insertDefaultSubCast("494", "7", "Bretheren", db);
        insertDefaultSubCast("495", "7", "CMS", db);
        insertDefaultSubCast("496", "7", "Cannonite", db);
        insertDefaultSubCast("497", "7", "Catholic Knanya", db);
        insertDefaultSubCast("498", "7", "Catholic Malankara", db);
        insertDefaultSubCast("499", "7", "Chaldean Syrian", db);
        insertDefaultSubCast("500", "7", "Cheramar", db);
        insertDefaultSubCast("501", "7", "IPC", db);
        insertDefaultSubCast("502", "7", "Intercaste", db);
        insertDefaultSubCast("503", "7", "Jacobite Knanya", db);
        insertDefaultSubCast("504", "7", "Knanaya", db);
        insertDefaultSubCast("505", "7", "Knanaya Catholic", db);
        insertDefaultSubCast("506", "7", "Knanaya Jacobite", db);
        insertDefaultSubCast("507", "7", "Knanaya Pentecostal", db);
        insertDefaultSubCast("508", "7", "Knanya", db);
        insertDefaultSubCast("509", "7", "Malankara", db);
        insertDefaultSubCast("510", "7", "Malankara Catholic", db);
        insertDefaultSubCast("511", "7", "Manglorean", db);
        insertDefaultSubCast("512", "7", "Mormon", db);
        insertDefaultSubCast("513", "7", "Nadar", db);
        insertDefaultSubCast("514", "7", "Presbyterian", db);
        insertDefaultSubCast("515", "7", "Salvation Army", db);
        insertDefaultSubCast("516", "7", "Seventh day Adventist", db);
        insertDefaultSubCast("517", "7", "Syrian", db);
        insertDefaultSubCast("518", "7", "Syrian Catholic", db);
        insertDefaultSubCast("519", "7", "Syrian Orthodox", db);
        insertDefaultSubCast("520", "7", "Syro Malabar", db);

        //Sub Cast of Muslim
        insertDefaultSubCast("521", "8", "Bengali", db);
        insertDefaultSubCast("522", "8", "Dawoodi Bohra", db);
        insertDefaultSubCast("523", "8", "Khoja", db);
        insertDefaultSubCast("524", "8", "Mapila", db);
        insertDefaultSubCast("525", "8", "Memon", db);
        insertDefaultSubCast("526", "8", "Rajput", db);
        insertDefaultSubCast("527", "8", "Rowther", db);
        insertDefaultSubCast("528", "8", "Shafi", db);
        insertDefaultSubCast("529", "8", "Shia", db);
        insertDefaultSubCast("530", "8", "Shia Bohra", db);
        insertDefaultSubCast("531", "8", "Shia Imami Ismaili", db);
        insertDefaultSubCast("532", "8", "Shia Ithna ashariyyah", db);
        insertDefaultSubCast("533", "8", "Shia Zaidi", db);
        insertDefaultSubCast("534", "8", "Sunni", db);
        insertDefaultSubCast("535", "8", "Sunni Ehle-Hadith", db);
        insertDefaultSubCast("536", "8", "Sunni Hanafi", db);
        insertDefaultSubCast("537", "8", "Sunni Hunbali", db);
        insertDefaultSubCast("538", "8", "Sunni Maliki", db);
        insertDefaultSubCast("539", "8", "Sunni Shafi", db);

        //Sub Cast of Spiritual
        insertDefaultSubCast("540", "9", "Spiritual - not religious", db);

        //Sub Cast of Other
        insertDefaultSubCast("541", "10", "Other", db);

        //Relation Master
        insertDefaultFamRelation("1", "0", "Self", db);
        // In every relation seed, relation_id is the row id minus one: Self has id 1 and
        // relation_id 0, Father has id 2 and relation_id 1. Ids 14 and 23 are not seeded, so the
        // id sequence has gaps there; getFamilyList returns both values as stored.
        insertDefaultFamRelation("2", "1", "Father", db);
        insertDefaultFamRelation("3", "2", "Mother", db);
        insertDefaultFamRelation("4", "3", "Wife", db);
        insertDefaultFamRelation("5", "4", "Son", db);
        insertDefaultFamRelation("6", "5", "Daughter", db);
        insertDefaultFamRelation("7", "6", "Son's Wife", db);
        insertDefaultFamRelation("8", "7", "Grand Son", db);
        insertDefaultFamRelation("9", "8", "Grand Daughter", db);
        insertDefaultFamRelation("10", "9", "Sister", db);
        insertDefaultFamRelation("11", "10", "Brother", db);
        insertDefaultFamRelation("12", "11", "Brother's Wife", db);
        insertDefaultFamRelation("13", "12", "Brother's Son", db);
        insertDefaultFamRelation("15", "14", "Brother in Law", db);
        insertDefaultFamRelation("16", "15", "Sister in Law", db);
        insertDefaultFamRelation("17", "16", "Brother in Law's Wife", db);
        insertDefaultFamRelation("18", "17", "Brother in Law's Son", db);
        insertDefaultFamRelation("19", "18", "Brother in Law's Daughter", db);
        insertDefaultFamRelation("20", "19", "Father in Law", db);
        insertDefaultFamRelation("21", "20", "Grand Father", db);
        insertDefaultFamRelation("22", "21", "Husband", db);
        insertDefaultFamRelation("24", "23", "Brother's Daughter", db);
        insertDefaultFamRelation("25", "24", "Mother in Law", db);
        insertDefaultFamRelation("26", "25", "Daughter in Law", db);
        insertDefaultFamRelation("27", "26", "Grand Mother", db);
        insertDefaultFamRelation("28", "27", "Relative", db);
        insertDefaultFamRelation("29", "28", "Uncle", db);


        //Business type
        insertDefaultBusiType("1", "Agriculture & Farming", "icon_busi_1.png", db);
        // Business rows key on businesses_id rather than id and store an icon file name in
        // and_image; several types share icon_busi_other.png, and IOS_image is written empty. The
        // entry named "Other" is the one getBusinessTypeNew moves to the end of its sorted list.
        insertDefaultBusiType("2", "Apparel & Garments", "icon_busi_2.png", db);
        insertDefaultBusiType("3", "Architecture & Interiors", "icon_busi_3.png", db);
        insertDefaultBusiType("4", "Astrology", "icon_busi_other.png", db);
        insertDefaultBusiType("5", "Automobile, Parts & Spares", "icon_busi_5.png", db);
        insertDefaultBusiType("6", "Bags, Belts & Wallets", "icon_busi_6.png", db);
        insertDefaultBusiType("7", "Bicycle, Rickshaw & Spares", "icon_busi_7.png", db);
        insertDefaultBusiType("8", "Books & Stationery", "icon_busi_8.png", db);
        insertDefaultBusiType("9", "Building & Construction", "icon_busi_9.png", db);
        insertDefaultBusiType("10", "Business & Audit Services", "icon_busi_10.png", db);
        insertDefaultBusiType("11", "Call Center & BPO Services", "icon_busi_11.png", db);
        insertDefaultBusiType("12", "Chemicals, Dyes & Solvents", "icon_busi_12.png", db);
        insertDefaultBusiType("13", "Computer & IT Solutions", "icon_busi_13.png", db);
        insertDefaultBusiType("14", "Contractors & Freelancers", "icon_busi_14.png", db);
        insertDefaultBusiType("15", "Cosmetics & Personal Care", "icon_busi_15.png", db);
        insertDefaultBusiType("16", "Diamond, Gems & Jewelry", "icon_busi_16.png", db);
        insertDefaultBusiType("17", "Education & Training", "icon_busi_17.png", db);
        insertDefaultBusiType("18", "Electronics & Electrical", "icon_busi_18.png", db);
        insertDefaultBusiType("19", "Engineering Services", "icon_busi_19.png", db);
        insertDefaultBusiType("20", "Event Planner & Organizer", "icon_busi_20.png", db);
        insertDefaultBusiType("21", "Facility Management", "icon_busi_21.png", db);
        insertDefaultBusiType("22", "Fashion Accessories & Gear", "icon_busi_22.png", db);
        insertDefaultBusiType("23", "Financial & Legal Service", "icon_busi_23.png", db);
        insertDefaultBusiType("24", "Food & Beverages", "icon_busi_24.png", db);
        insertDefaultBusiType("25", "Furniture & Supplies", "icon_busi_25.png", db);
        insertDefaultBusiType("26", "General Merchant", "icon_busi_other.png", db);
        insertDefaultBusiType("27", "Government Supplies", "icon_busi_other.png", db);
        insertDefaultBusiType("28", "Hand & Machine Tools", "icon_busi_28.png", db);
        insertDefaultBusiType("29", "Handicrafts & Decoratives", "icon_busi_29.png", db);
        insertDefaultBusiType("30", "Herbal & Ayurvedic Product", "icon_busi_30.png", db);
        insertDefaultBusiType("31", "Home Textile & Furnishing", "icon_busi_31.png", db);
        insertDefaultBusiType("32", "Housewares & Supplies", "icon_busi_32.png", db);
        insertDefaultBusiType("33", "HR Planning & Recruitment", "icon_busi_33.png", db);
        insertDefaultBusiType("34", "Industrial Plant & Machine", "icon_busi_34.png", db);
        insertDefaultBusiType("35", "Industrial Supplies", "icon_busi_35.png", db);
        insertDefaultBusiType("36", "IT & Telecom Services", "icon_busi_36.png", db);
        insertDefaultBusiType("37", "Kirana & General Store", "icon_busi_other.png", db);
        insertDefaultBusiType("38", "Kitchen Utensils & Appliances", "icon_busi_38.png", db);
        insertDefaultBusiType("39", "Lab Instruments & Supplies", "icon_busi_39.png", db);
        insertDefaultBusiType("40", "Leather Products", "icon_busi_40.png", db);
        insertDefaultBusiType("41", "Marble, Granite & Stones", "icon_busi_41.png", db);
        insertDefaultBusiType("42", "Mechanical Parts & Spares", "icon_busi_42.png", db);
        insertDefaultBusiType("43", "Media, PR & Publishing", "icon_busi_43.png", db);
        insertDefaultBusiType("44", "Medical & Healthcare", "icon_busi_44.png", db);
        insertDefaultBusiType("45", "Metals, Alloys & Minerals", "icon_busi_45.png", db);
        insertDefaultBusiType("46", "Packaging Machines & Goods", "icon_busi_46.png", db);
        insertDefaultBusiType("47", "Paper & Paper Products", "icon_busi_47.png", db);
        insertDefaultBusiType("48", "Printing", "icon_busi_48.png", db);
        insertDefaultBusiType("49", "Product Rental & Leasing", "icon_busi_49.png", db);
        insertDefaultBusiType("50", "R&D and Testing Labs", "icon_busi_50.png", db);
        insertDefaultBusiType("51", "Rail, Shipping & Aviation", "icon_busi_51.png", db);
        insertDefaultBusiType("52", "Security Systems & Services", "icon_busi_52.png", db);
        insertDefaultBusiType("53", "Sports Goods, Toys & Games", "icon_busi_53.png", db);
        insertDefaultBusiType("54", "Telecom Equipment & Goods", "icon_busi_54.png", db);
        insertDefaultBusiType("55", "Textiles, Yarn & Fabrics", "icon_busi_55.png", db);
        insertDefaultBusiType("56", "Transportation & Logistics", "icon_busi_56.png", db);
        insertDefaultBusiType("57", "Travel, Tourism & Hotels", "icon_busi_57.png", db);
        insertDefaultBusiType("58", "Other", "icon_busi_58.png", db);

        // Intrested In
        insertDefaultIntresIn("1", "Other 1", db);
        // Three interest rows; updateInsertInterestIn later overwrites or extends them by id.
        insertDefaultIntresIn("2", "Other 2", db);
        insertDefaultIntresIn("3", "Other 3", db);

        // Role in Company
        insertDefaultRoleInComp("1", "Accountant", db);
        // Role titles are stored exactly as given, including the trailing space in "Legal ", so an
        // exact comparison against that title needs the space as well.
        insertDefaultRoleInComp("2", "Admin", db);
        insertDefaultRoleInComp("3", "Advisor", db);
        insertDefaultRoleInComp("4", "Advocate", db);
        insertDefaultRoleInComp("5", "Agency", db);
        insertDefaultRoleInComp("6", "Analyst", db);
        insertDefaultRoleInComp("7", "Architect", db);
        insertDefaultRoleInComp("8", "Assistant", db);
        insertDefaultRoleInComp("9", "Boss", db);
        insertDefaultRoleInComp("10", "Branch Manager", db);
        insertDefaultRoleInComp("11", "Business Development", db);
        insertDefaultRoleInComp("12", "CA", db);
        insertDefaultRoleInComp("13", "CEO", db);
        insertDefaultRoleInComp("14", "CFO", db);
        insertDefaultRoleInComp("15", "Chef", db);
        insertDefaultRoleInComp("16", "CMD", db);
        insertDefaultRoleInComp("17", "Co-founder", db);
        insertDefaultRoleInComp("18", "Co-owner", db);
        insertDefaultRoleInComp("19", "Consultant", db);
        insertDefaultRoleInComp("20", "COO", db);
        insertDefaultRoleInComp("21", "Dealer", db);
        insertDefaultRoleInComp("22", "Designer", db);
        insertDefaultRoleInComp("23", "Developer", db);
        insertDefaultRoleInComp("24", "Director", db);
        insertDefaultRoleInComp("25", "Doctor", db);
        insertDefaultRoleInComp("26", "Engineer", db);
        insertDefaultRoleInComp("27", "Executive Director", db);
        insertDefaultRoleInComp("28", "Founder", db);
        insertDefaultRoleInComp("29", "Freelancer", db);
        insertDefaultRoleInComp("30", "Government Officer", db);
        insertDefaultRoleInComp("31", "Head of Department", db);
        insertDefaultRoleInComp("32", "Homemaker", db);
        insertDefaultRoleInComp("33", "HR", db);
        insertDefaultRoleInComp("34", "Insurance Agent", db);
        insertDefaultRoleInComp("35", "Intern", db);
        insertDefaultRoleInComp("36", "Legal ", db);
        insertDefaultRoleInComp("37", "Manager", db);
        insertDefaultRoleInComp("38", "Manufacturer", db);
        insertDefaultRoleInComp("39", "Marketing", db);
        insertDefaultRoleInComp("40", "MD", db);
        insertDefaultRoleInComp("41", "Mentor", db);
        insertDefaultRoleInComp("42", "Operations", db);
        insertDefaultRoleInComp("43", "Operator", db);
        insertDefaultRoleInComp("44", "Owner", db);
        insertDefaultRoleInComp("45", "Partner", db);
        insertDefaultRoleInComp("46", "PR", db);
        insertDefaultRoleInComp("47", "Press", db);
        insertDefaultRoleInComp("48", "Producer", db);
        insertDefaultRoleInComp("49", "Proprietor", db);
        insertDefaultRoleInComp("50", "R & D", db);
        insertDefaultRoleInComp("51", "Repairing", db);
        insertDefaultRoleInComp("52", "Retailer", db);
        insertDefaultRoleInComp("53", "Retired", db);
        insertDefaultRoleInComp("54", "Sales", db);
        insertDefaultRoleInComp("55", "Service/Job", db);
        insertDefaultRoleInComp("56", "Social Media", db);
        insertDefaultRoleInComp("57", "Strategy", db);
        insertDefaultRoleInComp("58", "Student", db);
        insertDefaultRoleInComp("59", "Tax Consultant", db);
        insertDefaultRoleInComp("60", "Teacher/Professor", db);
        insertDefaultRoleInComp("61", "Trader", db);
        insertDefaultRoleInComp("62", "Vice Chairman", db);
        insertDefaultRoleInComp("63", "Vice President", db);
        insertDefaultRoleInComp("64", "Wholesaler", db);

        // Post Type
        insertDefaultPostType("1", "Award1", "0", db);
        // Both post-type seeds carry defaultStatus "0" in addition to the visibility flag every
        // seed helper sets.
        insertDefaultPostType("2", "Award2", "0", db);

        // Closes the connection opened above; methods called afterwards get a fresh one from
        // getWritableDatabase.
        db.close();

    }

    /**
     * Each seed helper builds one ContentValues row with isVisible "1" and one fixed timestamp
     * text in both created_at and updated_at, then inserts it without looking for an existing id.
     * ContentValues keys become column names in the INSERT, so they must match the create-table
     * strings exactly or the insert fails for that row.
     */
    private void insertDefaultPostType(String id, String title, String defaultStatus, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("defaultStatus", defaultStatus);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_post_type", null, values);
    }

    /**
     * Role seeds use the five-column layout that getRoleInComp reads back by position: id, title,
     * isVisible, created_at, updated_at.
     */
    private void insertDefaultRoleInComp(String id, String title, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_role_in_company", null, values);
    }

    /**
     * Interest seeds share that layout with tbl_interested_in, which getInteList reads back in the
     * same column order.
     */
    private void insertDefaultIntresIn(String id, String title, SQLiteDatabase db) {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_interested_in", null, values);
    }

    /**
     * Writes the id argument into businesses_id, because tbl_business_type names its key column
     * differently from the other lookup tables.
     */
    private void insertDefaultBusiType(String id, String businesses_name, String and_image, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("businesses_id", id);
        values.put("businesses_name", businesses_name);
        values.put("and_image", and_image);
        values.put("IOS_image", "");
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_business_type", null, values);

    }

    /**
     * The relation label goes into the column called name, which getFamilyList sorts by.
     */
    private void insertDefaultFamRelation(String id, String relation_id, String relation_name, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("relation_id", relation_id);
        values.put("name", relation_name);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_family_relation", null, values);

    }

    /**
     * cast_id is an INTEGER column, so the string "10" is stored as the number 10 and sorts after
     * 9 in getSubCastList instead of between 1 and 2.
     */
    private void insertDefaultSubCast(String id, String cast_id, String title, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("cast_id", cast_id);
        values.put("title", title);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_sub_cast", null, values);

    }

    /**
     * Cast rows hold no parent reference; sub-cast rows point at them through cast_id.
     */
    private void insertDefaultCast(String id, String title, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_cast", null, values);

    }

    /**
     * education_id is also an INTEGER column, so the unquoted comparison education_id=7 in
     * getSubEducationNew matches these rows numerically.
     */
    private void insertDefaultSubEdu(String id, String education_id, String title, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("education_id", education_id);
        values.put("title", title);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_sub_education", null, values);

    }

    /**
     * Unlike the other seed helpers, the first parameter here is the display order and the second
     * is the id; edu_order is a Text column, so sorting on it is textual.
     */
    private void insertDefaultEdu(String order, String id, String title, SQLiteDatabase db) {

        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("title", title);
        values.put("edu_order", order);
        values.put("isVisible", "1");
        values.put("created_at", "2000-01-01");
        values.put("updated_at", "2000-01-01");
        db.insert("tbl_education", null, values);

    }

    /**
     * The framework calls this only when the stored version is below DATABASE_VERSION, inside a
     * transaction it manages. ALTER TABLE ADD COLUMN appends at the end of the row, so the new
     * columns land at positions 15 and 16, exactly where getEventData and getEventDataSingle read
     * event_type and attendance.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (newVersion > oldVersion) {
            // Rows already present when the column is added take 'past' as their event type.
            db.execSQL("ALTER TABLE tbl_events ADD COLUMN event_type Text DEFAULT 'past'");
            // Existing events get an empty attendee text rather than NULL, so getString on column
            // 16 returns a string for them.
            db.execSQL("ALTER TABLE tbl_events ADD COLUMN event_attendee Text DEFAULT ''");
        }
    }

    /**
     * Runs a caller-built statement that returns no rows on the helper's connection and leaves it
     * open; any SQL error reaches the caller as an exception.
     */
    public void runQuery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(query);
    }

    /**
     * Returns a live cursor over the caller's query. The connection stays open because closing it
     * would invalidate the cursor; the caller owns the cursor and must close it.
     */
    public Cursor runCursorQuery(String query) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.rawQuery(query, null);
    }

    /**
     * Returns the visible photos of one event in no declared order, empty when there are none. The
     * setters read columns 0 to 8 in the order tbl_photo was created, with image_path and caption
     * as blobs.
     */
    public ArrayList<EventsPhotoModel> getEventPhoto(String event_id) {
        ArrayList<EventsPhotoModel> image_details = new ArrayList<>();
        // event_id is pasted into the SQL without quotes, so the argument must be a numeric id
        // string.
        String selectQuery = "Select * FROM tbl_photo where isVisible = 1 and event_id = " + event_id;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // moveToFirst returns false on an empty result, which skips the loop and yields an empty
        // list rather than null.
        if (cursor.moveToFirst()) {
            do {
                EventsPhotoModel model = new EventsPhotoModel();
                model.setId(cursor.getString(0));
                model.setEvent_id(cursor.getString(1));
                model.setUser_id(cursor.getString(2));
                model.setImage_path(cursor.getBlob(3));
                model.setCaption(cursor.getBlob(4));
                model.setIsVisible(cursor.getString(5));
                model.setCreated_at(cursor.getString(6));
                model.setUpdated_at(cursor.getString(7));
                model.setDeleted_at(cursor.getString(8));
                image_details.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return image_details;
    }

    /**
     * Upserts each photo by id: the lookup counts only rows with isVisible 1, an empty result
     * inserts the model, otherwise every column of the row is overwritten from it. tbl_photo has
     * no unique key, so this lookup alone decides between insert and update.
     */
    public void updateInsertPhoto(ArrayList<EventsPhotoModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            // Only a stored row with isVisible 1 counts as a match here; a row with isVisible 0 is
            // not found by this lookup.
            Cursor cursor = db.rawQuery("select * from tbl_photo where isVisible = 1 AND id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("user_id", newData.get(i).getUser_id());
            values.put("event_id", newData.get(i).getEvent_id());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("image_path", newData.get(i).getImage_path());
            values.put("caption", newData.get(i).getCaption());
            values.put("created_at", newData.get(i).getCreated_at());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("deleted_at", newData.get(i).getDeleted_at());

            // getCount is 0 when no visible row has this id, which selects the insert branch; the
            // moveToFirst above does not change the count.
            if (cursor.getCount() == 0) {
                db.insert("tbl_photo", null, values);
            } else {
                // The update also rewrites isVisible from the model, so a photo the server marks
                // hidden stops appearing in getEventPhoto after the next sync.
                db.update("tbl_photo", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * Hides one photo instead of deleting it: the row keeps its data but getEventPhoto filters it
     * out from then on. All other columns are rewritten from the model, so the model should carry
     * the photo's current values.
     */
    public void softDeleteImage(EventsPhotoModel model) {

        SQLiteDatabase db = this.getWritableDatabase();

        String selectQuery = "select * from tbl_photo where isVisible = 1 AND id = " + model.getId();
        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToFirst();

        ContentValues values = new ContentValues();

        values.put("id", model.getId());
        values.put("user_id", model.getUser_id());
        values.put("event_id", model.getEvent_id());
        values.put("isVisible", model.getIsVisible());
        values.put("image_path", model.getImage_path());
        values.put("caption", model.getCaption());

        // This second put replaces the model's isVisible under the same key, so the stored value
        // is always "0".
        values.put("isVisible", "0");

        values.put("created_at", model.getCreated_at());
        values.put("updated_at", model.getUpdated_at());
        values.put("deleted_at", model.getDeleted_at());

        // The update matches on id alone, whatever the row's current visibility.
        db.update("tbl_photo", values, "id = " + model.getId(), null);

        cursor.close();
        db.close();

    }


    /**
     * Reports whether the group has at least one visible message with an id below last_id, the
     * same boundary getGroupChat pages from. For last_id 120 the answer is true as soon as any
     * visible message with id 119 or lower exists. Both ids are pasted unquoted, so they must be
     * numeric strings.
     */
    public boolean getGroupChatBool(String group_id, String last_id) {
        boolean hasOlder;
        String selectQuery = "Select * FROM tbl_testimonials where isVisible = 1 and group_id = " + group_id + " and id < " + last_id + " ORDER BY id DESC ";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // The cursor is only used for its row count; any match means older messages exist.
        cursor.moveToFirst();
        if (cursor.getCount() != 0) {
            hasOlder = true;
        } else
            hasOlder = false;

        cursor.close();
        db.close();

        return hasOlder;
    }

    /**
     * Pages through a group's visible messages newest first, at most 50 per call. Pass "0" for the
     * first page and, for later pages, the smallest id already shown. Example: a first page
     * returning ids 200 down to 151 is followed by a call with "151", which returns up to 50 ids
     * below 151.
     */
    public ArrayList<TestimonialModel> getGroupChat(String group_id, String last_id) {
        ArrayList<TestimonialModel> chats = new ArrayList<TestimonialModel>();
        String selectQuery = "";

        if (last_id.equals("0")) {
            // GROUP BY id collapses rows that share an id into one, LIMIT 50 caps each page, and
            // ORDER BY id DESC puts the newest id first.
            selectQuery = "Select * FROM tbl_testimonials where isVisible = 1 and group_id = " + group_id + " GROUP BY id ORDER BY id DESC LIMIT 50";
        } else {
            selectQuery = "Select * FROM tbl_testimonials where isVisible = 1 and group_id = " + group_id + " and id < " + last_id + " GROUP BY id ORDER BY id DESC LIMIT 50";
        }
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                TestimonialModel model = new TestimonialModel();
                model.setId(cursor.getString(0));
                model.setGroup_id(cursor.getString(1));
                model.setEvent_id(cursor.getString(2));
                model.setUser_id(cursor.getString(3));
                // mobile_no, name and comments come back as raw blobs; name holds bytes that
                // insertNotifyDataChat passes through decryptString.
                model.setMobile_no(cursor.getBlob(4));
                model.setName(cursor.getBlob(5));
                model.setComments(cursor.getBlob(6));
                model.setIsVisible(cursor.getString(7));
                model.setCreated_at(cursor.getString(8));
                model.setUpdated_at(cursor.getString(9));
                model.setDeleted_at(cursor.getString(10));
                chats.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return chats;
    }

    /**
     * Upserts chat rows by id with the same visible-row lookup as updateInsertPhoto, writing every
     * column from the model. The deBug calls mark each add or update, but deBug has an empty body,
     * so they produce no output.
     */
    public void updateInsertChat(ArrayList<TestimonialModel> newData) {

        Cursor cursor = null;

        // Assigns the shared db field rather than a local, so the connection is held by the
        // instance until it is closed below.
        db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            String selectQuery = "select * from tbl_testimonials where isVisible = 1 AND id = " + newData.get(i).getId();

            try {
                cursor = db.rawQuery(selectQuery, null);
                cursor.moveToFirst();
                ContentValues values = new ContentValues();
                values.put("id", newData.get(i).getId());
                values.put("user_id", newData.get(i).getUser_id());
                values.put("event_id", newData.get(i).getEvent_id());
                values.put("group_id", newData.get(i).getGroup_id());
                values.put("isVisible", newData.get(i).getIsVisible());
                values.put("name", newData.get(i).getName());
                values.put("comments", newData.get(i).getComments());
                values.put("mobile_no", newData.get(i).getMobile_no());
                values.put("created_at", newData.get(i).getCreated_at());
                values.put("updated_at", newData.get(i).getUpdated_at());
                values.put("deleted_at", newData.get(i).getDeleted_at());

                // The model's id is written explicitly in both branches because tbl_testimonials
                // assigns no id of its own.
                if (cursor.getCount() == 0) {
                    db.insert("tbl_testimonials", null, values);
                    deBug("Add " + newData.get(i).getId());
                } else {
                    db.update("tbl_testimonials", values, "id = " + newData.get(i).getId(), null);
                    deBug("Update " + newData.get(i).getId());
                }
                cursor.close();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        // Closes the connection held in the field; the next getWritableDatabase opens it again.
        db.close();

    }

    /**
     * Fetches pages matching one id and type, hidden ones included, since there is no isVisible
     * condition. Both values are pasted unquoted, so they must be numeric; the column mapping
     * follows tbl_HtmlPages creation order, with name, photo and html_url as blobs.
     */
    public ArrayList<HtmlPageModel> getHtmlSinglePage(String type, String id, String filter) {
        ArrayList<HtmlPageModel> details = new ArrayList<HtmlPageModel>();
        String selectQuery = "Select * FROM tbl_HtmlPages where id = " + id + " and type = " + type;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HtmlPageModel model = new HtmlPageModel();
                model.setId(cursor.getString(0));
                model.setType(cursor.getString(1));
                model.setGroup_id(cursor.getString(2));
                model.setName(cursor.getBlob(3));
                model.setPhoto(cursor.getBlob(4));
                model.setHtml_url(cursor.getBlob(5));
                model.setFilter(cursor.getString(6));
                model.setIsVisible(cursor.getString(7));
                model.setCreated_at(cursor.getString(8));
                model.setUpdated_at(cursor.getString(9));
                model.setDeleted_at(cursor.getString(10));
                details.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return details;
    }

    /**
     * flag "1" fetches every visible page of the type across all groups and ignores group_id; any
     * other flag value adds the group_id condition. The list is empty when nothing matches.
     */
    public ArrayList<HtmlPageModel> getHtmlPage(String type, String group_id, String flag) {
        ArrayList<HtmlPageModel> details = new ArrayList<HtmlPageModel>();
        String selectQuery = "";
        if (flag.equals("1"))
            selectQuery = "Select * FROM tbl_HtmlPages where isVisible = 1 and type = " + type;
        else
            selectQuery = "Select * FROM tbl_HtmlPages where isVisible = 1 and group_id = " + group_id + " and type = " + type;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                HtmlPageModel model = new HtmlPageModel();
                model.setId(cursor.getString(0));
                model.setType(cursor.getString(1));
                model.setGroup_id(cursor.getString(2));
                model.setName(cursor.getBlob(3));
                model.setPhoto(cursor.getBlob(4));
                model.setHtml_url(cursor.getBlob(5));
                model.setFilter(cursor.getString(6));
                model.setIsVisible(cursor.getString(7));
                model.setCreated_at(cursor.getString(8));
                model.setUpdated_at(cursor.getString(9));
                model.setDeleted_at(cursor.getString(10));
                details.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return details;
    }

    /**
     * Upserts pages by id using a lookup that counts only visible rows; the full row, visibility
     * included, is written from each model.
     */
    public void updateInsertHtml(ArrayList<HtmlPageModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_HtmlPages where isVisible = 1 AND id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("type", newData.get(i).getType());
            values.put("group_id", newData.get(i).getGroup_id());
            values.put("name", newData.get(i).getName());
            values.put("photo", newData.get(i).getPhoto());
            values.put("html_url", newData.get(i).getHtml_url());
            values.put("filter", newData.get(i).getFilter());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("created_at", newData.get(i).getCreated_at());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("deleted_at", newData.get(i).getDeleted_at());

            if (cursor.getCount() == 0) {
                db.insert("tbl_HtmlPages", null, values);
            } else {
                db.update("tbl_HtmlPages", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();
    }

    /**
     * Upserts ads keyed on ads_id. Unlike the photo, chat and page methods, the lookup ignores
     * visibility, so a hidden ad with the same id is updated in place.
     */
    public void updateInsertAds(ArrayList<Adsdetail> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            // ads_id is pasted unquoted and compared with an INTEGER column, so it must be a
            // numeric string.
            Cursor cursor = db.rawQuery("select * from tbl_advertisement where ads_id = " + newData.get(i).getAds_id(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();

            values.put("ads_id", newData.get(i).getAds_id());
            values.put("group_id", newData.get(i).getGroup_id());
            values.put("user_id", newData.get(i).getUser_id());
            values.put("image_path", newData.get(i).getImage_path());
            values.put("time_start", newData.get(i).getTime_start());
            values.put("time_end", newData.get(i).getTime_end());
            values.put("grade", newData.get(i).getGrade());
            values.put("name", newData.get(i).getName());
            values.put("number", newData.get(i).getNumber());
            values.put("website", newData.get(i).getWebsite());
            values.put("excluded", newData.get(i).getExcluded());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("created_at", newData.get(i).getCreated_at());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("deleted_at", newData.get(i).getDeleted_at());

            if (cursor.getCount() == 0) {
                db.insert("tbl_advertisement", null, values);
            } else {
                db.update("tbl_advertisement", values, "ads_id = " + newData.get(i).getAds_id(), null);
            }
            cursor.close();
        }
        db.close();

    }


    /**
     * Upserts groups by group_id with no visibility condition. Several model fields land in
     * differently named columns: the group type goes to group_type_id, the group image to image
     * and group_about to other, which getGroupList reads back by position.
     */
    public void updateInsertGroup(ArrayList<GroupModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            // The same group_id forms both this lookup and the update condition below, so one
            // stored row per group id is kept in step with the server.
            Cursor cursor = db.rawQuery("select * from tbl_group where group_id = " + newData.get(i).getGroup_id(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();

            values.put("group_id", newData.get(i).getGroup_id());
            values.put("group_type_id", newData.get(i).getGroup_type());
            values.put("name", newData.get(i).getName());
            values.put("group_name", newData.get(i).getGroup_name());
            values.put("email", newData.get(i).getEmail());
            values.put("number", newData.get(i).getNumber());
            values.put("image", newData.get(i).getGroup_image());
            values.put("user_id", newData.get(i).getUser_id());
            values.put("isSuperGroup", newData.get(i).getIsSuperGroup());
            values.put("isBuyPayment", newData.get(i).getIsBuyPayment());
            values.put("code", newData.get(i).getCode());
            values.put("isVerify", newData.get(i).getIsVerify());
            values.put("other", newData.get(i).getGroup_about());
            values.put("filter", newData.get(i).getFilter());
            values.put("sms_sender", newData.get(i).getSms_sender());
            values.put("caste", newData.get(i).getCaste());
            values.put("isAdmin", newData.get(i).getIsAdmin());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("created_at", newData.get(i).getCreated_at());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("deleted_at", newData.get(i).getDeleted_at());

            if (cursor.getCount() == 0) {
                db.insert("tbl_group", null, values);
            } else {
                db.update("tbl_group", values, "group_id = " + newData.get(i).getGroup_id(), null);
            }
            cursor.close();
        }
        db.close();
    }


    /**
     * Lists visible groups with setters reading columns 0 to 20 in creation order. isAdmin is the
     * last column, index 20, although it sits earlier in updateInsertGroup's ContentValues; names
     * decide where values are stored, positions decide how they are read back.
     */
    public ArrayList<GroupModel> getGroupList() {
        ArrayList<GroupModel> details = new ArrayList<GroupModel>();
        String selectQuery = "Select * FROM tbl_group where isVisible = 1 ";
        SQLiteDatabase db = this.getWritableDatabase();

        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                GroupModel model = new GroupModel();
                model.setGroup_id(cursor.getString(0));
                model.setGroup_type(cursor.getString(1));
                model.setName(cursor.getString(2));
                model.setGroup_name(cursor.getString(3));
                model.setEmail(cursor.getString(4));
                model.setNumber(cursor.getBlob(5));
                model.setGroup_image(cursor.getBlob(6));
                model.setUser_id(cursor.getString(7));
                model.setIsSuperGroup(cursor.getString(8));
                model.setIsBuyPayment(cursor.getString(9));
                model.setCode(cursor.getString(10));
                model.setIsVerify(cursor.getString(11));
                model.setGroup_about(cursor.getString(12));
                model.setFilter(cursor.getString(13));
                model.setSms_sender(cursor.getString(14));
                model.setCaste(cursor.getString(15));
                model.setIsVisible(cursor.getString(16));
                model.setCreated_at(cursor.getString(17));
                model.setUpdated_at(cursor.getString(18));
                model.setDeleted_at(cursor.getString(19));
                model.setIsAdmin(cursor.getString(20));

                details.add(model);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        return details;
    }

    /**
     * Upserts events by event_id. Any exception ends the loop silently; rows written before the
     * failure stay, because no transaction wraps the loop.
     */
    public void addEventDetailtoDB(ArrayList<EventModel> eventModels) {
        try {

            EventModel eventModel;

            SQLiteDatabase db = this.getWritableDatabase();

            for (int i = 0; i < eventModels.size(); i++) {

                // The model's id serves as event_id both for this lookup and for the update
                // condition.
                Cursor cursor = db.rawQuery("select * from tbl_events where event_id = " + eventModels.get(i).getId(), null);
                cursor.moveToFirst();

                eventModel = eventModels.get(i);

                ContentValues values = new ContentValues();

                // event_type is never written here, so inserted rows take the column's default and
                // updated rows keep the value set by updateEventType across later syncs.
                values.put("event_id", eventModel.getId());
                values.put("event_group_id", eventModel.getGroup_id());
                values.put("event_user_id", eventModel.getUser_id());
                values.put("event_name", eventModel.getName());
                values.put("event_name", eventModel.getName());
                values.put("event_start_date_time", eventModel.getStart_date_time());
                values.put("event_end_date_time", eventModel.getEnd_date_time());
                values.put("event_place", eventModel.getPlace());
                values.put("event_details", eventModel.getDetails());
                values.put("event_image", eventModel.getImages());
                values.put("event_latitude", eventModel.getLatitude());
                values.put("event_longitude", eventModel.getLongitude());
                values.put("event_is_visible", eventModel.getIsVisible());
                values.put("event_created_at", eventModel.getCreated_at());
                values.put("event_update_at", eventModel.getUpdated_at());
                values.put("event_delete_at", eventModel.getDeleted_at());
                values.put("event_attendee", eventModel.getAttendance());

                if (cursor.getCount() == 0) {
                    db.insert("tbl_events", null, values);
                } else {
                    db.update("tbl_events", values, "event_id = " + eventModels.get(i).getId(), null);
                }
                cursor.close();
            }
            db.close();
        } catch (Exception e) {

        }
    }

    /**
     * Returns the visible events of one group, or null if any step throws. groupId is quoted as
     * text, but event_group_id has INTEGER affinity, so '5' is compared as the number 5 and
     * matches. Blob columns come back as raw bytes for the caller to decode.
     */
    public ArrayList<EventModel> getEventData(String groupId) {

        try {

            SQLiteDatabase db = this.getWritableDatabase();
            ArrayList<EventModel> details = new ArrayList<EventModel>();

            // event_is_visible is a Text column, so it is compared with the text '1'.
            Cursor cursor = db.rawQuery("select * from tbl_events where event_group_id = '" + groupId + "' AND event_is_visible = '1' ", null);
            if (cursor.moveToFirst()) {
                do {
                    EventModel model = new EventModel();

                    model.setId(cursor.getString(0));
                    model.setGroup_id(cursor.getString(1));
                    model.setUser_id(cursor.getString(2));
                    model.setName(cursor.getBlob(3));
                    model.setStart_date_time(cursor.getBlob(4));
                    model.setEnd_date_time(cursor.getBlob(5));
                    model.setPlace(cursor.getBlob(6));
                    model.setDetails(cursor.getBlob(7));
                    model.setImages(cursor.getBlob(8));
                    model.setLatitude(cursor.getBlob(9));
                    model.setLongitude(cursor.getBlob(10));
                    model.setIsVisible(cursor.getString(11));
                    model.setCreated_at(cursor.getString(12));
                    model.setUpdated_at(cursor.getString(13));
                    model.setDeleted_at(cursor.getString(14));
                    // Positions 15 and 16 exist both on fresh installs, where createEventTable
                    // declares them, and on upgraded ones, where onUpgrade appends them.
                    model.setEvent_type(cursor.getString(15));
                    model.setAttendance(cursor.getString(16));

                    details.add(model);


                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();

            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Fetches one event by id, hidden or not, as a list that is empty when the id is unknown; it
     * returns null if any step throws.
     */
    public ArrayList<EventModel> getEventDataSingle(String eventID) {
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            ArrayList<EventModel> details = new ArrayList<EventModel>();

            Cursor cursor = db.rawQuery("select * from tbl_events where event_id = '" + eventID + "' ", null);
            if (cursor.moveToFirst()) {
                do {
                    EventModel model = new EventModel();

                    model.setId(cursor.getString(0));
                    model.setGroup_id(cursor.getString(1));
                    model.setUser_id(cursor.getString(2));
                    model.setName(cursor.getBlob(3));
                    model.setStart_date_time(cursor.getBlob(4));
                    model.setEnd_date_time(cursor.getBlob(5));
                    model.setPlace(cursor.getBlob(6));
                    model.setDetails(cursor.getBlob(7));
                    model.setImages(cursor.getBlob(8));
                    model.setLatitude(cursor.getBlob(9));
                    model.setLongitude(cursor.getBlob(10));
                    model.setIsVisible(cursor.getString(11));
                    model.setCreated_at(cursor.getString(12));
                    model.setUpdated_at(cursor.getString(13));
                    model.setDeleted_at(cursor.getString(14));
                    model.setEvent_type(cursor.getString(15));
                    model.setAttendance(cursor.getString(16));

                    details.add(model);

                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();

            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Sets event_type for one event and leaves the connection open. addEventDetailtoDB never
     * writes this column, so the value set here survives later syncs of the same event.
     */
    public void updateEventType(String eventId, String type) {

        SQLiteDatabase db = this.getWritableDatabase();

        db.execSQL("UPDATE tbl_events SET event_type = '" + type + "' WHERE event_id = '" + eventId + "';");


    }

    /**
     * Empties tbl_group completely; getGroupList returns an empty list until updateInsertGroup
     * runs again.
     */
    public void deleteGroup() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_group");
        db.close();
    }


    /**
     * Upserts sub-education rows by id without a visibility condition, so a hidden row is updated
     * in place and the server's isVisible is stored as sent.
     */
    public void updateInsertSubEdu(ArrayList<SubEducationModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_sub_education where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("education_id", newData.get(i).getEducation_id());
            values.put("title", newData.get(i).getTitle());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());


            if (cursor.getCount() == 0) {
                db.insert("tbl_sub_education", null, values);
            } else {
                db.update("tbl_sub_education", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();


    }

    /**
     * Same upsert for education rows; edu_order comes from the model's order, which
     * getEducationNew sorts by.
     */
    public void updateInsertEducation(ArrayList<EducationModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();


        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_education where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("title", newData.get(i).getTitle());
            values.put("edu_order", newData.get(i).getOrder());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());


            if (cursor.getCount() == 0) {
                db.insert("tbl_education", null, values);
            } else {
                db.update("tbl_education", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Cast upsert by id; sub-cast rows that refer to a cast are not touched.
     */
    public void updateInsertCast(ArrayList<CastModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_cast where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("title", newData.get(i).getTitle());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());


            if (cursor.getCount() == 0) {
                db.insert("tbl_cast", null, values);
            } else {
                db.update("tbl_cast", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Sub-cast upsert by id; the parent link becomes whatever cast_id the model carries.
     */
    public void updateInsertSubCast(ArrayList<SubCastModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_sub_cast where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("title", newData.get(i).getTitle());
            values.put("cast_id", newData.get(i).getCast_id());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());


            if (cursor.getCount() == 0) {
                db.insert("tbl_sub_cast", null, values);
            } else {
                db.update("tbl_sub_cast", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Business-type upsert keyed on businesses_id, refreshing both image columns along with the
     * name.
     */
    public void updateInsertBusinessType(ArrayList<BusinessTypeModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_business_type where businesses_id = " + newData.get(i).getBusinesses_id(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("businesses_id", newData.get(i).getBusinesses_id());
            values.put("businesses_name", newData.get(i).getBusinesses_name());
            values.put("and_image", newData.get(i).getAnd_image());
            values.put("IOS_image", newData.get(i).getIos_image());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());

            if (cursor.getCount() == 0) {
                db.insert("tbl_business_type", null, values);
            } else {
                db.update("tbl_business_type", values, "businesses_id = " + newData.get(i).getBusinesses_id(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Interest upsert by id, the same shape as the other lookup tables.
     */
    public void updateInsertInterestIn(ArrayList<InterestInModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_interested_in where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("title", newData.get(i).getTitle());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());


            if (cursor.getCount() == 0) {
                db.insert("tbl_interested_in", null, values);
            } else {
                db.update("tbl_interested_in", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Role upsert by id; titles are stored exactly as sent.
     */
    public void updateInsertRoleInComp(ArrayList<RoleInCompModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_role_in_company where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("title", newData.get(i).getTitle());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());


            if (cursor.getCount() == 0) {
                db.insert("tbl_role_in_company", null, values);
            } else {
                db.update("tbl_role_in_company", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Post-type upsert by id that also refreshes defaultStatus.
     */
    public void updateInsertPostType(ArrayList<PostTypeModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_post_type where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();
            values.put("id", newData.get(i).getId());
            values.put("title", newData.get(i).getTitle());
            values.put("defaultStatus", newData.get(i).getDefaultStatus());
            values.put("isVisible", newData.get(i).getIsVisible());
            values.put("updated_at", newData.get(i).getUpdated_at());
            values.put("created_at", newData.get(i).getCreated_at());

            if (cursor.getCount() == 0) {
                db.insert("tbl_post_type", null, values);
            } else {
                db.update("tbl_post_type", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Relation upsert by id; relation_id and name are taken from the model as sent.
     */
    public void updateInsertFamilyRelation(ArrayList<FamilyRelationModel> newData) {

        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_family_relation where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            FamilyRelationModel model = newData.get(i);

            ContentValues values = new ContentValues();
            values.put("id", model.getId());
            values.put("relation_id", model.getRelation_id());
            values.put("name", model.getName());

            values.put("isVisible", model.getIsVisible());
            values.put("created_at", model.getCreated_at());
            values.put("updated_at", model.getUpdated_at());

            if (cursor.getCount() == 0) {
                db.insert("tbl_family_relation", null, values);
            } else {
                db.update("tbl_family_relation", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
        db.close();

    }

    /**
     * Visible business types in whatever order SQLite returns them, since there is no ORDER BY;
     * null if the query throws.
     */
    public ArrayList<BusinessTypeModel> getBusinessType() {
        ArrayList<BusinessTypeModel> details = new ArrayList<BusinessTypeModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_business_type where isVisible = 1 ";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    BusinessTypeModel model = new BusinessTypeModel();
                    model.setBusinesses_id(cursor.getString(0));
                    model.setBusinesses_name(cursor.getString(1));
                    model.setAnd_image(cursor.getString(2));
                    model.setIos_image(cursor.getString(3));
                    model.setIsVisible(cursor.getString(4));
                    model.setCreated_at(cursor.getString(5));
                    model.setUpdated_at(cursor.getString(6));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Visible business types sorted by name, with every name containing "Other" moved to the end.
     * SQLite compares bytes, so uppercase sorts before lowercase: "HR Planning & Recruitment"
     * comes before "Hand & Machine Tools". With the seeds, "Other" would sit between "Metals,
     * Alloys & Minerals" and "Packaging Machines & Goods" and instead ends up after "Travel,
     * Tourism & Hotels".
     */
    public ArrayList<BusinessTypeModel> getBusinessTypeNew() {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ArrayList<BusinessTypeModel> details = new ArrayList<>();
            ArrayList<BusinessTypeModel> details_other = new ArrayList<>();
            String selectQuery = "select * from tbl_business_type where isVisible = 1 ORDER BY businesses_name";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    BusinessTypeModel model = new BusinessTypeModel();
                    model.setBusinesses_id(cursor.getString(0));
                    model.setBusinesses_name(cursor.getString(1));
                    model.setAnd_image(cursor.getString(2));
                    model.setIos_image(cursor.getString(3));
                    model.setIsVisible(cursor.getString(4));
                    model.setCreated_at(cursor.getString(5));
                    model.setUpdated_at(cursor.getString(6));
                    // contains is case-sensitive and matches anywhere in the name, so "Others"
                    // would also move while a lowercase "other" would not.
                    if (model.getBusinesses_name().contains("Other")) {
                        details_other.add(model);
                    } else {
                        details.add(model);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            // Entries moved for "Other" keep their alphabetical order among themselves after being
            // appended.
            details.addAll(details_other);
            return details;
        } catch (Exception ignored) {

        }
        return null;
    }

    /**
     * Visible casts in no declared order; null if the query throws.
     */
    public ArrayList<CastModel> getCastList() {
        ArrayList<CastModel> details = new ArrayList<CastModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_cast where isVisible = 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    CastModel model = new CastModel();
                    model.setId(cursor.getString(0));
                    model.setTitle(cursor.getString(1));
                    model.setIsVisible(cursor.getString(2));
                    model.setCreated_at(cursor.getString(3));
                    model.setUpdated_at(cursor.getString(4));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Visible relations sorted by name as text; null if the query throws.
     */
    public ArrayList<FamilyRelationModel> getFamilyList() {
        ArrayList<FamilyRelationModel> details = new ArrayList<FamilyRelationModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            selectQuery = "select * from tbl_family_relation where isVisible = 1 ORDER BY name";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    FamilyRelationModel model = new FamilyRelationModel();
                    model.setId(cursor.getString(0));
                    model.setRelation_id(cursor.getString(1));
                    model.setName(cursor.getString(2));
                    model.setIsVisible(cursor.getString(3));
                    model.setCreated_at(cursor.getString(4));
                    model.setUpdated_at(cursor.getString(5));

                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Visible interests in no declared order; null if the query throws.
     */
    public ArrayList<InterestInModel> getInteList() {
        ArrayList<InterestInModel> details = new ArrayList<>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_interested_in where isVisible = 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    InterestInModel model = new InterestInModel();
                    model.setId(cursor.getString(0));
                    model.setTitle(cursor.getString(1));
                    model.setIsVisible(cursor.getString(2));
                    model.setCreated_at(cursor.getString(3));
                    model.setUpdated_at(cursor.getString(4));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Visible roles in no declared order; null if the query throws.
     */
    public ArrayList<RoleInCompModel> getRoleInComp() {
        ArrayList<RoleInCompModel> details = new ArrayList<RoleInCompModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_role_in_company where isVisible = 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    RoleInCompModel model = new RoleInCompModel();
                    model.setId(cursor.getString(0));
                    model.setTitle(cursor.getString(1));
                    model.setIsVisible(cursor.getString(2));
                    model.setCreated_at(cursor.getString(3));
                    model.setUpdated_at(cursor.getString(4));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Visible education rows in no declared order; index 2 is edu_order, read into the model's
     * order field.
     */
    public ArrayList<EducationModel> getEducation() {
        ArrayList<EducationModel> details = new ArrayList<EducationModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_education where isVisible = 1";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    EducationModel model = new EducationModel();
                    model.setId(cursor.getString(0));
                    model.setTitle(cursor.getString(1));
                    model.setOrder(cursor.getString(2));
                    model.setIsVisible(cursor.getString(3));
                    model.setCreated_at(cursor.getString(4));
                    model.setUpdated_at(cursor.getString(5));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Sorted by edu_order, a Text column, so the order is textual: for the seeded values 1 to 7 it
     * equals numeric order, but an entry with order "10" would sort between "1" and "2".
     */
    public ArrayList<EducationModel> getEducationNew() {
        ArrayList<EducationModel> details = new ArrayList<EducationModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_education where isVisible = 1 ORDER BY edu_order";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    EducationModel model = new EducationModel();
                    model.setId(cursor.getString(0));
                    model.setTitle(cursor.getString(1));
                    model.setOrder(cursor.getString(2));
                    model.setIsVisible(cursor.getString(3));
                    model.setCreated_at(cursor.getString(4));
                    model.setUpdated_at(cursor.getString(5));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * All visible sub-education entries of every parent, sorted by title alone, so entries of
     * different parents are interleaved.
     */
    public ArrayList<SubEducationModel> getSubEducation() {
        ArrayList<SubEducationModel> details = new ArrayList<SubEducationModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_sub_education where isVisible = 1 ORDER BY title";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    SubEducationModel model = new SubEducationModel();
                    model.setId(cursor.getString(0));
                    model.setEducation_id(cursor.getString(1));
                    model.setTitle(cursor.getString(2));
                    model.setIsVisible(cursor.getString(3));
                    model.setCreated_at(cursor.getString(4));
                    model.setUpdated_at(cursor.getString(5));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Returns the visible entries of one education id with titles containing "Other" last. Ids "6"
     * and "7" sort descending and all others ascending, and Primary then has its two ends swapped
     * as traced below. Returns null if any step throws.
     */
    public ArrayList<SubEducationModel> getSubEducationNew(String educationId) {
        ArrayList<SubEducationModel> details = new ArrayList<SubEducationModel>();
        ArrayList<SubEducationModel> others = new ArrayList<SubEducationModel>();
        ArrayList<SubEducationModel> firstOnly = new ArrayList<SubEducationModel>();
        ArrayList<SubEducationModel> lastOnly = new ArrayList<SubEducationModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {

            // educationId is compared with equals, so "6" and "7" must arrive as those exact
            // strings; it is also pasted unquoted into the SQL and matched numerically against the
            // INTEGER column.
            if (educationId.equals("6") || educationId.equals("7"))
                selectQuery = "select * from tbl_sub_education where isVisible = 1 AND education_id=" + educationId + " ORDER BY title DESC";
            else
                selectQuery = "select * from tbl_sub_education where isVisible = 1 AND education_id=" + educationId + " ORDER BY title";

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    SubEducationModel model = new SubEducationModel();
                    model.setId(cursor.getString(0));
                    model.setEducation_id(cursor.getString(1));
                    model.setTitle(cursor.getString(2));
                    model.setIsVisible(cursor.getString(3));
                    model.setCreated_at(cursor.getString(4));
                    model.setUpdated_at(cursor.getString(5));
                    // Column 2 is the title; contains is case-sensitive and matches anywhere, so
                    // "Others(Graduate)" goes to the tail list.
                    if (!cursor.getString(2).contains("Other"))
                        details.add(model);
                    else
                        others.add(model);
                } while (cursor.moveToNext());
            }
            // Cursor and connection are closed before the reordering, which works only on the
            // lists in memory.
            cursor.close();
            db.close();

            // Primary: move the first and last entries of the descending list to the other ends
            if (educationId.equals("7") && details.size() != 0) {
                // With the Primary seeds, the descending byte sort gives Below 1st Class, 9th,
                // 8th, down to 2nd, 1st and finally 10th Class, because "1s" compares above "10".
                // Taking out both ends, putting the old last first and the old first last yields
                // 10th Class, 9th, ..., 1st Class, Below 1st Class.
                firstOnly.add(details.get(0));
                lastOnly.add(details.get(details.size() - 1));
                details.remove(0);
                details.remove(details.size() - 1);
                details.add(0, lastOnly.get(0));
                details.addAll(firstOnly);
            }

            // Entries matched as "Other" go after everything else, in the order the query returned
            // them.
            if (others.size() != 0)
                details.addAll(others);

            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Sorted by cast_id, an INTEGER column, so parents come in numeric order 1, 2, ..., 10, and
     * within each parent by title.
     */
    public ArrayList<SubCastModel> getSubCastList() {
        ArrayList<SubCastModel> details = new ArrayList<SubCastModel>();
        String selectQuery = "";
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            selectQuery = "select * from tbl_sub_cast where isVisible = 1 ORDER BY cast_id ASC , title";
            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    SubCastModel model = new SubCastModel();
                    model.setId(cursor.getString(0));
                    model.setCast_id(cursor.getString(1));
                    model.setTitle(cursor.getString(2));
                    model.setIsVisible(cursor.getString(3));
                    model.setCreated_at(cursor.getString(4));
                    model.setUpdated_at(cursor.getString(5));
                    details.add(model);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Counts unread notifications by scanning every row. Any exception is passed to deBug, which
     * does nothing, and the count reached so far is returned, so an error yields a lower count
     * rather than a failure.
     */
    public int getNotificationCount() {
        SQLiteDatabase db = this.getWritableDatabase();
        int count = 0;
        try {
            String selectQuery = "select * from tbl_notification";

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {

                    // Index 5 is notify_read; inserts write "no" and the mark methods below write
                    // "yes".
                    if (cursor.getString(5).equals("no"))
                        count++;

                } while (cursor.moveToNext());
            }

            cursor.close();

            db.close();

        } catch (Exception e) {
            deBug(e.toString());
        }


        return count;
    }

    /**
     * Returns every notification, read or not, ordered by its time text; null if any step throws.
     * Column 6 passes through getDateStringToLong, so an unparseable time shows as a single space.
     */
    public ArrayList<NotificationModel> getNotificationList() {
        SQLiteDatabase db = this.getWritableDatabase();

        try {
            // The sort compares notify_date_time as text, which is chronological for values in
            // "yyyy-MM-dd HH:mm:ss" form, the form insertNotifyUpComingEvent writes; rows filled
            // from model updated_at strings sort the same way only if they use that form too.
            String selectQuery = "select * from tbl_notification order by notify_date_time ASC ";
            ArrayList<NotificationModel> details = new ArrayList<NotificationModel>();

            Cursor cursor = db.rawQuery(selectQuery, null);

            if (cursor.moveToFirst()) {
                do {
                    NotificationModel model = new NotificationModel();
                    model.setNotify_id(cursor.getInt(0));
                    model.setNotify_type(cursor.getString(1));
                    model.setNotify_group_id(cursor.getString(2));
                    model.setNotify_group_sub_id(cursor.getString(3));
                    model.setNotify_details(cursor.getString(4));
                    model.setNotify_read(cursor.getString(5));
                    // The value stays a formatted string in the same pattern; only its layout is
                    // normalized.
                    model.setNotify_date_time(getDateStringToLong(cursor.getString(6)));

                    details.add(model);

                } while (cursor.moveToNext());
            }

            cursor.close();

            db.close();

            return details;
        } catch (Exception e) {

        }
        return null;
    }

    /**
     * Removes all notifications; getNotificationCount then returns 0.
     */
    public void deleteNotificationList() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_notification");
        db.close();
    }

    /**
     * Removes a group's events; groupId is pasted unquoted, so it must be numeric.
     */
    public void deleteEvents(String groupId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_events where event_group_id = " + groupId);
        db.close();
    }


    /**
     * Normalizes a "yyyy-MM-dd HH:mm:ss" string by parsing and formatting it with that same
     * pattern in the default locale and time zone. Parsing is lenient and reads only as much text
     * as the pattern needs, so a time written 9:5:3 comes back as 09:05:03, an hour of 25 rolls
     * into the next day, and text after the seconds is dropped. A string that cannot be parsed
     * yields a single space.
     */
    public String getDateStringToLong(String day) {
        String timeframe;
        SimpleDateFormat old_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = old_format.parse(day);

            SimpleDateFormat new_format= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            timeframe = new_format.format(date);

        } catch (ParseException e) {
            e.printStackTrace();
            timeframe = " ";
        }
        return timeframe;
    }

    /**
     * Decrypts a stored blob through the Encryption class, built here with a 16-byte IV array, and
     * decodes the result as UTF-8. Any failure is printed and turns into null; callers that
     * concatenate the result then get the text "null".
     */
    public String decryptString(byte[] array_data) {
        try {
            byte[] ivByte = new byte[16];
            Encryption encrypt = new Encryption(ivByte);
            byte[] array = encrypt.decrypt(array_data);
            return new String(array, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Creates or refreshes one type-2 notification per event, keyed by the event id in
     * notify_group_sub_id. Each refresh resets notify_read to "no" and the time to the event's
     * updated_at, and all events in one call share the same details text.
     */
    public void insertNotifyDataEvent(String details, ArrayList<EventModel> newData) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            // notify_type is an INTEGER column, so the unquoted 2 matches the "2" stored by the
            // insert below.
            Cursor cursor = db.rawQuery("select * from tbl_notification where notify_group_sub_id = " + newData.get(i).getId() + " AND notify_type = 2", null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();

            values.put("notify_type", "2");
            values.put("notify_group_id", newData.get(i).getGroup_id());
            values.put("notify_group_sub_id", newData.get(i).getId());
            values.put("notify_read", "no");
            values.put("notify_date_time", newData.get(i).getUpdated_at());
            values.put("notify_details", details);

            if (cursor.getCount() == 0) {
                db.insert("tbl_notification", null, values);
            } else {
                db.update("tbl_notification", values, "notify_group_sub_id = " + newData.get(i).getId() + " and notify_type = 2", null);
            }
            cursor.close();

        }
        db.close();
    }

    /**
     * Keeps one type-3 notification per event that gained photos. Photos are keyed by their event
     * id, so three new photos of event 12 leave a single row, inserted for the first photo and
     * updated twice, ending with the last photo's updated_at. The text is the event name followed
     * by a string resource.
     */
    public void insertNotifyDataGallery(String group_id, String event_name,ArrayList<EventsPhotoModel> newData) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_notification where notify_group_sub_id = " + newData.get(i).getEvent_id() + " AND notify_type = 3", null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();

            values.put("notify_type", "3");
            values.put("notify_group_id", group_id);
            values.put("notify_group_sub_id", newData.get(i).getEvent_id());
            values.put("notify_read", "no");
            values.put("notify_date_time", newData.get(i).getUpdated_at());
            values.put("notify_details", event_name + mContext.getString(R.string._event_has_added_photo));

            if (cursor.getCount() == 0) {
                db.insert("tbl_notification", null, values);
            } else {
                db.update("tbl_notification", values, "notify_group_sub_id = " + newData.get(i).getEvent_id() + " and notify_type = 3", null);
            }
            cursor.close();

        }
        db.close();
    }

    /**
     * Keeps one type-1 notification per group. Each message looks the row up again, so for three
     * new messages in group 5 the first inserts it if absent and the next two update it; the row
     * ends with the third message's sender name, its time and read flag "no". notify_group_sub_id
     * is set to the group id as well.
     */
    public void insertNotifyDataChat(ArrayList<TestimonialModel> newData) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {

            Cursor cursor = db.rawQuery("select * from tbl_notification where notify_group_id = " + newData.get(i).getGroup_id() + " and notify_type = 1", null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();

            values.put("notify_type", "1");
            values.put("notify_group_id", newData.get(i).getGroup_id());
            values.put("notify_group_sub_id", newData.get(i).getGroup_id());
            values.put("notify_read", "no");
            values.put("notify_date_time", newData.get(i).getUpdated_at());
            // The sender name is stored encrypted and decrypted here; if decryption fails, the
            // text starts with "null".
            values.put("notify_details", decryptString(newData.get(i).getName()) + mContext.getString(R.string._has_posted_testimonial));

            if (cursor.getCount() == 0) {
                db.insert("tbl_notification", null, values);
            } else {
                db.update("tbl_notification", values, "notify_group_id = " + newData.get(i).getGroup_id() + " and notify_type = 1", null);
            }
            cursor.close();

        }
        db.close();
    }

    /**
     * Inserts one notification per page on every call with no lookup, so syncing the same page
     * twice leaves two rows. Every page in the list gets the same name as its details text.
     */
    public void insertNotifyDataHtml( String name,ArrayList<HtmlPageModel> newData) {
        SQLiteDatabase db = this.getWritableDatabase();

        for (int i = 0; i < newData.size(); i++) {


            ContentValues values = new ContentValues();

            // Page type "16" maps to notification type 7 and "17" to 8; for any other page type
            // notify_type is not set and the column stays NULL.
            if (newData.get(i).getType().equals("16")) {
                values.put("notify_type", "7");
            } else if (newData.get(i).getType().equals("17")) {
                values.put("notify_type", "8");
            }

            values.put("notify_group_id", newData.get(i).getGroup_id());
            values.put("notify_group_sub_id", newData.get(i).getId());
            values.put("notify_read", "no");
            values.put("notify_date_time", newData.get(i).getUpdated_at());
            values.put("notify_details", name);

            db.insert("tbl_notification", null, values);

        }
        db.close();
    }

    /**
     * Inserts an unread notification of the caller's type keyed by group_id, with the caller's
     * time text; there is no duplicate check.
     */
    public void insertBioDataValue(String group_id, String sub_group_id, String type, String details, String date_time) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("notify_type", type);
        values.put("notify_group_id", group_id);
        values.put("notify_group_sub_id", sub_group_id);
        values.put("notify_read", "no");
        values.put("notify_date_time", date_time);
        values.put("notify_details", details);

        db.insert("tbl_notification", null, values);

        db.close();
    }

    /**
     * Same insert as insertBioDataValue, but besnaId goes into notify_group_sub_id, the column
     * updateBesnaTableData and deleteBesnaRequest match on.
     */
    public void insertBesnaValue(String groupId, String details, String
            type, String date_time, String besnaId) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("notify_type", type);
        values.put("notify_group_id", groupId);
        values.put("notify_group_sub_id", besnaId);
        values.put("notify_read", "no");
        values.put("notify_date_time", date_time);
        values.put("notify_details", details);

        db.insert("tbl_notification", null, values);

        db.close();
    }

    /**
     * Marks an event's type-2 notification read. Like the other markers below, it leaves the
     * connection open and changes nothing when no row matches.
     */
    public void updateNotifyEvent(EventModel newData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("notify_read", "yes");

        db.update("tbl_notification", values, "notify_group_sub_id = " + newData.getId() + " and notify_type = 2", null);
    }

    /**
     * Marks a group's type-1 chat notification read, matching on notify_group_id.
     */
    public void updateNotifyChat(String group_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_read", "yes");

        db.update("tbl_notification", values, "notify_group_id = " + group_id + " and notify_type = 1", null);
    }

    /**
     * Marks the type-3 photo notification of an event read.
     */
    public void updateNotifyEventPhoto(String event_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_read", "yes");

        db.update("tbl_notification", values, "notify_group_sub_id = " + event_id + " and notify_type = 3", null);
    }

    /**
     * Marks one upcoming-events notification read by its own autoincrement id, limited to type 10.
     */
    public void updateNotifyUpComingEvent(int notify_id) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_read", "yes");

        db.update("tbl_notification", values, "notify_id = " + notify_id + " and notify_type = 10", null);
    }

    /**
     * Marks read the rows of the given type for a group; type is pasted unquoted, so it must be
     * numeric text.
     */
    public void updateBiodataTableData(int notify_group_id, String type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_read", "yes");

        db.update("tbl_notification", values, "notify_group_id = " + notify_group_id + " and notify_type = " + type, null);

    }

    /**
     * Same as updateBiodataTableData but matched on notify_group_sub_id, the column
     * insertBesnaValue fills.
     */
    public void updateBesnaTableData(int notify_sub_group_id, String type) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_read", "yes");

        db.update("tbl_notification", values, "notify_group_sub_id = " + notify_sub_group_id + " and notify_type = " + type, null);
    }

    /**
     * Page type "16" maps to notification type 7; every other type, not only "17", is treated as
     * type 8.
     */
    public void updateNotifyHtml(HtmlPageModel newData) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("notify_read", "yes");

        if (newData.getType().equals("16")) {
            db.update("tbl_notification", values, "notify_group_sub_id = " + newData.getId() + " and notify_type = 7", null);

        } else {
            db.update("tbl_notification", values, "notify_group_sub_id = " + newData.getId() + " and notify_type = 8", null);
        }
    }


    /**
     * Deletes every stored message of a group, visible or hidden.
     */
    public void deleteChat(String group_id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_testimonials where group_id = " + group_id);
        db.close();
    }

    /**
     * Deletes one message by id, whatever its group.
     */
    public void deleteSingleChat(String chatId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_testimonials where id = " + chatId);
        db.close();
    }

    /**
     * Deletes a group's notifications of one type; both values are pasted unquoted.
     */
    public void deleteBiodataRequest(String group_id, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_notification where notify_group_id = " + group_id + " and notify_type = " + type);
        db.close();
    }

    /**
     * The value passed as group_id is matched against notify_group_sub_id, the column
     * insertBesnaValue fills from its besnaId argument.
     */
    public void deleteBesnaRequest(String group_id, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_notification where notify_group_sub_id = " + group_id + " and notify_type = " + type);
        db.close();
    }

    /**
     * Deletes notifications of one type for an event id stored in notify_group_sub_id.
     */
    public void deleteEventNotification(String eventId, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from tbl_notification where notify_group_sub_id = " + eventId + " and notify_type = " + type);
        db.close();
    }

    /**
     * Returns every event, visible or not, whose decrypted start date falls on the given day. Any
     * failure on any row, such as a start value that cannot be decrypted or parsed, makes the
     * whole method return null instead of a partial list.
     */
    public ArrayList<EventModel> getEventToday(String date) {

        // Locale.ENGLISH keeps digit parsing the same on every device locale; parsing stops after
        // the day field, so a start value that also carries a time of day still parses.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            ArrayList<EventModel> details = new ArrayList<EventModel>();
            String selectQuery = "select * from tbl_events";

            Cursor cursor = db.rawQuery(selectQuery, null);
            if (cursor.moveToFirst()) {
                do {
                    EventModel model = new EventModel();

                    model.setId(cursor.getString(0));
                    model.setGroup_id(cursor.getString(1));
                    model.setUser_id(cursor.getString(2));
                    model.setName(cursor.getBlob(3));
                    model.setStart_date_time(cursor.getBlob(4));
                    model.setEnd_date_time(cursor.getBlob(5));
                    model.setPlace(cursor.getBlob(6));
                    model.setDetails(cursor.getBlob(7));
                    model.setImages(cursor.getBlob(8));
                    model.setLatitude(cursor.getBlob(9));
                    model.setLongitude(cursor.getBlob(10));
                    model.setIsVisible(cursor.getString(11));
                    model.setCreated_at(cursor.getString(12));
                    model.setUpdated_at(cursor.getString(13));
                    model.setDeleted_at(cursor.getString(14));

                    String start_date = decryptString(model.getStart_date_time());

                    // Both parse results are midnight of their day in the default time zone, so
                    // equal millisecond values mean the same calendar day.
                    Date startDay = format.parse(start_date);
                    Date day = format.parse(date);

                    if (startDay.getTime() == day.getTime()) {
                        details.add(model);
                    }
                } while (cursor.moveToNext());
            }

            cursor.close();
            db.close();

            return details;
        } catch (Exception e) {

        }
        return null;

    }

    /**
     * Inserts a type-10 notification for the number of events found today, with both group ids "0"
     * and the current time.
     */
    public void insertNotifyUpComingEvent(int count) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The time is formatted with the US locale in the same "yyyy-MM-dd HH:mm:ss" form that
        // getDateStringToLong parses and that getNotificationList sorts by.
        String timeStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        String details = "";

        // A count of 1 uses noti_events, any other count including 0 uses noti_eventsss; in both
        // cases the number sits between the two resource texts.
        if (count == 1)
            details = mContext.getString(R.string.noti_today_event) + count + mContext.getString(R.string.noti_events);
        else
            details = mContext.getString(R.string.noti_today_event) + count + mContext.getString(R.string.noti_eventsss);


        ContentValues values = new ContentValues();

        values.put("notify_type", "10");
        values.put("notify_group_id", "0");
        values.put("notify_group_sub_id", "0");
        values.put("notify_read", "no");
        values.put("notify_date_time", timeStamp);
        values.put("notify_details", details);

        db.insert("tbl_notification", null, values);

        db.close();
    }

    /**
     * Each builder below returns one create-table statement. The column order it lists is the
     * order readers rely on when they call cursor getters by index, so a new column belongs at the
     * end. Ads rows keep image_path, name, number and website as blobs.
     */
    private String createAdsTable() {
        return "create table if not exists tbl_advertisement(ads_id INTEGER " +
                ",group_id Text " +
                ",user_id Text " +
                ",image_path Blob " +
                ",time_start Text " +
                ",time_end Text " +
                ",grade Text " +
                ",name Blob " +
                ",number Blob " +
                ",website Blob " +
                ",excluded Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text " +
                ",deleted_at Text)";
    }

    private String createBusinessTable() {
        return "create table if not exists tbl_business_type(businesses_id INTEGER " +
                ",businesses_name Text " +
                ",and_image Text " +
                ",IOS_image Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text " +
                ",deleted_at Text)";
    }

    /**
     * Five columns in the order getCastList reads them: id, title, isVisible, created_at,
     * updated_at.
     */
    private String createCastTable() {
        return "create table if not exists tbl_cast(id INTEGER " +
                ",title Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    /**
     * Columns 0 to 10 in the order getGroupChat reads them; mobile_no, name and comments are
     * blobs.
     */
    private String createChatTable() {
        return "create table if not exists tbl_testimonials(id INTEGER " +
                ",group_id Text " +
                ",event_id Text " +
                ",user_id Text " +
                ",mobile_no Blob " +
                ",name Blob " +
                ",comments Blob " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text " +
                ",deleted_at Text)";
    }

    /**
     * edu_order is Text, which makes getEducationNew's ordering textual.
     */
    private String createEducationTable() {
        return "create table if not exists tbl_education(id INTEGER " +
                ",title Text " +
                ",edu_order Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    /**
     * Fresh installs get event_type and event_attendee from this statement with no default, so
     * events inserted without them hold NULL there; upgraded installs received them from onUpgrade
     * with defaults.
     */
    private String createEventTable() {
        return "create table if not exists tbl_events(event_id INTEGER " +
                ",event_group_id INTEGER " +
                ",event_user_id INTEGER " +
                ",event_name Blob " +
                ",event_start_date_time Blob " +
                ",event_end_date_time Blob " +
                ",event_place Blob " +
                ",event_details Blob " +
                ",event_image Blob " +
                ",event_latitude Blob " +
                ",event_longitude Blob " +
                ",event_is_visible Text " +
                ",event_created_at Text " +
                ",event_update_at Text " +
                ",event_delete_at Text " +
                ",event_type Text " +
                ",event_attendee Text)";

    }

    /**
     * relation_id is Text while id is INTEGER, so relation_id values compare as text.
     */
    private String createFamilyRelationTable() {
        return "create table if not exists tbl_family_relation(id INTEGER " +
                ",relation_id Text " +
                ",name Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    private String createFamilyTable() {
        return "create table if not exists tbl_family(id INTEGER " +
                ",user_id Text " +
                ",name Blob " +
                ",mobile_no Blob " +
                ",blood_group Text " +
                ",education Text " +
                ",sex Text " +
                ",relation_id Text " +
                ",mat_surname Text " +
                ",profile_image Text " +
                ",profile_thumb Text " +
                ",marital_status Text " +
                ",date_of_birth Blob " +
                ",is_hide_num Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text " +
                ",deleted_at Text)";
    }

    /**
     * Column order here fixes getGroupList's indexes, with isAdmin last at 20.
     */
    private String createGroupTable() {
        return "create table if not exists tbl_group(group_id INTEGER " +
                ",group_type_id Text " +
                ",name Text " +
                ",group_name Text " +
                ",email Text " +
                ",number Blob " +
                ",image Blob " +
                ",user_id Text " +
                ",isSuperGroup Text " +
                ",isBuyPayment Text " +
                ",code Text " +
                ",isVerify Text " +
                ",other Text " +
                ",filter Text " +
                ",sms_sender Text " +
                ",caste Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text " +
                ",deleted_at Text " +
                ",isAdmin Text)";
    }

    /**
     * name, photo and html_url are blobs; the remaining columns are read as strings by the page
     * readers.
     */
    private String createHtmlTable() {
        return "create table if not exists tbl_HtmlPages(id INTEGER " +
                ",type Text " +
                ",group_id Text " +
                ",name Blob " +
                ",photo Blob " +
                ",html_url Blob " +
                ",filter Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text " +
                ",deleted_at Text)";
    }

    /**
     * Same five-column layout as the cast and role tables.
     */
    private String createInterestedTable() {
        return "create table if not exists tbl_interested_in(id INTEGER " +
                ",title Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    /**
     * The only table here whose key SQLite assigns: notify_id is read back as an int in
     * getNotificationList and used by updateNotifyUpComingEvent. notify_type is INTEGER, so the
     * "2" or "10" strings written by inserts are stored as numbers and match unquoted comparisons.
     */
    private String createNotificationTable() {
        return "create table if not exists tbl_notification(notify_id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",notify_type INTEGER " +
                ",notify_group_id Text " +
                ",notify_group_sub_id Text " +
                ",notify_details Text " +
                ",notify_read Text " +
                ",notify_date_time Text)";
    }

    /**
     * Columns in the order getEventPhoto reads them, 0 to 8.
     */
    private String createPhotoTable() {
        return "create table if not exists tbl_photo(id INTEGER " +
                ",event_id Text " +
                ",user_id Text " +
                ",image_path Blob " +
                ",caption Blob " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text " +
                ",deleted_at Text)";
    }

    /**
     * defaultStatus sits between title and isVisible.
     */
    private String createPostTypeTable() {
        return "create table if not exists tbl_post_type(id INTEGER " +
                ",title Text " +
                ",defaultStatus Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    /**
     * Same five-column layout as the cast and interest tables.
     */
    private String createRoleCompTable() {
        return "create table if not exists tbl_role_in_company(id INTEGER " +
                ",title Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    /**
     * cast_id is INTEGER, which gives getSubCastList its numeric parent order.
     */
    private String createSubCastTable() {
        return "create table if not exists tbl_sub_cast(id INTEGER " +
                ",cast_id INTEGER " +
                ",title Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    /**
     * education_id is INTEGER, which makes the unquoted comparison in getSubEducationNew numeric.
     */
    private String createSubEducationTable() {
        return "create table if not exists tbl_sub_education(id INTEGER " +
                ",education_id INTEGER " +
                ",title Text " +
                ",isVisible Text " +
                ",created_at Text " +
                ",updated_at Text)";
    }

    /**
     * Empty body, so every deBug call in this class produces no output.
     */
    public void deBug(String string) {
    }

    /**
     * Always returns null.
     */
    public ArrayList<TestimonialModel> getEventChat(String id) {
        return null;
    }

    /**
     * Maps rows of a caller-supplied query to HolderEvent by position: id, group_id, user_id,
     * stall_info, stall_name, stall_number, timestamp, isVisible. The query's select list must
     * produce columns in exactly that order; the method leaves the connection open.
     */
    public ArrayList<HolderEvent> getEventHolderData(String query) {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<HolderEvent> holderDetails = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HolderEvent holderEvent = new HolderEvent();

                holderEvent.setId(cursor.getInt(0));
                holderEvent.setGroup_id(cursor.getInt(1));
                holderEvent.setUser_id(cursor.getInt(2));
                holderEvent.setStall_info(cursor.getString(3));
                holderEvent.setStall_name(cursor.getString(4));
                holderEvent.setStall_number(cursor.getString(5));
                holderEvent.setTimestamp(cursor.getString(6));
                holderEvent.setIsVisible(cursor.getInt(7));

                holderDetails.add(holderEvent);

            } while (cursor.moveToNext());
        }

        // The list is empty when the query matches no rows.
        return holderDetails;
    }

    /**
     * Maps rows of a caller-supplied query to HolderImages by position: id, user_id, group_id,
     * image_path, thumb_path, image_type, caption, timestamp, isVisible. That matches the
     * tbl_holder_image column order, with updated_at read as the timestamp, so a select * on that
     * table fits.
     */
    public ArrayList<HolderImages> getEventHolderImages(String query) {
        SQLiteDatabase db = this.getWritableDatabase();

        ArrayList<HolderImages> holderImages = new ArrayList<>();

        Cursor cursor = db.rawQuery(query, null);
        if (cursor.moveToFirst()) {
            do {
                HolderImages images = new HolderImages();

                images.setId(cursor.getInt(0));
                images.setUser_id(cursor.getInt(1));
                images.setGroup_id(cursor.getInt(2));
                images.setImage_path(cursor.getString(3));
                images.setThumb_path(cursor.getString(4));
                images.setImage_type(cursor.getString(5));
                images.setCaption(cursor.getString(6));
                images.setTimestamp(cursor.getString(7));
                images.setIsVisible(cursor.getInt(8));

                holderImages.add(images);

            } while (cursor.moveToNext());
        }

        return holderImages;
    }

    /**
     * Replaces the whole holder-image set. After the delete, the per-item lookup can only find
     * rows inserted earlier in this same loop, so a repeated id updates that row and the last copy
     * wins: ids 4, 9, 4 leave two rows, with id 4 holding the third item's values. The connection
     * is left open.
     */
    public void insertHolderImages(ArrayList<HolderImages> newData) {
        SQLiteDatabase db = this.getWritableDatabase();

        // The condition 1 is true for every row, so the table is emptied before the new set is
        // written.
        db.execSQL("delete from tbl_holder_image where 1");

        for (int i = 0; i < newData.size(); i++) {

            // id is INTEGER PRIMARY KEY here, so an explicit id from the model is stored as given
            // instead of an assigned one.
            Cursor cursor = db.rawQuery("select * from tbl_holder_image where id = " + newData.get(i).getId(), null);
            cursor.moveToFirst();

            ContentValues values = new ContentValues();

            values.put("id", newData.get(i).getId());
            values.put("user_id", newData.get(i).getUser_id());
            values.put("group_id", newData.get(i).getGroup_id());
            values.put("image_path", newData.get(i).getImage_path());
            values.put("thumb_path", newData.get(i).getThumb_path());
            values.put("image_type", newData.get(i).getImage_type());
            values.put("caption", newData.get(i).getCaption());
            values.put("updated_at", newData.get(i).getTimestamp());
            values.put("isVisible", newData.get(i).getIsVisible());

            if (cursor.getCount() == 0) {
                db.insert("tbl_holder_image", null, values);
            } else {
                db.update("tbl_holder_image", values, "id = " + newData.get(i).getId(), null);
            }
            cursor.close();
        }
    }
    /**
     * id is an autoincrement key; user_id is INTEGER while group_id is Text.
     */
    private String createHolderEvent() {
        return "create table if not exists tbl_holder_event(id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",user_id INTEGER " +
                ",group_id Text " +
                ",stall_name Text " +
                ",stall_number Text " +
                ",stall_info Text " +
                ",isVisible Text)";
    }

    /**
     * Column order matches getEventHolderImages' indexes, with updated_at holding what
     * insertHolderImages takes from the model's timestamp.
     */
    private String createHolderImage() {
        return "create table if not exists tbl_holder_image(id INTEGER PRIMARY KEY AUTOINCREMENT " +
                ",user_id INTEGER " +
                ",group_id Text " +
                ",image_path Text " +
                ",thumb_path Text " +
                ",image_type Text " +
                ",caption Text " +
                ",updated_at Text " +
                ",isVisible Text)";
    }
}
