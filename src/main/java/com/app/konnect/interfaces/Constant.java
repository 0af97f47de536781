/*
 * Collects shared string and number constants in one interface so any class can refer to them by
 * name instead of repeating literals. The values fall into groups by their names: base addresses
 * for remote calls, key names, table and column names, preference keys, storage folder paths,
 * column type names and numeric-looking notification codes. As interface fields, each is
 * implicitly public, static and final, so a class reads them as Constant.NAME or by implementing
 * the interface. Many names hold the same text, so two different constants can denote one and the
 * same key.
 */
package com.app.konnect.interfaces;

public interface Constant {

    /**
     * The two image bases end with a slash, so a file name can be appended directly, as in base +
     * "a.jpg", with no separator added; the first address has no trailing slash and names a full
     * script.
     */
    String SERVER_URL = "http://10.0.2.2/gcm_server_php/register.php";
    String GET_SLIDER_PHOTO = "http://www.media-portal.example/uploads/slider/";
    String IMAGE_WEB = "http://www.photo-store.example/";



    // Key constants
    String SLIDER_TYPE="slider_type";
    String GROUP_NAME="group_name";
    String PROFILE_IMAGE="profile_image";
    String TYPE="type";
    String USER_ID = "user_id";
    String OLD_USER_APP = "old_user_app";

    String CODE = "code";
    String MESSAGE = "message";

    /**
     * These three ints read together as hour 10, minute 0, second 1, that is 10:00:01. Primitive
     * and String constants with literal values are compile-time constants, so their values are
     * copied into each class that uses them; a changed value only takes effect once those classes
     * are recompiled too.
     */
    int CRON_EVENT_HH = 10;
    int CRON_EVENT_MM = 0;
    int CRON_EVENT_SS = 1;
    String EVENT_PLACE = "event_place";
    String EVENT_START_DATE_TIME = "event_start_date_time";
    String EVENT_END_DATE_TIME = "event_end_date_time";
    String IS_VISIBLE = "isVisible";

    /**
     * Short keys of two to eight characters. The P_D_ group all begin with "d_", and P_DEVICE
     * holds "device", the same text as DEVICE further down, so either name yields the same key.
     */
    String P_NUM = "num";
    String P_PWD = "pwd";
    String P_AUTH = "auth";
    String P_ID = "id";
    String P_DETAILS = "details";
    String P_APP_VER = "app_ver";

    String P_DEVICE = "device";

    String P_D_ID = "d_id";
    String P_D_NAME = "d_name";
    String P_D_VER = "d_ver";
    String P_D_AUTH = "d_auth";
    String P_D_TYPE = "d_type";
    String U_id = "u_id";


    String HTML_FILTER="filter";
    String GROUPHOMEVIEW="grouphomeview";


    /**
     * These camelCase values are distinct strings from the snake_case ones used elsewhere: ISADMIN
     * is "isAdmin" while IS_ADMIN is "is_admin", and ISMEMBER is "isMember" while IS_MEMBER is
     * "is_member". String comparison is case-sensitive and exact, so the two forms never match one
     * another.
     */
    String ISGUIDE="isGide";
    String ISMEMBER="isMember";
    String ISADMIN="isAdmin";
    String ISADV="isAdv";
    String MUTESTATUS="muteStatus";
    String DEFAULTSTATUS="defaultStatus";

    /**
     * A relative path that starts with a slash, so it can be appended to a base directory string;
     * the leading dot on the last segment marks a hidden entry on Unix-like file systems.
     */
    String KONNECT_PRODUCT_PATH="/Konnect/.productPath";

    String PROFESSIONAL_MEMBER="professional_member";


    /**
     * BUSI_IOS_IMAGE holds "IOS_image" while IOS_IMAGE below holds "ios_image"; under exact
     * matching these are two separate keys. BUSI_AND_IMAGE and AND_IMAGE, by contrast, hold the
     * same text "and_image".
     */
    String BUSI_AND_IMAGE="and_image";
    String BUSI_IOS_IMAGE="IOS_image";
    String BUSI_ID="businesses_id";
    String BUSI_NAME="businesses_name";
    String BUSI_CREATED_AT="created_at";
    String BUSI_UPDATE_AT="updated_at";
    String BUSI_DELETE_AT="deleted_at";
    String BUSI_IS_VISIBLE="isVisible";

    String TBL_BUSINESS_TYPE ="tbl_business_type";
    String ICON="icon";

    String LOGOUT="LOG_OUT_ME";
    String MOBILE_NO="mobile_no";
    String NUMBER="number";
    String MOBILE_OTHER="mobile_other";
    String OTHER="other";

    String ADS_TIME_START="time_start";
    String ADS_TIME_END="time_end";
    String ADS_IMAGE_PATH="image_path";
    String ADS_NUMBER="number";

    String ADS_CREATED_AT="created_at";
    String ADS_UPDATE_AT="updated_at";
    String ADS_DELETE_AT="deleted_at";


    /**
     * ID, P_ID, CHAT_ID, HTML_ID, COLUMN_ID and DROP_ID all hold "id", and NAME, ADS_NAME,
     * NAME_SMALL, CHAT_NAME, HTML_NAME and COLUMN_NAME all hold "name". Used as keys in one map or
     * row, such names address the same slot, and changing one constant's text does not change the
     * others.
     */
    String ID="id";
    String ADS_ID="ads_id";
    String NAME="name";
    String ADS_NAME="name";


    String ADMIN_USER_ID="admin_user_id";


    String NAME_SMALL="name";


    String ADMIN_EDIT_PROFILE_ID="pre_admin_edit_profile_id";
    String IS_ADMIN_EDIT_PROFILE="pre_is_admin_edit_profile";




    /**
     * The trailing underscore lets an identifier be appended without a separator: with 42 appended
     * the result is "pref_custom_group_name_42". PREF_BIODATA_USER_PIC_LIST1 to LIST3 differ only
     * in their final digit.
     */
    String CUSTOM_GROUP_NAME_="pref_custom_group_name_";
    String PREF_BIODATA_USER_PIC_LIST1="pref_bioadta_user_pic_list1";
    String PREF_BIODATA_USER_PIC_LIST2="pref_bioadta_user_pic_list2";
    String PREF_BIODATA_USER_PIC_LIST3="pref_bioadta_user_pic_list3";

    String IS_SHARE_IMAGES="is_share_images";




    /**
     * The static modifier adds nothing here, since interface fields are static and final anyway.
     * PREF_EVENT_DATE starts with an underscore, so text placed in front of it joins directly, as
     * in "7" + it giving "7_pref_event_date".
     */
    static String ACTION = "action";

    static String PREF_EVENT_DATE="_pref_event_date";



    //Db Constants
    int DATABASE_VERSION = 3;

    String IS_PROFILE="is_profile";

    String GROUP_TYPE_ID="group_type_id";
    /**
     * The CHAT_ and PHOTO_ names repeat generic column texts ("id", "user_id", "created_at",
     * "isVisible" and so on), so the same column text is reachable under several constant names.
     */
    String CHAT_ID="id";
    String CHAT_USER_ID="user_id";
    String CHAT_GROUP_ID="group_id";
    String CHAT_NAME="name";
    String CHAT_DELETE_AT="deleted_at";
    String CHAT_UPDATE_AT="updated_at";
    String CHAT_CREATED_AT="created_at";
    String CHAT_EVENT_ID="event_id";
    String CHAT_MOBILE_NO="mobile_no";
    String CHAT_IS_VISIBLE="isVisible";
    String CHAT_COMMENTS="comments";

    String PHOTO_ID="photo_id";
    String PHOTO_USER_ID="user_id";
    String PHOTO_EVENT_ID="event_id";
    String PHOTO_CREATED_AT="created_at";
    String PHOTO_UPDATE_AT="updated_at";
    String PHOTO_DELETE_AT="deleted_at";
    String PHOTO_IMAGE_PATH="image_path";
    String PHOTO_CAPTION="caption";
    String PHOTO_IS_VISIBLE="isVisible";


    /**
     * The tag text and the table name are ordinary constants; TBL_HTML_PAGES mixes cases, and
     * exact string matching is case-sensitive, so it must be used exactly as written.
     */
    String TAG = "KOONECT APP";
    String TBL_HTML_PAGES = "tbl_HtmlPages";


    String HTML_ID="id";
    String HTML_URL="html_url";
    String HTML_NAME="name";
    String HTML_PHOTO="photo";
    String HTML_TYPE="type";
    String HTML_FILE_PATH="html_file_file";
    String HTML_GROUP_ID="group_id";



    String FAX_NUMBER="fax_number";
    String LANDLINE_NUMBER="landline_number";
    String EMAIL="email";


    String EVENT_ATTENDEE="event_attendee";


    String TBL_CAST="tbl_cast";
    String CAST_ID="cast_id";
    String CAST="cast";


    String NEW_MOBILE_NO="new_mobile_no";

    String IS_ADMIN="is_admin";



    String IS_SUPER_GROUP = "isSuperGroup";
    String SUPER_ID = "super_id";

   String PREF_NAME = "pref_name";


    String TBL_INTERESTED_IN = "tbl_interested_in";

    String TBL_SUB_EDUCATION = "tbl_sub_education";
    String SPECIALISATION = "specialisation";
    String GRADUATION = "graduation";
    String GRADUATION_CLG = "graduation_clg";
    String ROLE_IN_COMPANY = "role_in_company";
    String HONOURS_AWARDS = "honours_Awards";
    String TBL_EDUCATION = "tbl_education";

    String TBL_CONTACT_PHONE = "tbl_contact_phone";

    /**
     * Upper-case prefix with a trailing underscore, so an id appended to it forms a distinct key
     * per value, for example "CHAT_MSG_5".
     */
    String PREF_CHAT_MSG_ = "CHAT_MSG_";

    String PROFILE_THUMB = "profile_thumb";
    String VERSION_NOTY_DATE = "pre_version_date";

    String REMINDER_NOTY = "reminder_noty";
    String REMINDER_NOTY_DATE = "reminder_noty_date";
    String PREF_BATCH_LIST_DETAIL = "pref_batch_list_details";


    String PRE_USERINFO = "pre_userinfo ";
    String PRE_MOBILENO = "pre_mobileno";

    String PLACE = "place";
    String PROFILE_DATA1 = "profile_data";

    String COUNT = "count";

    //google CM SENDER ID
    String SENDER_ID = "YOUR_GCM_SENDER_ID";

    String TBL_NOTIFICATION = "tbl_notification";
    String NOTIFY_DETAILS = "notify_details";
    String NOTIFY_DATE_TIME = "notify_date_time";
    String NOTIFY_ID = "notify_id";
    String NOTIFY_TYPE = "notify_type";
    String NOTIFY_READ = "notify_read";
    String NOTIFY_GROUP_ID = "notify_group_id";
    String NOTIFY_GROUP_SUB_ID = "notify_group_sub_id";
    /**
     * The read state is stored as the text "yes" or "no", not as a boolean, so a test for it must
     * compare strings, for example NOTIFY_READ_YES.equals(value).
     */
    String NOTIFY_READ_YES = "yes";
    String NOTIFY_READ_NO = "no";
    String USER_GROUP_DATA = "user_group_data";


    String TBL_POST_TYPE = "tbl_post_type";

    String BUSINESS_INFO = "business_info";


    String STALL_INFO = "stall_info";
    String STALL_NAME = "stall_name";
    String STALL_NUMBER = "stall_number";



    String TBL_PRIVATE_EVENT_IMAGE = "tbl_private_event_image";
    String TBL_PRIVATE_EVENT = "tbl_private_event";
    String TBL_HOLDER_EVENT = "tbl_holder_event";
    String TBL_HOLDER_IMAGE = "tbl_holder_image";

    String TBL_ADVERTISEMENT = "tbl_advertisement";

    String TBL_EVENTS = "tbl_events";
    String E_id = "e_id";

    String TBL_SUB_CAST = "tbl_sub_cast";




    /**
     * COLUMN_USER_ID and COLUMN_RELATION_ID hold the same texts as USER_ID and RELATION_ID;
     * APP_VERIFY_KEY is the key name and APP_VERIFY_KEY_VAL the value paired with it.
     */
    String COLUMN_USER_ID = "user_id";
    String COLUMN_RELATION_ID = "relation_id";
    String APP_VERIFY_KEY = "app_verify_key";
    String APP_VERIFY_KEY_VAL = "YOUR_APP_VERIFY_KEY";
    String TBL_FAMILY = "tbl_family";

    String TBL_GROUP = "tbl_group";



    String TIME_STAMP = "time_stamp";


    String PROFESSION = "profession";
    String OFFICE_NUMBER = "office_number";
    String PRODUCT_ID = "product_id";
    String PRODUCTS_SERVICES = "products_services";


    String ACTIVITY_TYPE = "activity_type";

    //send sms
    String SMS_SENDER = "sms_sender";
    String SMS_TEXT = "sms_text";
    String START_DATE_TIME = "start_date_time";
    String END_DATE_TIME = "end_date_time";
    String NATIVE_PLACE = "native_place";
    String HIDDEN_FIELD = "hidden_field";

    String DATA = "data";


    String COLUMN_NAME = "name";
    String COLUMN_MOBILE_NO = "mobile_no";

    String COLUMN_PROFILE_IMAGE = "profile_image";
    String COLUMN_PROFILE_THUMB = "profile_thumb";


    String COLUMN_ISVISIBLE = "isVisible";

    String COLUMN_BLOOD_GROUP = "blood_group";

    String COLUMN_DATE_OF_BIRTH = "date_of_birth";
    String COLUMN_MAT_SURNAME = "mat_surname";
    String COLUMN_EDUCATION = "education";
    String COLUMN_SEX = "sex";
    String COLUMN_MARITAL_STATUS = "marital_status";

    String COLUMN_IS_HIDE_NUM = "is_hide_num";
    String COLUMN_CREATED_AT = "created_at";
    String COLUMN_UPDATE_AT = "updated_at";
    String COLUMN_DELETE_AT = "deleted_at";

    String EDUCATION_ID = "education_id";
    String EDUCATION = "education";

    String COLUMN_ID = "id";

    String FILE_PATH = "file_path";

    String TIMESTAMP = "timestamp";
    String DETAIL = "detail";
    String START_DATE = "start_date;";

    String AGE = "age";

    String EVENTS_IMAGE = "events_image";
	String SOUND_VAL = "sound_val";
	String VIBRATE_VAL = "vibrate_val";

	String BATCH_NO = "batch_no";

    //events database column name
    String EVENT_ID = "event_id";
    String EVENT_USER_ID = "event_user_id";
    String EVENT_GROUP_ID = "event_group_id";

    String EVENT_NAME = "event_name";
    String EVENT_TYPE = "event_type";

    String EVENT_PHOTO = "event_photo";

    String EVENT_DETAILS = "event_details";
    String EVENT_LONGITUDE = "event_longitude";
    String EVENT_LATITUDE = "event_latitude";
    String EVENT_IMAGE = "event_image";
    String EVENT_IS_VISIBLE = "event_is_visible";
    String EVENT_CREATED_AT = "event_created_at";
    String EVENT_UPDATE_AT = "event_update_at";
    String EVENT_DELETE_AT = "event_delete_at";

    String AND_IMAGE = "and_image";
    String IOS_IMAGE = "ios_image";

    String EVENT_DETAIL = "event_detail";
    String NOT_SHARED = "NOT SHARED";


    String EMAIL_ID = "email_id";

	//Sharedpreferences
    String PRE_LATEST_CHAT_ID="per_latest_chat_id";

    String PREF_EVENT_DETAILS = "pref_event_detail";
    String PRE_LATEST_ID = "pre_latest_id";
	String PRE_LATEST_IMAGE="pre_latest_image";

    String GROUP_DETAIL = "group_detail";


    String PREF_FAMILY_DETAILS = "pref_family_detail";
    String PREF_TIPS_DETAIL = "pref_tips_details";

    String PREF_PROFILE_COUNT = "pref_profile_count";
    String FAMILY_DATA = "family_data";
    String FAMILY_RESPONSE = "family_response";
    String TIPS_CREATED_AT = "created_at";
    String TIPS_DELETE_AT = "deleted_at";
    String TIPS_UPDATE_AT = "updated_at";
    String TIME_START = "time_start";
    String TIME_END = "time_end";
    String ADV_DATE = "adv_date";
    String PREF_ADMIN_TYPE = "pref_admin_type";
    String IS_MEMBER = "is_member";

    String PREF_USER_DETAILS = "pref_user_detail";
    String PREF_FAMILY_DATE = "pref_family_date";

    String DOWNLOADED = "downloaded";
    String PREF_IMP_NO_DETAILS = "pref_imp_no_details";
    String OTHER_DETAIL = "other_detail";
    String OTHER_GROUP = "other_group";
    String GROUP_TYPE = "group_type";
    String GROUP_IMAGE = "group_image";
    String GROUP_ABOUT = "group_about";
    String PREF_GROUP_CONTACT_NO = "pref_group_contact_no";
    String PREF_GROUP_EMAIL = "pref_group_contact_email";

	String PREF_GROUP_ABOUT = "pref_group_contact_about";
    String PREF_GROUP_ADDRESS = "pref_group_contact_address";

    String PREF_Group_Busi = "pref_group_busi";

    String PREF_USER_MOBILE_NO = "pref_user_mobile_no";
    String GROUP_CASTE = "group_caste";
    String PREF_SMS_HISTORY_DETAIL = "pref_sms_history_details";


    String PREF_GROUP_INFO_DETAILS = "PREF_GROUP_INFO_DETAILS";

    /**
     * The two thumbnail markers are different strings: "thumb_" and "_th". A name built with the
     * first, such as "thumb_a.jpg", does not contain the second, so a test for one marker does not
     * match the other.
     */
    String IMAGE_ADD_THUMB = "thumb_";
    String IMAGE_CHECK_THUMB = "_th";



    /**
     * Folder paths start with a slash so they append to a base directory; the segments that start
     * with a dot are hidden on Unix-like file systems. KONNECT_ADS_PATH does not begin with
     * KONNECT_PATH, so it resolves to a different folder tree under the same base.
     */
    String KONNECT_PATH = "/Konnect";
    String KONNECT_ADS_PATH = "/.ads/.konnect";
    String KONNECT_FILE_PATH = "/Konnect/.file";
    String KONNECT_PATH_GALLERY = "/Konnect/.share";
    String FILTER="filter";
    String GROUP_ID="group_id";
    String IMAGE_DATA="image_data";
    String IS_ADMIN_GALLERY="is_admin_gallery";


    String VERSION="version";

    /**
     * SQL type names are case-insensitive, so "INTEGER", "Text" and "Blob" work as column types
     * whatever their casing.
     */
    String COLUMN_TYPE_INT = "INTEGER";
    String COLUMN_TYPE_TEXT = "Text";
    String COLUMN_TYPE_BLOB = "Blob";


    //group type
    String GROUP_TYPE_1 = "Clubs";
    /**
     * Six display labels, numbered one to six by their constant names, each held as plain text
     * rather than as a code.
     */
    String GROUP_TYPE_2 = "Community";
    String GROUP_TYPE_3 = "Corporates";
    String GROUP_TYPE_4 = "Educational";
    String GROUP_TYPE_5 = "Organisation";
    String GROUP_TYPE_6 = "Private";

    /**
     * Notification kinds are numbered "1" to "15" as strings, each value distinct. Because they
     * are strings, "10" and "1" must be compared with equals, and ordering them as text would put
     * "10" before "2".
     */
    String NOTIFY_TYPE_BESNA = "15";
    String NOTIFY_TYPE_BIODATA_ACCEPT = "14";
    String NOTIFY_TYPE_BIODATA_SEND = "13";
    String NOTIFY_TYPE_BIODATA_APPV = "12";
    String NOTIFY_TYPE_TIPS = "11";

    String NOTIFY_TYPE_UPCOMING_EVENT = "10";
    String NOTIFY_TYPE_PLACE_VISIT = "9";
    String NOTIFY_TYPE_WORK_DONE = "8";
    String NOTIFY_TYPE_SAMAAJ_RATNA = "7";
    String NOTIFY_TYPE_REMINDER = "6";
    String NOTIFY_TYPE_DOWNLAOD = "5";
    String NOTIFY_TYPE_OTHER = "4";
    String NOTIFY_TYPE_GALLERY = "3";
    String NOTIFY_TYPE_EVENT = "2";
    String NOTIFY_TYPE_CHAT = "1";



    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";

    /**
     * Each search category has a matching FLAG key and COUNT key, seven of each, so name, family,
     * gotra, blood, bus, add and num each get one flag key and one count key.
     */
    String PREF_SEARCH_RESULT_WORD = "pref_search_keyword";
    String PREF_SCROLLVIEW_STATUS = "pref_scrollview_status";

    String PREF_SEARCH_RESULT_NAME_FLAG = "pref_search_name_flag";
    String PREF_SEARCH_RESULT_FAMILY_FLAG = "pref_search_family_flag";
    String PREF_SEARCH_RESULT_GOTRA_FLAG = "pref_search_gotra_flag";
    String PREF_SEARCH_RESULT_BLOOD_FLAG = "pref_search_blood_flag";
    String PREF_SEARCH_RESULT_BUS_FLAG = "pref_search_bus_flag";
    String PREF_SEARCH_RESULT_ADD_FLAG = "pref_search_add_flag";
    String PREF_SEARCH_RESULT_NUM_FLAG = "pref_search_num_flag";


    String PREF_SEARCH_RESULT_NAME_COUNT = "pref_search_name_count";
    String PREF_SEARCH_RESULT_FAMILY_COUNT = "pref_search_family_count";
    String PREF_SEARCH_RESULT_GOTRA_COUNT = "pref_search_gotra_count";
    String PREF_SEARCH_RESULT_BLOOD_COUNT = "pref_search_blood_count";
    String PREF_SEARCH_RESULT_BUS_COUNT = "pref_search_bus_count";
    String PREF_SEARCH_RESULT_ADD_COUNT = "pref_search_add_count";
    String PREF_SEARCH_RESULT_NUM_COUNT = "pref_search_num_count";


    /**
     * ADV_NUMBER holds "avd_number", while ADS_NUMBER and NUMBER hold "number"; these are
     * different keys.
     */
    String ADV_NUMBER = "avd_number";
    String PREF_IS_ADMIN_FROM_PANEL = "pref_is_admin_from_panel";
    String PREF_PRIVACY_DETAILS = "pref_privacy_details";
    String PREF_MATRIMONY_SPONSORED_BY = "pref_matrimony_sponsored_by";
    String PREF_MATRIMONY_SPONSORED_FLAG = "pref_matrimony_sponsored_flag";
    String LATEST_DATE_ADS="latest_date_ads";
    String TOKEN="token";
    String IS_START_NEW_APP = "is_start_new_app";
    String DAILY_TOKEN = "DAILY_TOKEN_DATE";
    String LATEST_DATE_FAMILY="latest_date_family";
    String LATEST_DATE="latest_date";
    String LATEST_ID="latest_id";

    String FIRST_ADS_LOAD = "FIRST_ADS_LOAD";
    String CITY = "city";


    String P_VER = "ver";
    String IMAGE="image" ;
    String PHOTO="photo" ;
    String USER_PHOTO="photo" ;

    String ACTIVITY="activity";
    String TEXT="text";
    String CAPTION="caption";
    String TOUCH_COUNT="touch_count";
    String IMAGE_PATH="image_path";
    String IMAGE_TYPE="image_type";
    String IMAGE_NAME="image_name";

    String IMAGES="images";

    String PRIVACY="privacy";
    String THUMB_PATH="thumb_path";



    String DATE="date";
    String DATETIME="datetime";


    String DATE_TIME="date_time";
    String USER_NAME="user_name";
    String DESCRIPTION="description";


    String HOBBIES = "hobbies";
    String FACEBOOK="facebook";
    String LINKDIN="linkdin";
    String TWITTER="twitter";




	String TBL_CHAT = "tbl_testimonials";
    /**
     * The table-name constants each hold a single table name; TBL_CHAT's text is
     * "tbl_testimonials", and that is the table it names.
     */
    String TBL_PHOTO = "tbl_photo";

    String TBL_FAMILY_RELATION = "tbl_family_relation";

    String TBL_ROLE_IN_COMP="tbl_role_in_company";

    String FATHER_NUM = "father_num";

    String ISVerify="isVerify";


    //Biodata key
    String PREF_BIODATA_ID = "pref_biodata_id";
    String PREF_BIODATA_LOGIN = "pref_biodata_login";
    String PREF_BIODATA_IS_CREATE = "pref_is_biodata_created";
    String PREF_BIODATA_CREATED = "pref_biodata_created";
    String PREF_BIODATA_USER_PIC = "pref_bioadta_user_pic";
    String PREF_MY_BIODATA = "pref_my_biodata";
    String PREF_MUTE_SOUND = "pref_mute_sound";
    String PREF_NOTIFICATION_VIBRATE = "pref_notification_vibrate";
    String PREF_NOTOFICATION_SOUND = "pref_notification_sound";


    //notification data
    String PRE_LATEST_EVENTS = "pre_latest_evens";

    String LOCAT_NOTIFICATION_STATE = "local_noti_state";
    String LOCAT_NOTIFICATION_PIC_STATE = "local_noti_pic_state";

    String IS_START_UP = "is_start_up";
    String IS_REGISTRATION="is_registration";

    String START_DB_CONN = "start_db_conn";

	String DEVICE_AUTH ="device_auth";
	String HOME_ADDRESS = "home_address";

	String IS_BUY_PAYMENT = "isBuyPayment";
	String SPONSER_ID ="sponser_id";
	String DEVICE_ID ="device_id";
	String DEVICE_TYPE ="device_type";
	String BUSINESS_PRODUCT ="business_product";
	String OFFICE_ADDRESS = "office_address";
	String OFFICE_ADDRESS2 = "office_address2";
    String DATE_OF_BIRTH = "date_of_birth";


    String YEAR_FROM_TO ="year_from_to";


    String DEVICE="device";
    String UPDATED_AT="updated_at";



    /**
     * DROP_TITLE and DROP_TITLE_CAP differ only in the case of the first letter ("title" and
     * "Title"), so exact lookups treat them as two keys; DROP_ORDER holds "edu_order".
     */
    String DROP_TITLE="title";
    String DROP_TITLE_CAP="Title";
    String DROP_CREATED_AT="created_at";
    String DROP_IS_VISIBLE="isVisible";
    String DROP_ORDER="edu_order";
    String DROP_ID="id";
    String DROP_UPDATE_AT="updated_at";
    String DROP_DATE="drop_date";
    String DROP_MAX_DATE="drop_max_date";

    String WEBSITE="website";
    String NATIVE_ADDRESS = "native_address";
    String BLOOD_GROUP = "blood_group";
    String DESIGNATION= "designation";


    String SECTOR = "sector";

    String IS_HIDE_NUM = "is_hide_num";

    String PREF_PRIVACY="pref_privacy";



    /**
     * ADS_GROUP_ID, ADS_IS_VISIBLE, ADS_USER_ID and ADS_WEBSITE hold the same texts as GROUP_ID,
     * IS_VISIBLE, USER_ID and WEBSITE.
     */
    String ADS_GROUP_ID="group_id";
    String ADS_EXL_GROUP="excluded";
    String ADS_IS_VISIBLE="isVisible";
    String ADS_USER_ID="user_id";
    String ADS_MAX_DATE="ads_max_date";
    String ADS_PREF="pref";
    String ADS_GRADE="grade";
    String ADS_WEBSITE="website";


    String BUSINESS="business";
    String BUSINESS_NAME="business_name";
    String BIRTH_DATE="birth_date";
    String INTERESTED_IN="interested_in";

    /**
     * Plain one-word keys; GRADE repeats ADS_GRADE, TITLE repeats DROP_TITLE, and MAT_SURNAME, SEX
     * and MARITAL_STATUS repeat the matching COLUMN_ texts.
     */
    String ABOUT="about";
    String ANNIVERSARY_DATE="anniversary_date";
    String CASTE="caste";
    String COMMENTS="comments";
    String DETAILS="details";
    String FAVOURITE_QUOTE="favourite_quote";
    String GENERATE_TOKEN_DATE="generate_token_date";
    String GOTRA="gotra";
    String GRADE="grade";
    String GROUP_USER_ID="group_user_id";
    String MARITAL_STATUS="marital_status";
    String MAT_SURNAME="mat_surname";
    String RELATION_ID="relation_id";
    String SEX="sex";
    String START_DATE_PREF="START_DATE_PREF";
    String STATE="state";
    String STREAM="stream";
    String TITLE="title";

}
