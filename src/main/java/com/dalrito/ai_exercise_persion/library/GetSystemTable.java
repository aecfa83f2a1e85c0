/*
 * Manages a shared JSON file, dalritoTable.csv, in a DalritoTable folder at the root of external
 * storage; other apps read it to pick up today's course. The file holds a Table array of app keys
 * plus course fields, as in the sample above. setBuildTableInitCSV clears the course state,
 * writeGoToCourseTableCSV records a course for a listed, installed app or launches the app
 * directly, and getOpenTable lists the keys. All three go through checkCSVIsExists, readCSV and
 * writeCSV, and return early when the file is missing or unreadable. Each write replaces the whole
 * file with one JSON object preceded by a byte order mark.
 */
package com.dalrito.ai_exercise_persion.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.dalrito.ai_exercise_persion.R;
import com.dalrito.ai_exercise_persion.base.BaseActivity;
import com.dalrito.ai_exercise_persion.base.MyAlert;
import com.dalrito.ai_exercise_persion.moudle.AnalysisModule;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {"Table":["com.dalrito.brainrich","com.dalrito.spoz","com.dalrito.me-soda"]
 * ,"OpenCourse":0
 * ,"TodayCourse":[]
 * ,"account":"..."
 * ,"memberCode":"..."
 * ,"TrainingAPP":"..."
 * }
 */
//APP是否有建立CSV管理各APP運動課表
public class GetSystemTable {
    /**
     * Despite the extension, the content is a single JSON object, not comma-separated rows.
     */
    private String tableCSV = "dalritoTable.csv";
    // key
    private String paramTable = "Table";
    private String paramCourse = "OpenCourse";
    private String paramTodayCourse = "TodayCourse";
    private String paramAccount = "account";
    private String paramMemberCode = "memberCode";
    /**
     * Key looked up in the module's own JSON, not in the table file.
     */
    private String paramData = "data";
    private String paramMoreSPOZ = "moreSPOZ";
    private String paramPresetSPOZ = "presetSPOZ";
    private String paramTrainingAPP = "TrainingAPP";


    /**
     * 檢查是否有CSV
     * 若有則重設課程狀態(OpenCourse=0, TodayCourse清空)
     */
    public void setBuildTableInitCSV(BaseActivity activity, Config config) {
        // Only resets an existing file and never creates one.
        File file = checkCSVIsExists(activity);
        if (file == null) {
            return;
        }
        try {
            String json = readCSV(file);
            if (json == null) {
                return;
            }
            JSONObject object = new JSONObject(json);
            // OpenCourse becomes 0 and TodayCourse an empty array. Every other key, such as Table
            // or account, is kept, because the object is read, modified and written back whole.
            object.put(paramCourse, 0);//沒有課程

            JSONArray todayCourse = new JSONArray();
            object.put(paramTodayCourse, todayCourse);
            writeCSV(file, object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private String getFilePath() {
        // Computed on every call, and checkFilePath creates the folder as a side effect, so even a
        // plain existence check leaves the folder behind.
        String path = Environment.getExternalStorageDirectory()
                + "/DalritoTable";
        checkFilePath(path);
        return path;
    }

    private void checkFilePath(String path) {
        File folder = new File(path);
        if (!folder.exists()) {
            // mkdir creates a single level, which is enough because the parent is the storage
            // root.
            folder.mkdir();
        }
    }

    /**
     * 是不是有CSV表，沒有則回傳null
     */
    private File checkCSVIsExists(Context context) {
        File file = new File(getFilePath() + "/" + tableCSV);
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * 讀檔，失敗回傳null
     */
    private String readCSV(File file) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader
                    (new FileReader(file));
            String line = "";
            // Lines are joined without separators, which is harmless for JSON because line breaks
            // in it are only whitespace.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            return sb.toString();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void writeCSV(File file, String s) {
        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter
                    (new FileOutputStream(file, false), "UTF-8"));
            bw.write('\ufeff');
            bw.write(s);
            bw.flush();
            bw.close();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes only when createNewFile reports that it just created the file, so an existing table
     * is never overwritten. Append mode on that new, empty file is the same as a fresh write.
     * Returns true only after both steps succeed.
     */
    private boolean setBuildTableCSV(String s) {
        File file = new File(getFilePath() + "/" + tableCSV);
        boolean isCreate;
        try {
            isCreate = file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (!isCreate) {
            return false;
        }

        try {
            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter
                    (new FileOutputStream(file, true), "UTF-8"));
            bw.write('\ufeff');
            bw.write(s);
            bw.flush();
            bw.close();
            return true;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 互動各個APP
     */
    public boolean writeGoToCourseTableCSV(BaseActivity activity, AnalysisModule module) {
        // Returns true only if the file exists, the module's package matches a Table entry, the
        // app is installed, and both JSON parses succeed. A missing or unreadable file launches
        // the app directly and returns false. No match returns false without launching anything.
        File file = checkCSVIsExists(activity);
        try {
            if (file == null) {//沒有CSV
                setGoOtherApp(activity, module);
                return false;
            } else {
                String json = readCSV(file);
                if (json == null) {
                    setGoOtherApp(activity, module);//讀檔失敗
                    return false;
                }
                JSONObject object = new JSONObject(json);
                JSONArray table = object.getJSONArray(paramTable);//有母Array
                boolean hasTable = false;
                for (int i = 0; i < table.length(); i++) {//逐一看Table裡是否有 Package name相同
                    String key = table.getString(i);
                    // Each Table key is mapped through Variable.getPackageName before comparing.
                    // An unknown key maps to "", which would match only a module whose package
                    // name is empty.
                    if (module.getPackageName().contentEquals(Variable.getPackageName(key))) {//若包含
                        hasTable = true;
                        break;
                    }
                }
                // A null launch intent means the package is not installed or has no launcher
                // activity.
                PackageManager packageManager = activity.getPackageManager();
                Intent intent = packageManager.getLaunchIntentForPackage(module.getPackageName());

                if (hasTable) {
                    if (intent == null) {
                        MyAlert.showErrorMessage(activity,
                                activity.getResources().getString(R.string.table_error),
                                activity.getResources().getString(R.string.table_no_instal));
                        return false;
                    }

                    // The module JSON must contain account, memberCode and a data array. A missing
                    // key throws JSONException, handled below, before writeCSV runs, so the file
                    // stays unchanged.
                    JSONObject param = new JSONObject(module.getJson());
                    String account = param.getString(paramAccount);//使用者帳號
                    String memberCode = param.getString(paramMemberCode);//使用者代號
                    JSONArray todayCourse = param.getJSONArray(paramData);//今日課表
                    object.put(paramCourse, 1);
                    object.put(paramAccount, account);
                    object.put(paramMemberCode, memberCode);
                    object.put(paramTodayCourse, todayCourse);
                    // Records which app the course is handed to.
                    object.put(paramTrainingAPP, module.getPackageName());//互動APP

                    writeCSV(file, object.toString());
                    return true;
                } else {
                    return false;
                }
            }
        } catch (JSONException e) {
            // A JSON error from either the file or the module is shown in an alert with the
            // exception message, and the method then returns false.
            MyAlert.showErrorMessage(activity,
                    activity.getResources().getString(R.string.table_cancel_encode),
                    e.getMessage());
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Uses Variable.NowContext rather than the activity argument. It passes the module JSON as the
     * "data" extra and an empty "url", and does nothing if the app cannot be launched.
     */
    private void setGoOtherApp(BaseActivity activity, AnalysisModule module) {
        PackageManager packageManager = Variable.NowContext.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(module.getPackageName());

        if (intent == null) {
            return;
        }
        intent.putExtra("data", module.getJson());
        intent.putExtra("url", "");
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        Variable.NowContext.startActivity(intent);
    }
    //取出可互動的app PackageName
    public ArrayList<String> getOpenTable(Activity activity, Config config) {
        // Returns the raw Table keys, not mapped through Variable.getPackageName. It returns an
        // empty list when the file is missing or unreadable; on a JSON error, keys added before
        // the error stay in the list.
        ArrayList<String> table = new ArrayList<>();
        File file = checkCSVIsExists(activity);
        if (file == null) {
            return table;
        }
        try {
            String json = readCSV(file);
            if (json == null) {
                return table;
            }
            JSONObject object = new JSONObject(json);
            JSONArray tableArrays = object.getJSONArray(paramTable);//母Array
            for (int i = 0; i < tableArrays.length(); i++) {
                table.add(tableArrays.getString(i));//包附在table裡
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return table;
    }
}
