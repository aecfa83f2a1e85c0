/*
 * Sends the add-friend request to the server and delivers the result to a listener. init must run
 * before any request: it reads the base URL and creates the shared OkHttpClient and Handler that
 * getAddFriend uses. The request runs asynchronously, OkHttp callbacks arrive on a background
 * thread, and every listener call is posted through the Handler so it runs on the thread that
 * called init. The server's JSON "code" chooses which listener method is called.
 */
package com.dalrito.ai_exercise_persion.api;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.dalrito.ai_exercise_persion.R;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiConnection {
    /**
     * Stays empty until init runs; getAddFriend prefixes every request path with it.
     */
    private static String API_URL = "";
    private static OkHttpClient client;
    private static Handler handler;

    //init api
    public static void init(Context context){
        API_URL = context.getString(R.string.api_url);
        // The client and handler are created once; later init calls keep them but still re-read
        // the base URL.
        if (handler == null) {
            // A no-argument Handler binds to the looper of the calling thread, so init needs a
            // thread with a looper, normally the main thread, for callbacks to land there.
            handler = new Handler();
        }

        if (client == null) {
            // Connect, write and read each time out after 30 seconds.
            client = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
    }
    //加好友
    public static void getAddFriend(String self_id, String other_id, OnAddFriendListener listener) {
        final String url = API_URL + ApiConstant.add_friends;
        MultipartBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("self_id", self_id)
                .addFormDataPart("other_id", other_id)
                .build();

        final Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();
        // Without init, client is null and this call throws before any request is made.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Connection failures and timeouts reach the listener as onNetworkOrServerFailed
                // with the exception message.
                e.printStackTrace();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onNetworkOrServerFailed(e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                String body = null;
                if (responseBody != null) {
                    // The body can be read only once, and it is read here on the background thread
                    // before the result is posted.
                    body = responseBody.string();
                }
                Log.d("API1.4",body);
                final String finalBody = body;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(finalBody);
                            int code = jsonObject.getInt("code");
                            // For example {"code":10000} gives onRequestSuccess(true, ...),
                            // {"code":500} gives onRequestSuccess(false, ...) because the friend
                            // is already listed, and any other code such as 403 gives
                            // onRequestFail("失敗:403").
                            switch (code){
                                case 10000:
                                    listener.onRequestSuccess(true, "好友新增成功");
                                    break;
                                case 500:
                                    listener.onRequestSuccess(false, "該好友已經在清單中囉～");
                                    break;
                                default:
                                    listener.onRequestFail("失敗:"+code);
                                    break;
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON or has no integer "code" is reported as a
                            // network or server failure.
                            e.printStackTrace();
                            listener.onNetworkOrServerFailed(e.getMessage());
                        }
                    }
                });
            }
        });
    }

    /**
     * Each request calls at most one of these methods, always through the Handler set in init.
     */
    public interface OnAddFriendListener {
        void onRequestSuccess(boolean isSuccess, String message);
        void onRequestFail(String message);
        void onNetworkOrServerFailed(String message);
    }
}
