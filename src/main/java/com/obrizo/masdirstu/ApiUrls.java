/*
 * Builds every endpoint address of the apps API as static strings from one root address, read from
 * the siteRootUrl system property with a built-in default. All fields are set once, in declaration
 * order, when the class is first loaded, so each URL is fixed to the root seen at that moment.
 */
package com.obrizo.masdirstu;

/**
 * Apps api urls
 *
 **/
public class ApiUrls {
    public static String siteRootUrl = System.getProperty("siteRootUrl", "https://school-portal.example/index.php/");
    /**
     * Must stay below siteRootUrl, because static fields initialize top to bottom and this reads
     * its value.
     */
    public static String apiBaseUrl = siteRootUrl + "apps_api/";

    /**
     * These fields are not final, but reassigning apiBaseUrl later does not change them, since
     * they were already built by concatenation.
     */
    public static String checkLoginUrl = apiBaseUrl + "check_login/";
    public static String userInfoUrl = apiBaseUrl + "get_user_info/";
    public static String generalNoticeUrl = apiBaseUrl + "get_general_notice/";
    public static String personalNoticeUrl = apiBaseUrl + "get_personal_notice/";
    public static String paymentListUrl = apiBaseUrl + "get_payment_list/";
    public static String paymentDetailsUrl = apiBaseUrl + "get_payment_details/";
    public static String bookListUrl = apiBaseUrl + "get_book_list/";
    public static String classActivityUrl = apiBaseUrl + "get_class_activity/";
    public static String changePasswordUrl = apiBaseUrl + "set_change_password/";
    public static String studentAttendanceUrl = apiBaseUrl + "get_student_attendance/";

    /**
     * The final URLs cannot be reassigned and use apiBaseUrl as it stood at class load.
     */
    public static final String notebookListUrl = apiBaseUrl + "get_notebook_list/";
    public static final String examListUrl = apiBaseUrl + "get_exam_list";
    public static final String examResultUrl = apiBaseUrl + "get_exam_result/";
    public static final String classRoutinesUrl = apiBaseUrl + "get_class_routines/";
    public static final String allContactListUrl = apiBaseUrl + "get_all_contact_list/";
    public static final String syllabusInfoUrl = apiBaseUrl + "get_syllebus_info/";
    public static final String duePaymentUrl = apiBaseUrl + "get_due_payment/";
}
