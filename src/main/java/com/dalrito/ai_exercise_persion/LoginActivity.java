/*
 * Shows the remote login page in a WebView and turns its final redirect into a stored login.
 * onCreate binds the views, registers this screen as Variable.NowContext and calls initParam,
 * which builds the base URL, warns when Wi-Fi is off and hands over to setWebView. When the page
 * reaches a URL starting with "com.dalrito", the JSON after "?data=" is parsed and its email,
 * password, name and member id go to Config.setLogin; only then does the app move to MainActivity.
 * The back key walks back through the WebView history and closes the screen at the first page.
 */
package com.dalrito.ai_exercise_persion;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalrito.ai_exercise_persion.base.BaseActivity;
import com.dalrito.ai_exercise_persion.library.Config;
import com.dalrito.ai_exercise_persion.library.Variable;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登入頁
 */
public class LoginActivity extends BaseActivity {

    private Config config;

    @BindView(R.id.login_web)   WebView web;
    @BindView(R.id.proBar)      ProgressBar proBar;

    /**
     * Starts empty; initParam sets the base and setWebView appends the path segments, so
     * setWebView must run once per initParam or the segments would be appended twice.
     */
    private String login_url = "";

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_login );
        ButterKnife.bind( this );
        Variable.NowContext = this;
        initParam();
    }

    protected void initParam() {
        login_url = getString( R.string.api_url ) + "/spoz/app/index/soda/";

        config = Config.getInstance( this );

        // Unlike LogoActivity, the Wi-Fi dialog does not stop loading: setWebView still runs and
        // the page loads behind the dialog.
        if ( !Variable.getWifiState( getApplicationContext() ) ) {
            checkWifiState();
        }

        setWebView();
    }

    private void setWebView() {
        String input_time = getInput_time();

        // Appends "0", the local time from getInput_time and the system language, for example base
        // + "0/" + a "yyyy-MM-dd kk:mm:ss" string + "/" + language; the space and colons in the
        // time go to loadUrl as they are.
        login_url=login_url+"0"+"/"+input_time+"/"+ Variable.getSysLanguage();

        web.loadUrl( login_url );

        web.setWebViewClient( new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading( WebView view, String url ) {
                // The skip button is matched by the exact decoded URL with an empty payload;
                // returning true keeps the page where it is. Every other URL returns false, so the
                // WebView loads it itself, and the real login redirect then reaches
                // onPageFinished.
                String decode_url = Uri.decode(url);
                if (decode_url.contentEquals("com.dalrito.soda://?data={")){
                    Toast.makeText( LoginActivity.this, "我們不提供略過功能～", Toast.LENGTH_SHORT ).show();
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            public void onPageFinished( WebView view, String url ) {
                super.onPageFinished( view, url );
                // Only app-scheme URLs carry the login result; ordinary web pages finishing load
                // are ignored here.
                if ( url.startsWith( "com.dalrito" ) ) {
                    String decode_org_url = Uri.decode(url);
                    if ( Variable.DEBUG_MODE) {
                        // the login data (with the password) is kept out of the log
                        int data_index = decode_org_url.indexOf( "?data=" );
                        String log_url = data_index >= 0 ? decode_org_url.substring( 0, data_index ) : decode_org_url;
                        Log.d( "LoginActivity", "robin url=" + log_url );
                    }
                    // The WebView is hidden while the result is saved; saveLoginData makes it
                    // visible again if parsing fails.
                    web.setVisibility(View.INVISIBLE);
                    saveLoginData(decode_org_url);
                }
            }
        } );

        web.setWebChromeClient( new WebChromeClient() {
            @Override
            public void onProgressChanged( WebView webView, int i ) {
                super.onProgressChanged( webView, i );
                if ( i >= 100 ) {
                    proBar.setVisibility( View.GONE );
                } else {
                    proBar.setVisibility( View.VISIBLE );
                    proBar.setProgress( i );
                }
            }
        } );
    }

    private void saveLoginData( String url ) {
        String json_str = url.substring( url.indexOf( "?data=" ) + "?data=".length(), url.length() );

        try {
            JSONObject jsonObject = new JSONObject( json_str );
            // The payload must hold an object "data" with all four string keys; a missing key
            // throws JSONException, so nothing is stored and the user stays on the page.
            JSONObject child = jsonObject.getJSONObject( "data" );
            String email         = child.getString( "email" );
            String passwd        = child.getString( "password" );
            String member_name   = child.getString( "name" );
            String member_id     = child.getString( "member_id" );

            config.setLogin( email, passwd, member_name, member_id );
        } catch ( JSONException e ) {
            e.printStackTrace();
            web.setVisibility(View.VISIBLE);
            return;
        }

        // Reached only after setLogin has run.
        goMenuPage();
    }

    private String getInput_time(){
        Calendar calendar=Calendar.getInstance();
        // In Android's DateFormat "kk" is the hour of day from 1 to 24, so the midnight hour shows
        // as 24.
        return DateFormat.format( "yyyy-MM-dd kk:mm:ss", calendar.getTime() ).toString();
    }


    private void goMenuPage() {
        Intent intent = new Intent( LoginActivity.this, MainActivity.class );
        startActivity( intent );
        overridePendingTransition( android.R.anim.fade_in, android.R.anim.fade_out );
        // Finishing removes the login screen from the back stack, so back from MainActivity does
        // not return here.
        finish();
    }

    private void checkWifiState() {
        new AlertDialog.Builder( this )
                .setCancelable( false )
                .setTitle( R.string.msg_check_wifi )
                .setPositiveButton( getString( R.string.msg_sure ), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick( DialogInterface dialog, int which ) {
                        // Started without a result, so returning from settings does not repeat the
                        // Wi-Fi check here.
                        startActivity( new Intent( Settings.ACTION_WIFI_SETTINGS ) );
                    }
                } )
                .show();
    }

    /**
     * Left empty so the system back path does nothing; the back key is handled in onKeyDown
     * instead.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * web頁回上頁功能
     */
    public void goBackWebViewPage() {
        // Steps back through pages the WebView has visited and closes the activity only when there
        // is no earlier page.
        if (web.canGoBack()) {
            web.goBack();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so it never reaches onBackPressed; all other keys
        // go to the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackWebViewPage();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
