/*
 * Splash screen that routes the user after a one-second pause: to MainActivity when Config reports
 * a stored login, otherwise to LoginActivity, finishing itself either way. When Wi-Fi is off it
 * shows a non-cancelable dialog whose button opens Wi-Fi settings for a result. Coming back from
 * settings calls initParam again, so the check repeats until Wi-Fi is on and only then does the
 * timer start.
 */
package com.dalrito.ai_exercise_persion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;

import com.dalrito.ai_exercise_persion.base.BaseActivity;
import com.dalrito.ai_exercise_persion.library.Config;
import com.dalrito.ai_exercise_persion.library.Variable;

/**
 * Logo頁
 */
public class LogoActivity extends BaseActivity {

    private Config config;

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_logo );
        initParam();
    }

    protected void initParam() {
        Variable.NowContext = this;
        config = Config.getInstance( this );

        if ( !Variable.getWifiState( getApplicationContext() ) ) {
            checkWifiState();
            // Skipping the timer means nothing navigates until a later initParam finds Wi-Fi on.
            return;
        }

        // The Handler is created on the main thread, so the routing runs there after 1000 ms.
        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                if ( config.IsLogin() ) {
                    goMenuPage();
                } else {
                    goLoginPage();
                }
            }
        }, 1000 );
    }

    private void checkWifiState() {
        new AlertDialog.Builder( this )
                .setCancelable( false )
                .setTitle( R.string.msg_check_wifi )
                .setPositiveButton( getString( R.string.msg_sure ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        startActivityForResult( new Intent( Settings.ACTION_WIFI_SETTINGS ), 0 );
                    }
                } )
                .show();
    }

    //從Wi-Fi設定回來：重新檢查網路
    @Override
    protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult( requestCode, resultCode, data );
        // Request and result codes are ignored: any return from settings re-runs the whole Wi-Fi
        // check and routing.
        initParam();
    }

    private void goMenuPage() {
        Intent intent = new Intent( LogoActivity.this, MainActivity.class );
        startActivity( intent );
        overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
        finish();
    }

    private void goLoginPage() {
        Intent intent = new Intent( LogoActivity.this, LoginActivity.class );
        startActivity( intent );
        overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
        finish();
    }

}
