/*
 * Base activity that keeps Variable.NowContext pointing at whichever activity resumed last, and
 * gives subclasses a shortcut to the friend-scanning screen.
 */
package com.dalrito.ai_exercise_persion.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.dalrito.ai_exercise_persion.library.Variable;
import com.dalrito.ai_exercise_persion.ui.web_page.WebPageScanQRCode;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onResume() {
        super.onResume();
        Variable.NowContext = this;//目前在前景的Activity
    }

    //開啟掃描好友頁
    public void openScanPage() {
        // The scanner starts as a new activity on top of this one, which stays in the back stack.
        startActivity( new Intent( this, WebPageScanQRCode.class ) );
    }
}
