/*
 * Holds URL bases and endpoint name strings for the app's web calls. As interface fields, all are
 * implicitly public static final constants, so any class can read them or implement the interface
 * and use them unqualified. Most entries are bare names with no slash, meant to be joined to a
 * base URL. A later block starts with a slash, and a few entries are full URLs built from
 * KONNECT_ME.
 */
package com.app.konnect.interfaces;

public interface Webkey {

    /**
     * Ends in a slash, so the upload paths built from it below start without one.
     */
    String KONNECT_ME = "http://app-server.example/";

    String SHUBH_VIVAAH = "http://matrimony-portal.example/";

    String WEB_URL = "https://www.app-server.example/api/v1/";
    String WEB_URL1 = "https://app-server.example/api/v2/";
    /**
     * SMS_URL ends with the dest_mobileno parameter, so the destination number goes right after
     * it, then SMS_URL_1, whose last parameter Message takes the text; the pieces fit together as
     * SMS_URL + number + SMS_URL_1 + message.
     */
    String SMS_URL = "http://203.0.113.10/blank/sms/user/urlsmstemp.php?username=SMS_USERNAME&pass=SMS_PASSWORD&senderid=SENDER_ID&&dest_mobileno=";
    String SMS_URL_1 = "&tempid=TEMPLATE_ID&response=Y&Message=";
    /**
     * Bare endpoint names follow; each has no leading or trailing slash and relies on the base's
     * trailing slash.
     */
    String VERIFYNUM = "verifyNum";

    String VERIFYPWD = "verifyPWD";

    String NEW_MEMBER = "newMember";

    String CHECK_NUMBER = "checkNum";
    String RESENDPWD = "resendPWD";

    String RELOGIN = "relogin";
    String ADD_ADMIN_DELETE_MEMBER = "deleteMembersOrMakeAdmin";

    String GET_MEMBERS = "getMembers";
    String GET_MEMBER_TEMP = "getMemForSms";
    String GET_SUB_GROUP_LIST = "getNativeGroup";
    String GET_IMP_NO = "getImportant";
    String GET_GROUP_LIST = "getSubGroup";
    String GET_GROUP_LIST_NATIVE = "getSubGroupNative";
    String GET_GROUP_LIST_FAMILY_COUNT = "getFamCount";
    String GetBusiNessGroup = "getBusinessGroup";

    /**
     * Update names, one per value; renaming a constant changes only the Java side, while the
     * string itself must stay as written.
     */
    String UPDATE_BASIC = "updateBasic";
    String UPDATE_CONTACT = "updateContact";
    String UPDATE_EDUCATION = "updateEdu";
    String UPDATE_PHOTO = "updatePhoto";
    String SEARCH_BIODATA = "searchBiodata";
    String NEW_NUMBER = "newNum";
    String UPDATE_NUMBER = "updateNum";
    String UPDATE_ABOUT = "updateAbout";
    String UPDATE_FAMILY = "updateFamily";
    String UPDATE_OTHER = "updateOther";
    String UPDATE_BUSINESS = "updateBusiness";
    String UPDATE_ADDRESS = "updateAddress";

    String GET_FAMILY = "getFamily";
    String UPDATE_DATES = "updateDates";

    String GET_PRIVACY = "getUserPrivacy";
    String UPDATE_PRIVACY = "updatePrivacy";

    String OPENFIRE_GROUP_CONFIG = "addUserInGroup";

    String SEND_CHAT = "sendChat";
    /**
     * GET_CHAT and GETCHAT hold the same string, so either reaches the same endpoint; changing one
     * does not change the other.
     */
    String GET_CHAT = "getChat";
    String GETCHAT = "getChat";
    String INSERTCHAT = "insertChat";
    String INSERTGALLERY = "insertGallery";
    String GETGALLERY = "getGallery";
    String DELETE_PHOTO_IN_GALLERY = "deleteGallery";
    String GET_EVENT = "getEvent";
    String UPDATE_EVENT = "updateEvent";
    String GETGROUP = "getGroup";
    String GETUSER = "getUser";

    String UPDATE_BOIDATA_BASIC = "updateBiodataBasic";
    String UPDATE_BOIDATA_BASIC_1 = "updateBiodataContact";
    String UPDATE_BOIDATA_EDUCATION = "updateBiodataEdu";
    String UPDATE_BOIDATA_ASTRO = "updateBiodataAstro";
    String UPDATE_BOIDATA_PARTNER_PREF = "addPartnerPreference";
    String UPDATE_BOIDATA_MATERNAL_FAMILY = "updateBiodataMatFamily";
    String UPDATE_BOIDATA_FAMILY_BUSINESS = "updateBiodataFamBus";
    String UPDATE_BOIDATA_FAMILY = "updateBiodataFamily";
    String UPDATE_BOIDATA_PROFESSIONAL = "updateBiodataPro";
    String UPDATE_BOIDATA_ABOUT = "updateBiodataAbout";
    String UPDATE_BOIDATA_HOBBY = "updateBiodataHobby";
    String UPDATE_BOIDATA_LIFE_STYLE = "updateBiodataLife";
    String DELETE_BIODATA = "deleteBiodata";
    String BIODATA_PIC = "updateBiodataPic";

    String SET_MAT_FAMILY = "setMatFamily";

    String GET_TIPS = "getTips";
    String GET_PHOTO = KONNECT_ME + "uploads/users/";
    String GET_EVENT_PHOTO = KONNECT_ME + "uploads/event/";
    String GET_TIPS_PHOTO = KONNECT_ME + "uploads/tips/";

    String GET_FAMILY_PHOTO = KONNECT_ME + "uploads/family/";

    /**
     * GROUP_MEMBER_INFO and GROUP_INFO both equal groupInfo, and editing one leaves the other as
     * it was.
     */
    String GROUP_MEMBER_INFO = "groupInfo";
    String FAMILY_SMS = "familySms";
    String SEARCH_DATA = "searchData";
    String SEARCH_DATA_DEMO = "searchDataDemo";
    String GROUP_INFO = "groupInfo";
    String GROUP_SMS = "groupSms";
    String COMMITTEE_SMS = "committeeSms";
    String EVENT_SMS = "eventSms";
    String GROUP_COMMITTEE_INFO = "groupComInfo";
    String GROUP_FAMILY_INFO = "groupFamInfo";
    String DELETE_STALL_PICS = "deleteStallPic";
    String UPLOAD_STALL_PICS = "uploadStallPics";
    String UPDATE_STALL_INFO = "updateStallInfo";
    String GET_NEW_TOKEN = "getNewToken";
    /**
     * GET_STALL and GET_STALL_INFO both equal getStallInfo, so they are separate constants with
     * one value.
     */
    String GET_STALL = "getStallInfo";
    String BESNA_LIST = "getPost";
    String BESNA_ADD = "newPost";
    String BESNA_DELETE = "deletePost";
    String GET_STALL_INFO = "getStallInfo";
    String SEND_IMAGE = "sendImage";
    String GET_MEM_BUSINESS = "getMemBusiness";

    String GET_MY_BIODATA = "getMyBiodata";
    String GET_MY_USER = "getProfileFamily";
    String GET_BIODATA = "getBiodata";
    String SEND_REQUEST = "sendRequest";
    String ALL_REQUEST = "allRequests";
    String REQUEST_ACTION_BIODATA = "requestAction";
    String RECENT_VIEWER = "getBiodataViews";

    String GET_ALL_BIODATA = "getALLBiodata";
    String GET_SMS_HISTORY = "getSmsHistory";

    String DELETE_CHAT = "deleteChat";
    String GET_NEWS_FEED = "getNewsfeed";

    String BATCH_LIST = "getBatchList";

    String GET_ADMIN_ROLES = "getAdminRoles";
    String ADMIN_LIST = "adminList";
    String ADMIN_ADD_DELETE = "addDeleteAdmin";
    String ADMIN_UPDATE_PERSONAL = "adminUpdatePersonal";
    String ADMIN_UPDATE_PROFESSIONAL = "adminUpdateProfessional";

    String WEB_URL_BDAY_ANNI_LIST = "getRemindersUser";

    String UPCOMING_REMINDER = "getUpcomingReminder";

    String API_EVENT_ATTENDING = "";

    /**
     * From here most values start with a slash, unlike the names above; GETADS is /getads while
     * GETAds is getAds, so the two differ in both slash and case.
     */
    String GETADS = "/getads";
    String GETAds = "getAds";
    String CALLADVERTISEMENT = "/callAdvertisement";
    String SEARCHDATA = "/searchData";
    String NEWUSERDETAILS = "/newUserDetails";
    String UPDATEUSERPROFILE = "/updateUserProfile";
    String GETPROFILE = "/getProfile";
    String UPDATEDEVICE = "/updateDevice";
    String GETFAMILYDETAILS = "/getFamilyDetails";
    String INSERTFAMILYDETAILSNEW = "/insertFamilyDetailsNew";
    String GETMYPRIVACY = "/getMyPrivacy";
    String SUBMITPRIVACY = "/submitPrivacy";
    String GETPRIVACYLIST = "/getPrivacyList";
    String GETNEWSDETAILS = "/getNewDetails";
    String GETEVENTS = "/getEvents";
    String GETGROUPDETAILS = "/getGroupdetails";
    String SUBGROUPDETAILS = "/subGroupDetails";
    String INSERTNEWDETAILS = "/insertNewDetails";
    String GETTESTIMONIAL = "/getTestimonial";
    String POSTTESTIMONIAL = "/postTestimonial";
    String GETFAMILYRELATION = "/getFamilyRelation";
    String INSERTFAMILYRELATION = "/insertFamilyRelation";
    String CHANGENUMBER = "/changeNumber";
    String UPDATENUMBER = "/updateNumber";
    String GETALLMEMBER = "/getAllMember";
    String UPDATEIMAGES = "/updateImages";
    String ADDNEWNUMBER = "/addNewNumber";
    String UPLOADPHOTO = "/uploadPhoto";
    String GETEVENTFEATURE = "/getEventFeature";
    String GETEVENTHOLDERIMAGES = "/getEventHolderImages";
    String GETADMINSMS = "/getAdminSMS";
    String GETADMINPHOTO = "/getAdminPhoto";
    String GETHOLDEREVENTINFO = "/getHolderEventInfo";
    String GETIMPORTANTDETAILS = "/getImportantDetails";
    String SENDFAMILYSMS = "/sendFamilySMS";
    String SENDGROUPSMS = "/sendGroupSMS";
    String GETADMINFAMILYSMS = "/getAdminFamilySMS";
    String GETREMINDER = "/getReminder";
    String UPLOADHOLDERIMAGE = "/uploadHolderImage";
    String INSERTSMSEVENT = "/insertSMSEvent";
    String ADDMEMBER = "/addMember";
    String SENDBUYNOW = "/sendBuyNow";
    String APPLYEVENT = "/applyEvent";
    String ADDUSERGROUP = "/addUserGroup";
    /**
     * Unlike its neighbours, GETHTML has no leading slash, so it joins a base the same way as the
     * bare names above.
     */
    String GETHTML = "getHtml";
    String ADDEVENT = "/addEvent";
    String GETIMAGESINGLEEVENT = "/getImageSingleEvent";
    String SUBMITHOLDERINFO = "/submitHolderInfo";

}
