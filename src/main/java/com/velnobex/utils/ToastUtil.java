/*
 * Each call builds a short Toast with makeText and shows it immediately.
 */
package com.velnobex.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts.
 */
public class ToastUtil {

    public static void showShort(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
