/*
 * Shows the general page in a WebView with a progress bar, marking the shared current page as
 * General and loading a URL built from the encrypted user ID and the system language. Unlike the
 * other web pages, it installs no WebViewClient of its own and leaves all further WebView setup to
 * BaseFragment.setWebViewParam.
 */
package com.dalrito.ai_exercise_persion.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.dalrito.ai_exercise_persion.MainActivity;
import com.dalrito.ai_exercise_persion.R;
import com.dalrito.ai_exercise_persion.api.ApiConstant;
import com.dalrito.ai_exercise_persion.base.BaseFragment;
import com.dalrito.ai_exercise_persion.library.Variable;

public class HomeFragment extends BaseFragment {

    private HomeViewModel homeViewModel;
    private ProgressBar progressBar_;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Variable.nowClassPage = Variable.classPage.General;
        // Scoped to this fragment, so the same HomeViewModel instance is returned while that scope
        // lives, including across configuration changes.
        homeViewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        View root = inflater.inflate(R.layout.fragment_home, container, false);
        WebView webView = root.findViewById(R.id.fWeb);
        ProgressBar progressBar = root.findViewById(R.id.fBar);
        setWebView(webView,progressBar);
        setProgressBar(progressBar);
        String GeneralUrl = ApiConstant.getGeneralUrl(Variable.getMemberEncryption(MainActivity.myConfig.getUserID()))+Variable.getSysLanguage();
        webView.loadUrl(GeneralUrl);
        return root;
    }

    private void setProgressBar(ProgressBar progressBar) {
        progressBar_ = progressBar;
        // The maximum is set here as well as in setWebView; both use 100, which matches the 0 to
        // 100 scale of WebView progress.
        progressBar.setMax(100);
    }

    private void setWebView(WebView webView,ProgressBar progressBar) {
        progressBar.setMax(100);
        setWebViewParam(webView,progressBar);
    }

}
