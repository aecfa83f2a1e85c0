/*
 * Lists the settings entries and turns each tap into navigation, a camera check or a logout
 * prompt. setClickEvent maps a tap's position to a destination on MainActivity.navController, so
 * the row order in Setting_Adapter must match the switch cases. Logout asks for confirmation,
 * clears the saved login through MainActivity.myConfig, then replaces the current activity with
 * LoginActivity. onResume sends the user on to the friends list when a scan has left
 * nowWebPageState set to addFriend.
 */
package com.dalrito.ai_exercise_persion.ui.web_page;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.dalrito.ai_exercise_persion.LoginActivity;
import com.dalrito.ai_exercise_persion.MainActivity;
import com.dalrito.ai_exercise_persion.R;
import com.dalrito.ai_exercise_persion.base.Setting_Adapter;
import com.dalrito.ai_exercise_persion.library.Variable;

public class SettingFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        Variable.nowClassPage = Variable.classPage.Setting;
        View root = inflater.inflate(R.layout.fragment_web_setting, container, false);
        ListView listView = root.findViewById(R.id.itemList);
        listView.setAdapter(new Setting_Adapter(Variable.NowContext));
        // Only the row position is passed on; the clicked view and id are ignored.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setClickEvent(position);
            }
        });
        return root;
    }

    private void setClickEvent(int position) {
        // Positions 0 to 5 are handled; any other position does nothing.
        switch (position) {
            case 0://個人資料
                MainActivity.navController.navigate(R.id.navigation_member_edit);
                break;
            case 1://測驗紀錄
                MainActivity.navController.navigate(R.id.navigation_test_data);
                break;
            case 2://好友
                MainActivity.navController.navigate(R.id.navigation_view_friends);
                break;
            case 3://QR Code
                MainActivity.navController.navigate(R.id.navigation_show_QRCode);
                break;
            case 4://Scan QR Code
                // Without camera permission, this tap only asks for it; the scan page is not opened
                // from it.
                if (ActivityCompat.checkSelfPermission(Variable.NowContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // The permission answer goes to the Variable.NowContext activity's own result
                    // callback, under the request code Variable.PERMISSION_REQUEST_CAMERA.
                    ActivityCompat.requestPermissions(Variable.NowContext, new String[]{Manifest.permission.CAMERA}, Variable.PERMISSION_REQUEST_CAMERA);
                } else {
                    Variable.NowContext.openScanPage();
                }
                break;
            case 5://登出
                showAskLeaveApp();
                break;
        }
    }

    /**
     * The dialog cannot be left with Back or an outside tap, so one of its two buttons must be
     * chosen; the cancel button only closes it.
     */
    public void showAskLeaveApp() {//詢問結束APP
        AlertDialog.Builder builder = new AlertDialog.Builder(Variable.NowContext);
        builder.setMessage("確定要登出帳號嗎？");    //message
        builder.setPositiveButton("確定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MainActivity.myConfig.setLogout();//不保存登入狀態
                goLoginPage();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);//避免點畫面外關閉對話框
        alert.show();
    }

    private void goLoginPage() {
        // LoginActivity is started and Variable.NowContext is finished, so Back from the login
        // page does not return to the activity hosting the settings.
        Intent intent = new Intent(Variable.NowContext, LoginActivity.class);
        startActivity(intent);
        Variable.NowContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);//去除跳轉畫面特效
        Variable.NowContext.finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // WebPageScanQRCode sets addFriend when a friend is added and the user confirms, so
        // returning here opens the friends list. The flag is only read here, never reset.
        if (Variable.nowWebPageState == Variable.WebPageState.addFriend) {
            MainActivity.navController.navigate(R.id.navigation_view_friends);
        }
    }
}
