/*
 * Holds the method names used in requests to a remote service, one public static string per
 * operation. They are not final, so any class can reassign one, and every later reader then gets
 * the new value.
 */
package com.selbevio.shreemkct.Utils;

public class QueryUtils {

    public static String methodToDeleteMemberDetail = "DeleteMemberDetail";
    public static String methodToSelectMemberDetail = "SelectMemberDetail";
    public static String methodToInsertMemberDetail = "InsertMemberDetail";
    public static String methodToLogin = "Login";
    public static String methodToLogOut = "LogOut";
    public static String methodToRegistration1st = "Registration1st";
    public static String methodToRegistration2nd = "Registration2nd";
    public static String methodToIdCard = "IdCard";
    public static String methodToViewProfile = "ViewProfile";
    public static String methodToUpdateProfile = "UpdateProfile";
    public static String methodToLoadNews = "LoadNews";
    /**
     * The value sent is "Registration3rdandUpdateProfile", not "Registration3rd", so this one
     * constant covers both the third registration step and the profile update.
     */
    public static String methodToRegistration3rd = "Registration3rdandUpdateProfile";

    public static String methodToUpdateMemberDetail = "UpdateMemberDetail";
    public static String methodToDonation1st = "Donation1st";
    public static String methodToGetDonationDataByDeviceID = "GetDonationDataByDeviceID";
    public static String methodToLoadDonationListByID = "LoadDonationListByID";
    public static String methodToDonation2nd = "Donation2nd";
    public static String methodToGuestLastDetailByMobile = "GuestLastDetailByMobile";
    public static String methodToCheckAppRunningStatus = "CheckAppRunningStatus";


    /**
     * Kept apart from the donation group above, but it is used the same way, as a bare method name
     * string.
     */
    public static String methodToLoadDonerNotification = "LoadDonerNotification";



}
