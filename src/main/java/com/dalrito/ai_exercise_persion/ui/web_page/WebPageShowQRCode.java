/*
 * Shows the invite-friends web page in a fragment. onCreateView marks this page as current in the
 * shared Variable state and gets its root view from the base class's getPersistentView. It then
 * sets up the WebView and progress bar and loads a URL built from the encrypted user ID and the
 * system language. setWebView installs the link-handling client and passes both views to the base
 * class's setWebViewParam. MyWebChromeClient reads the progressBar field on every progress update,
 * so setProgressBar must run before a page starts loading, as it does here.
 */
package com.dalrito.ai_exercise_persion.ui.web_page;

import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.dalrito.ai_exercise_persion.MainActivity;
import com.dalrito.ai_exercise_persion.R;
import com.dalrito.ai_exercise_persion.api.ApiConstant;
import com.dalrito.ai_exercise_persion.base.BaseFragment;
import com.dalrito.ai_exercise_persion.library.Variable;

public class WebPageShowQRCode extends BaseFragment {
    private String TAG = "WebPageShowQRCode";

    private ProgressBar progressBar;
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // This runs on every onCreateView call, so any code reading Variable.nowClassPage sees
        // this screen as the current one.
        Variable.nowClassPage = Variable.classPage.InviteFriends;

        View persistentView = getPersistentView(inflater, container, savedInstanceState, R.layout.fragment_show_qrcode);

        // fWeb and fBar are looked up in the view that getPersistentView returns, so
        // fragment_show_qrcode must contain both ids.
        WebView mWeb = persistentView.findViewById(R.id.fWeb);
        ProgressBar mBar = persistentView.findViewById(R.id.fBar);
        setWebView(mWeb, mBar);
        setProgressBar(mBar);
        // The add-friend URL takes the encrypted user ID, then the language with no separator.
        String url = ApiConstant.getAddFriendUrl(Variable.getMemberEncryption(MainActivity.myConfig.getUserID())) + Variable.getSysLanguage();
        mWeb.loadUrl(url);
        Log.d("TAG", "AddFriendUrl:" + url);

        return persistentView;
    }

    private void setProgressBar(ProgressBar mBar) {
        progressBar = mBar;
    }


    private void setWebView(WebView mWeb, ProgressBar mBar) {
        // WebView progress runs from 0 to 100, so a max of 100 lets the value be shown on the bar
        // unchanged.
        mBar.setMax(100);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation. Below API 26, link clicks inside the page
                // are therefore loaded here. From API 26 on, false lets the WebView load them
                // itself.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
        setWebViewParam(mWeb, mBar);

    }


    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // For example, at 40 the bar is visible and shows 40 of 100. At 100 it is set to GONE,
            // so it takes no layout space once loading ends.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            super.onProgressChanged(view, newProgress);
        }

    }
}
