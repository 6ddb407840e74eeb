/*
 * Shows the given message as a short Toast from any Context.
 */
package com.cn.beldelix;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /** 弹出提示 */
    public static void showToast(Context context, String strMsg) {
        Toast toast = Toast.makeText(context, strMsg, Toast.LENGTH_SHORT);
        toast.setText(strMsg);
        toast.show();
    }
}
