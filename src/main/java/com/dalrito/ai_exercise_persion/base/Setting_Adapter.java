/*
 * Lists the setting_items string array as plain text rows; row positions follow the array order,
 * so the tests click row 4 to scan.
 */
package com.dalrito.ai_exercise_persion.base;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.dalrito.ai_exercise_persion.R;

/**
 * 設定列表：個人資料、測驗紀錄、好友、QR Code、Scan QR Code、登出
 */
public class Setting_Adapter extends ArrayAdapter<String> {
    public Setting_Adapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, context.getResources().getStringArray(R.array.setting_items));
    }
}
