/*
 * Builds every server endpoint URL from one base address, either the serverPath system property or
 * a built-in default. Most constants add a section prefix (user/ or doctor/) through the helper
 * methods at the end. Brace placeholders such as {phoneNo} stay in the strings and are filled by
 * the network call: OfferDetailActivity passes doctorId and then offerId for APPLY_OFFER.
 */
package com.lorverex.doctor.constant;

public class UriPath {

    //server部分: the system property "serverPath" points the app at another server
    public static final String SERVER_PATH = System.getProperty("serverPath", "http://203.0.113.10:8080/ylss/");
    public static final String GET_VALIDATE_CODE_PATH = SERVER_PATH + "user/getValidateCode.do?phoneNo={phoneNo}";
    /**
     * userType=doctor is fixed in the query, so registration always creates a doctor account.
     */
    public static final String REGISTER_PATH = SERVER_PATH + "user/regists.do?phoneNo={phoneNo}&validateCode={validateCode}&userType=doctor";
    public static final String VALIDATE_VALIDATE_CODE_PATH = SERVER_PATH + "user/validateValidateCode.do?phoneNo={phoneNo}&validateCode={validateCode}&userType=doctor";
    public static final String LOGIN_PATH = SERVER_PATH + "user/login2.do?phoneNo={phoneNo}&password={password}&platform={platform}&deviceToken={deviceToken}";
    /**
     * Static fields initialise in the order they are declared, and SERVER_PATH comes first, so
     * addUserPath already sees the base here; a constant moved above it would start with "null".
     */
    public static final String UPDATE_PASSWORD_BY_PASSWORD = addUserPath("updatePasswordByOldPassword.do?oldPassword={oldPassword}&newPassword={newPassword}");
    public static final String UPDATE_PASSWORD_BY_TOKEN = SERVER_PATH + "user/updatePasswordByToken.do?newPassword={newPassword}";
    public static final String GET_ACCOUNT_OPERATE_HISTORY = addServerPath("user/getAccountOperateHistories.do");
    public static final String GET_CURRENT_MONEY = addServerPath("user/getCurrentMoney.do");
    public static final String UPLOAD_HEAD_ICON = addUserPath("updateImg.do");
    /**
     * Ends with a slash, so callers append an image file name to get one head icon URL.
     */
    public static final String GET_HEAD_ICON = SERVER_PATH + "img/headIcon/";
    public static final String UPDATE_USER_NAME = addUserPath("updateUserName.do?newUserName={newUserName}");
    public static final String IS_USER_EXIST = addUserPath("isUserExist.do?phoneNo={phoneNo}");

    /**
     * The trailing "?" adds an empty query string, since logout takes no parameters.
     */
    public static final String LOGINOUT = addUserPath("logout.do?");
    public static final String WITHDRAW = addDoctorPath("withdraw.do?moneyAmount={moneyAmount}");
    public static final String LIST_OFFER = addDoctorPath("getOfferList.do");
    public static final String APPLY_OFFER = addDoctorPath("applyOffer.do?doctorId={doctorId}&offerId={offerId}");
    public static final String LIST_CURRENT_ORDER = addDoctorPath("getCurrentOrder.do");
    public static final String LIST_FINISH_ORDER = addDoctorPath("getFinishOrder.do");
    public static final String SET_SERVICE_STATE = addDoctorPath("setServiceState.do?state={state}");
    public static final String RECEIVE_ORDER = addDoctorPath("receiveOrder.do?orderId={orderId}");
    /**
     * checkResult and prescription go into the query string, so the caller supplies all three
     * values in this order.
     */
    public static final String FINISH_ORDER = addDoctorPath("finishOrder.do?orderId={orderId}&checkResult={checkResult}&prescription={prescription}");
    public static final String LIST_SICK_HISTORY = addDoctorPath("getSickHistory.do?patientId={patientId}");
    public static final String UPDATE_LOCATION = addDoctorPath("updateLocation.do?longitude={longitude}&latitude={latitude}");
    public static final String GET_DOCTOR_VERIFY = addDoctorPath("getDoctorVerify.do");
    public static final String SUBMIT_VERIFY = addDoctorPath("submitVerify.do?sex={sex}&birthday={birthday}&department={department}&idCard={idCard}&qualificationNo={qualificationNo}&alipayNo={alipayNo}&specialty={specialty}&hospital={hospital}");
    /**
     * These three image folders end with a slash, like GET_HEAD_ICON, so a file name is appended
     * to each.
     */
    public static final String ID_CARD_IMG = addServerPath("img/idCard/");
    public static final String QUALIFICATION_IMG = addServerPath("img/qulification/");
    public static final String ALLOW_WORK_IMG = addServerPath("img/allowWork/");

    /**
     * For example, addUserPath("logout.do?") returns SERVER_PATH + "user/logout.do?".
     */
    public static String addUserPath(String path) {
        return SERVER_PATH + "user/" + path;
    }

    /**
     * Adds the doctor/ section, so "withdraw.do?..." becomes SERVER_PATH +
     * "doctor/withdraw.do?...".
     */
    public static String addDoctorPath(String path) {
        return SERVER_PATH + "doctor/" + path;
    }

    /**
     * Adds no section, for endpoints and image folders outside user/ and doctor/.
     */
    public static String addServerPath(String path) {
        return SERVER_PATH + path;
    }

}
