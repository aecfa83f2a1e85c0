/*
 * Shows the training page in a WebView and hands training links off to another app. onCreateView
 * marks the shared current page as Training and loads the training URL. Every navigation passes
 * through the WebViewClient. Links whose scheme AnalysisModule recognises are written out through
 * GetSystemTable and then open that app's launch intent. All other links follow the same API-level
 * rule as the other web pages. MyWebChromeClient drives the bar kept in progressBar_.
 */
package com.dalrito.ai_exercise_persion.ui.notifications;

import android.net.Uri;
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

import androidx.annotation.NonNull;

import com.dalrito.ai_exercise_persion.MainActivity;
import com.dalrito.ai_exercise_persion.R;
import com.dalrito.ai_exercise_persion.api.ApiConstant;
import com.dalrito.ai_exercise_persion.base.BaseFragment;
import com.dalrito.ai_exercise_persion.library.GetSystemTable;
import com.dalrito.ai_exercise_persion.library.Variable;
import com.dalrito.ai_exercise_persion.moudle.AnalysisModule;

public class NotificationsFragment extends BaseFragment {

    private NotificationsViewModel notificationsViewModel;
    private ProgressBar progressBar_;

    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        Variable.nowClassPage = Variable.classPage.Training;
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        WebView webView = root.findViewById(R.id.fWeb);
        ProgressBar progressBar = root.findViewById(R.id.fBar);
        setWebView(webView,progressBar);
        setProgressBar(progressBar);
        // The training URL is the encrypted user ID passed to ApiConstant, with the system
        // language appended.
        String TrainingUrl = ApiConstant.getTrainingUrl(Variable.getMemberEncryption(MainActivity.myConfig.getUserID()))+Variable.getSysLanguage();
        webView.loadUrl(TrainingUrl);
        Log.d("TAG","TrainingUrl:"+TrainingUrl);
        return root;
    }

    private void setProgressBar(ProgressBar progressBar) {
        progressBar_ = progressBar;
    }

    private void setWebView(WebView webView,ProgressBar progressBar) {
        progressBar.setMax(100);
        webView.setWebViewClient ( new WebViewClient() {
            // Below API 26 every navigation is consumed and loaded here. From API 26 on, the
            // WebView follows links itself.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AnalysisModule module = new AnalysisModule();//<app>.training://?data={json} 交給訓練APP
                module.setJson(Uri.decode(url).split("//"));
                if (module.getIsTraining()) {
                    // The target app is launched only when the CSV write reports success.
                    if (new GetSystemTable().writeGoToCourseTableCSV(Variable.NowContext, module)) {
                        startActivity(Variable.NowContext.getPackageManager().getLaunchIntentForPackage(module.getPackageName()));
                    }
                    // Returned whether or not the write succeeded, so the WebView never tries to
                    // load a training link itself.
                    return true;
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    //低於API 26
                    view.loadUrl(url);
                    return true;
                }else{
                    return false;
                }
            }
        } );
        setWebViewParam(webView,progressBar);
    }

    public class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar_.setProgress(newProgress);
            // At 99 the bar stays visible; at 100 it is hidden.
            progressBar_.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            super.onProgressChanged(view, newProgress);
        }
    }
}
