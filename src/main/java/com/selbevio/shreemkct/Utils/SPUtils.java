/*
 * Holds the string keys for stored user and app state, such as member profile fields, login and
 * remember-me flags, install details and the notification count. Most keys carry an "sp_" prefix,
 * but a few do not, for example "IsPaymentSuccess", "DOB", "bytecode" and "notification_count". A
 * single SPUtils object is created when the class loads, and a Context is kept in a static field
 * shared by every caller.
 */
package com.selbevio.shreemkct.Utils;

import android.content.Context;

public class SPUtils {
    public static String Member_ID = "sp_Member_id";
    public static String USER_FORM_NUMBER = "sp_user_form_id";

    public static String USER_INFO = "sp_userinfo";
    public static String REMEMBER_USER_INFO = "sp_remember_userinfo";
    public static String USER_CURRENTSESS = "sp_currentSess";
    public static String DeviceToken = "sp_DeviceToken";
    public static String MemberIsPaymentSuccess = "IsPaymentSuccess";
    public static String MemberIsProfileUpdate = "IsProfileUpdate";
    public static String MemberMaritalStatus = "sp_MemberMaritalStatus";
    public static String MemberMobileNo = "sp_Member_mobileNo";
    public static String MemberEmail = "sp_Email";
    public static String MemberName = "sp_Member_name";
    public static String MemberPasswd = "sp_member_password";
    public static String MemberUserPic = "sp_MemberUserPic";
    public static String MemberSpousePic = "sp_MemberSpousePic";
    public static String MemberFatherName = "sp_MemberFatherName";
    public static String MemberReferName = "sp_MemberReferName";
    public static String MemberBloodGroup = "sp_Member_bloodGroup";
    public static String MemberDOB = "DOB";
    public static String MemberDOJ = "sp_MemberDOJ";
    public static String MemberAddress = "sp_Member_address";
    public static String MemberBusinessName = "sp_MemberBusinessName";
    public static String MemberBusinessAddress = "sp_MemberBusinessAddress";
    public static String MemberActiveSts = "sp_MemberActiveSts";
    public static String MemberWifeName = "sp_MemberWifeName";
    public static String MemberEducation = "sp_MemberEducation";
    public static String MemberHobby = "sp_MemberHobby";
    public static String MemberWifeofDOB = "sp_MemberWifeofDOB";
    public static String MemberWeddingofDate = "sp_MemberWeddingofDate";

    public static String IS_LOGIN = "sp_isLogin";
    public static String IS_INSTALL = "sp_isInstall";
    public static String IS_INSTALL_MobileNo = "sp_isInstall_MobileNo";
    /**
     * This key has the same value as IS_REMEMBER_ID_Member, so both names read and write one
     * stored entry.
     */
    public static String IS_REMEMBER_ID_User = "sp_isRemember_id";
    public static String IS_REMEMBER_ID_Member = "sp_isRemember_id";
    public static String IS_REMEMBER_User = "sp_isRemember";
    public static String USER_TYPE = "sp_user_type";
    public static String USER_profile_pic_byte_code = "bytecode";
    public static String notification_count = "notification_count";
    public static String IS_INSTALL_DeviceModel = "sp_isInstall_DeviceModel";
    public static String IS_INSTALL_DeviceName = "sp_isInstall_DeviceName";
    /**
     * This static field is shared by every caller, and each getInstance call replaces it with the
     * latest Context passed in.
     */
    static Context context;
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object.
     */
    private static SPUtils instance = new SPUtils();

    /**
     * This is an instance method, not a static one, so a caller needs an SPUtils reference before
     * calling it. It stores the given Context in the shared static field and then returns the
     * single shared object.
     */
    public SPUtils getInstance(Context context) {
        SPUtils.context = context;
        return instance;
    }
}
