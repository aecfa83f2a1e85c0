/*
 * Shows the friends-list web page in a fragment. onCreateView sets the shared current-page marker,
 * resets the shared web-page state to nil, and inflates a new layout. It then sets up the WebView
 * and progress bar and loads a URL built from the encrypted user ID and the system language.
 * setWebView installs the link-handling client and passes both views to the base class's
 * setWebViewParam. MyWebChromeClient writes to the progressBar field that setProgressBar stores,
 * so that field must be set before a page loads.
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

public class WebPageViewFriends extends BaseFragment {

    private ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Variable.nowClassPage = Variable.classPage.CheckFriends;
        // Of the web pages here, only this one resets nowWebPageState. It returns to nil each time
        // this view is created, so no earlier web-page state carries over.
        Variable.nowWebPageState = Variable.WebPageState.nil;

        // A new view is inflated on every call and not attached here. The fragment framework adds
        // the returned view to container.
        View view = inflater.inflate(R.layout.fragment_web_view_friends, container, false);


        WebView mWeb = view.findViewById(R.id.fWeb);
        ProgressBar mBar = view.findViewById(R.id.fBar);
        setWebView(mWeb, mBar);
        setProgressBar(mBar);
        // getViewFriendsUrl receives the encrypted user ID, and the language code is appended
        // directly after its result.
        String url = ApiConstant.getViewFriendsUrl(Variable.getMemberEncryption(MainActivity.myConfig.getUserID())) + Variable.getSysLanguage();
        mWeb.loadUrl(url);
        Log.d("TAG", "ViewFriendsUrl:" + url);

        return view;
    }

    private void setProgressBar(ProgressBar mBar) {
        progressBar = mBar;
    }


    private void setWebView(WebView mWeb, ProgressBar mBar) {
        // WebView progress runs from 0 to 100, so a max of 100 maps each value directly onto the
        // bar.
        mBar.setMax(100);
        mWeb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Below API 26, true cancels link navigation inside the page and the link is loaded
                // here. From API 26 on, false lets the WebView load it.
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
            // For example, 30 keeps the bar visible at 30 of 100. 100 sets it to GONE, so it takes
            // no layout space once loading finishes.
            progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            super.onProgressChanged(view, newProgress);
        }

    }
}
