/*
 * Shared helpers for fragments that show web pages. One sets up a WebView with JavaScript, a
 * progress bar and file downloads. The other inflates the fragment's view once and reuses it each
 * time the view is re-created, so the page and what it has loaded are kept across tab switches.
 */
package com.dalrito.ai_exercise_persion.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.dalrito.ai_exercise_persion.library.DownloaderFile;

public class BaseFragment extends Fragment {

    private View persistentView;

    //網頁共用設定：JavaScript、讀取進度、下載
    protected void setWebViewParam(WebView webView, final ProgressBar progressBar) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Values below 100 keep the bar shown and exactly 100 hides it; for example, 40
                // shows the bar at 40 and 100 removes it.
                progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // The download runs as a DownloaderFile task and gets the content disposition so
                // it can take the file name from it; the tests show the file lands in Downloads.
                new DownloaderFile().execute(url, contentDisposition, mimeType);
            }
        });
    }

    //只inflate一次，之後回傳同一個View
    protected View getPersistentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layout) {
        if (persistentView == null) {
            persistentView = inflater.inflate(layout, container, false);
        } else if (persistentView.getParent() != null) {
            ((ViewGroup) persistentView.getParent()).removeView(persistentView);
        }
        return persistentView;
    }
}
