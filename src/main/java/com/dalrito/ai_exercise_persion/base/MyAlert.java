/*
 * Shows a one-button error dialog with a title and message given by the caller.
 */
package com.dalrito.ai_exercise_persion.base;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.dalrito.ai_exercise_persion.R;

public class MyAlert {
    //錯誤訊息
    public static void showErrorMessage(Activity activity, String title, String message) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(R.string.msg_sure, null)
                .show();
    }
}
