/*
 * Holds LiveData slots for a WebView, a ProgressBar and a fixed placeholder text, and builds a
 * member profile URL from a string resource. The setters use setValue, so they must be called on
 * the main thread.
 */
package com.dalrito.ai_exercise_persion.ui.home;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.dalrito.ai_exercise_persion.R;

public class HomeViewModel extends ViewModel {

    private String generalUrl = "";
    private MutableLiveData<WebView> liveData;
    private MutableLiveData<ProgressBar> barData;
    private MutableLiveData<String> mText;

    public HomeViewModel() {
        liveData = new MutableLiveData<>();
        barData = new MutableLiveData<>();
        mText = new MutableLiveData<>();
        mText.setValue("This is home fragment");
    }

    public void setWebView(WebView webView) {
        liveData.setValue(webView);
    }

    public LiveData<WebView> getWebView() {
        return liveData;
    }


    public void setProgressBar(ProgressBar progressBar) {
        barData.setValue(progressBar);
    }

    public LiveData<ProgressBar> getProgressBar() {
        return barData;
    }

    public LiveData<String> getText() {
        return mText;
    }

    /**
     * Joins the api_url string resource with fixed path parts; for memberEncryption abc the result
     * is the resource text followed by /spoz/login/member_profile/abc/spoz/.
     */
    public String getGeneralUrl(Context context, String memberEncryption) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getString(R.string.api_url));
        sb.append("/spoz/login/member_profile/");
        sb.append(memberEncryption);
        sb.append("/spoz/");
        return sb.toString();
    }
}
