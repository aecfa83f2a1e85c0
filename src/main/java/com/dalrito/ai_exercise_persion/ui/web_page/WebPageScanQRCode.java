/*
 * Scans QR codes with the camera and sends a friend request for each code that is not the user's
 * own. The DecoratedBarcodeView, driven by a CaptureManager, reads codes continuously, and the
 * activity forwards its lifecycle and saved state to that manager. InCheck lets only one scan
 * through at a time. It is set when a code arrives and cleared when a failure dialog is confirmed
 * or the network call fails. A confirmed success sets nowWebPageState to addFriend and closes the
 * activity, which SettingFragment.onResume reacts to.
 */
package com.dalrito.ai_exercise_persion.ui.web_page;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.dalrito.ai_exercise_persion.MainActivity;
import com.dalrito.ai_exercise_persion.R;
import com.dalrito.ai_exercise_persion.api.ApiConnection;
import com.dalrito.ai_exercise_persion.base.BaseActivity;
import com.dalrito.ai_exercise_persion.library.Variable;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class WebPageScanQRCode extends BaseActivity {

    IntentIntegrator integrator;
    private CaptureManager captureManager;
    @BindView(R.id.dbv_custom)
    DecoratedBarcodeView mDBV;
    private String ID;
    /**
     * True while a scanned code is being checked; barcodeResult ignores every code until it is
     * cleared.
     */
    private boolean InCheck = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_scan_qrcode);
        // Must follow setContentView so that mDBV can be found, and must come before the
        // CaptureManager that uses it.
        ButterKnife.bind(this);
        Variable.nowClassPage = Variable.classPage.ScanFriends;

        captureManager = new CaptureManager(this, mDBV);
        // Takes scan settings from the launching intent and restores any state saved through
        // onSaveInstanceState.
        captureManager.initializeFromIntent(this.getIntent(), savedInstanceState);
        captureManager.decode();

        ID = MainActivity.myConfig.getUserID();

        mDBV.decodeContinuous(new BarcodeCallback() {

            @Override
            public void barcodeResult(BarcodeResult result) {
                // Continuous decoding calls back for each code it reads, so without this check one
                // code held in view would send several friend requests.
                if (InCheck) return;
                InCheck = true;
                String myCode = Variable.getMemberEncryption(ID);
                String mCode = result.getText();
                // The user's own code is this same encryption of the user ID, so equal text means
                // the user scanned themselves.
                if (mCode.contentEquals(myCode)) {
                    showResultApp(false, getString(R.string.msg_toast_scan_self));
                } else {
                    ApiConnection.getAddFriend(myCode, mCode, new ApiConnection.OnAddFriendListener() {
                        @Override
                        public void onRequestSuccess(boolean IsSuccess, String ErrorMsg) {
                            showResultApp(IsSuccess, ErrorMsg);
                        }

                        @Override
                        public void onRequestFail(String ErrorMsg) {
                            showResultApp(false, ErrorMsg);
                        }

                        @Override
                        public void onNetworkOrServerFailed(String ErrorMsg) {
                            // Cleared without a dialog, so the next decoded code, possibly the
                            // same one, is tried again straight away.
                            InCheck = false;
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.cv_finish, R.id.tv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cv_finish:
            case R.id.tv_close:
                WebPageScanQRCode.this.finish();
                break;
        }
    }

    private void initScan() {
        // Configures a ZXing IntentIntegrator with this activity as its capture screen, using
        // camera 0 and a timeout of 300 * 1000 = 300000 ms, which is five minutes.
        integrator = new IntentIntegrator(this);
        integrator.setPrompt(getString(R.string.msg_toast_please_scan));   //底部的提示文字，設為""可清空
        integrator.setCameraId(0);    //前置或後置相機，預設為後置
        integrator.setTimeout(300 * 1000);//Time out
        integrator.setBeepEnabled(false);    //掃描成功的「(逼)」聲，預設開啟
        integrator.setCaptureActivity(WebPageScanQRCode.class);
    }

    public void showResultApp(boolean IsSuccess, String ErrorMsg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Variable.NowContext);
        builder.setMessage(ErrorMsg);    //message
        builder.setPositiveButton(R.string.msg_sure, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // On success the flag makes SettingFragment.onResume open the friends list once
                // this activity closes; on failure InCheck is cleared so scanning resumes.
                if (IsSuccess) {
                    Variable.nowWebPageState = Variable.WebPageState.addFriend;
                    WebPageScanQRCode.this.finish();
                } else {
                    InCheck = false;
                }
            }
        });
        AlertDialog alert = builder.create();
        alert.setCancelable(false);//避免點畫面外關閉對話框
        alert.show();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the CaptureManager store its state so initializeFromIntent can restore it when the
        // activity is recreated.
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera preview pauses and resumes with the activity through these forwards.
        captureManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        captureManager.onResume();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        captureManager.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for a request code that is not the integrator's, so
        // such results go to super and show the error toast.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {//先判斷例外狀況
            if (result.getContents() != null) {//到這就不能為 null 了
                String contents = result.getContents();
                if (!contents.equals("")) {
                    Toast.makeText(getApplicationContext(), "掃描內容: " + contents, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            Toast.makeText(getApplicationContext(), "發生錯誤", Toast.LENGTH_LONG).show();
        }
    }

}
