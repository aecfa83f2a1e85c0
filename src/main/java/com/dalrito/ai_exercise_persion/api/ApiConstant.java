/*
 * Builds server URLs from the api_url string resource. The page URLs hold the placeholder "MG",
 * which each getter replaces with the member id, and add_friends is a relative path that
 * ApiConnection appends to its own base. All fields are set once, when the class first loads, from
 * Variable.NowContext, so that context must already be set, as LoginActivity and LogoActivity do.
 * Reading add_friends also triggers this loading, because it is not a compile-time constant.
 */
package com.dalrito.ai_exercise_persion.api;

import com.dalrito.ai_exercise_persion.R;
import com.dalrito.ai_exercise_persion.library.Variable;

public class ApiConstant {
    /**
     * Computed once at class load; later changes to NowContext or to resources are not picked up.
     */
    private static String generalUrl                =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/login/member_profile/MG/spoz/";
    private static String trainingUrl               =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/login/member_daily_task/MG/";
    private static String healthUrl                 =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/login/member_profile_log/MG/spoz/";
    private static String reportUrl                 =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/login/member_my_report/MG/spoz/";
    private static String viewFriendsUrl         =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/login/member_my_friend/MG/spoz/";
    private static String addFriendUrl              =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/login/member_invite_friends/MG/";
    private static String memberEditUrl             =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/login/member_edit/MG/";
    private static String detectUrl                 =   Variable.NowContext.getString(R.string.api_url) +   "/spoz/ai_app/member_inspection_menu/MG/spoz/";

    /**
     * Holds no placeholder; it is used as a path suffix, not passed through a getter.
     */
    public static String add_friends = "/spoz/api/add_friends";

    public static String getGeneralUrl(String member_id) {
        // replace swaps every literal "MG", e.g. member id "123" turns
        // ".../member_profile/MG/spoz/" into ".../member_profile/123/spoz/"; a null id throws
        // NullPointerException.
        return generalUrl.replace("MG",member_id);
    }

    public static String getTrainingUrl(String member_id) {
        return trainingUrl.replace("MG",member_id);
    }

    public static String getHealthUrl(String member_id) {
        return healthUrl.replace("MG",member_id);
    }

    public static String getReportUrl(String member_id) {
        return reportUrl.replace("MG",member_id);
    }

    public static String getViewFriendsUrl(String member_id) {
        return viewFriendsUrl.replace("MG",member_id);
    }

    public static String getAddFriendUrl(String member_id) {
        return addFriendUrl.replace("MG",member_id);
    }

    public static String getMemberEditUrl(String member_id) {
        return memberEditUrl.replace("MG",member_id);
    }

    public static String getDetectUrl(String member_id) {
        return detectUrl.replace("MG",member_id);
    }
}
