/*
 * Holds app-wide static state: the current activity, a debug flag, permission request codes,
 * target package names, the current settings page, the web-page state and a language letter. The
 * helpers derive a language code, check connectivity, encode a member code, and map table keys to
 * installable package names. These fields are shared by every class in the app, and NowContext
 * must be set before DownloaderFile or GetSystemTable reads it.
 */
package com.dalrito.ai_exercise_persion.library;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.dalrito.ai_exercise_persion.api.ApiEncrypt;
import com.dalrito.ai_exercise_persion.base.BaseActivity;

import java.util.Locale;

/**
 * 幾個參數
 */
public class Variable {
    /**
     * Holds whichever activity set it most recently; code that shows toasts or starts activities
     * goes through it.
     */
    public static BaseActivity NowContext;//目前的Activity
    /**
     * Gates every Log call in these files.
     */
    public static boolean DEBUG_MODE = false;//開Log

    //CAMERA
    public static final int PERMISSION_REQUEST_CAMERA = 1;
    public static final int REQUEST_PERMISSION_CODE = 2;
    //SPOZ 互動APP包名 , PackageName重複
    public static final String SPOZ = "com.dalrito.spoz";
    public static final String MeSODA = "com.dalrito.mesoda";
    public static final String MeTAKA = "com.MemoryBillionaire.CN";
    //看起來是 在設定裡的 頁面
    public enum classPage {
        General,//一般設定
        Health,//自我覺察
        Training,//認知訓練
        Report,//認知評估
        Setting,//重整 設定裡
        MemberEdit,//會員資料
        MemberDetect,//加入體驗
        CheckFriends, //查看體感碼
        InviteFriends,//邀請好友
        ScanFriends//掃描好友
    }

    public static classPage nowClassPage;

    //待在某一個頁面狀態
    public static WebPageState nowWebPageState = WebPageState.nil;

    //待在某一個頁面狀態
    /*待在 設定 內的 新增好友 頁面裡
    其餘都是 .nil*/
    public enum WebPageState {
        addFriend, //待在新增好友頁面
        nil,
    }

    /**
     * Updated only as a side effect of getSysLanguage, and 'T' until that runs.
     */
    public static Character SysLanguage = 'T';
    //由系統語言取得 多語言 如果是英文 是en 日文是jp 其他是 tw
    public static String getSysLanguage(){
        String result = "";
        String defaultLanguage = Locale.getDefault().getLanguage();

        if (DEBUG_MODE) {
            Log.d("healthy", "language=" + defaultLanguage);
        }

        // Compares Locale language codes: "en" gives "en"/'E', "ja" gives "jp"/'J', and anything
        // else, for example "de", gives "tw"/'T'.
        if (defaultLanguage.equals("en")) {
            result = "en";
            SysLanguage = 'E';
        } else if (defaultLanguage.equals("ja")) {
            result = "jp";
            SysLanguage = 'J';
        } else {
            result = "tw";
            SysLanguage = 'T';
        }
        return result;
    }
     //是否有網路
    public static boolean getWifiState(Context context) {
        if (DEBUG_MODE)
            Log.d("variable", "getWifiState");
        // Returns true for any connected active network, not only Wi-Fi; no active network gives
        // false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return false;
        } else {
            if (networkInfo.isConnected()) {
                return true;
            } else {
                return false;
            }
        }
    }
    //加碼
    public static String getMemberEncryption(String memberCode) {
        // Strips every newline and '=' from the encoder's output, so for example "YWI=\n" becomes
        // "YWI".
        return ApiEncrypt.base64EncryptData(memberCode).replace("\n", "").replace("=","");
    }
    //其他APP 包名 轉換
    public static String getPackageName(String packageName){
        // Maps one of three known Table keys to the package name used for launching; any other key
        // gives "". The hyphenated key maps to MeSODA without the hyphen, and the brainrich key
        // maps to the MeTAKA package.
        String result = "";
        if(packageName.contentEquals("com.dalrito.brainrich")){
            result = MeTAKA;
        }
        if(packageName.contentEquals("com.dalrito.me-soda")){
            result = MeSODA;
        }
        if(packageName.contentEquals("com.dalrito.spoz")){
            result = SPOZ;
        }
        return result;
    }
}
