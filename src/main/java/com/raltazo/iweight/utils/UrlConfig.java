/*
 * Builds the server endpoint addresses by appending paths to one base address. All fields are
 * compile-time constant strings, so the concatenation happens at compile time and the results are
 * copied into calling classes. Some addresses end with a query parameter name and '=' or with a
 * slash, leaving the caller to append the value.
 */
package com.raltazo.iweight.utils;

public class UrlConfig {
    /**
     * Ends in a slash so each path below starts without one. Changing it changes every derived
     * address except image_url, but classes compiled against the old value keep it until they are
     * rebuilt.
     */
    public static final String url = "https://api.vendor.example:8180/register/";

    /**
     * 查找邮箱时调用时必须加emailAddress=   如果不查找，可以省略掉
     */
    public static final String GET_DEVICE_LIST_URL = url + "device/bindList?emailAddress=";

    /**
     * //上传设备
     */
    public static final String BIND_DEVICE_URL = url + "device/bind";

    /**
     * //解绑设备
     */
    public static final String UNBIND_DEVICE_URL = url + "device/unBind";

    //修改

    /**
     * 查找邮箱时调用时必须加emailAddress=   如果不查找，可以省略掉
     */
    public static final String modify_url = url + "userinfo/modify?emailAddress=";
    public static final String login_url = url + "userinfo/login";
    public static final String loginByThird_url = url + "userinfo/thirdLogin";
    public static final String REGISTER_URL = url + "userinfo/register";

    public static final String pwd_url = url + "userinfo";

    public static final String POST_ACTIVE_URL = url + "api/v2/user/active";

    public static final String new_upload_users_multiply_url = url + "weightuser/getWeiUserList";
    public static final String upload_suoyou_data_url_with_adc = url + "weightdata/insertList";
    public static final String download_suoyou_data_url = url + "weightdata/selectDatas";
    /**
     * Ends with a slash, unlike its neighbours, so a path segment is expected to follow it.
     */
    public static final String delete_user_single_url = url + "weightuser/deleteInfo/";
    public static final String DELETE_SINGLE_DATA_URL = url + "weightdata/deleteSingleData";
    public static final String exchangeTags_url = url + "weightpush/addPushInfo";

    /**
     * A separate host, not derived from url, so it does not follow changes to the base.
     */
    public static final String image_url = "http://vendor.example/app/iWeight/";

    public static final String POST_BLE_INFO_URL = url + "weightuser/pushBTInfo";

    //反馈
    public static final String POST_FEEDBACK_URL = url + "api/v2/user/feedback";

    public static final String unbindEmailWithUserId_url = url + "weightbind/queryBind";

    public static final String GET_DEVICE_STRAT_ON = url + "api/v2/user/getAppInfo";

    public static final String GET_DEVICE_ADD_USER = url + "api/v2/user/addUserCompanyRelation";

    public static final String POST_MAC = url + "api/fittrack/uploadBluetoothAndGetEncrypt";

    public static final String GET_DEVICE_GET_EMAIL = url + "api/v2/user/getEmailIdByAccount";

    public static final String rest_pwd_url = url + "api/v2/user/resetPassword";
    public static final String get_rest_pwd_verify_code_url = url + "api/v2/user/sendEmailByForgetPassword";
}
