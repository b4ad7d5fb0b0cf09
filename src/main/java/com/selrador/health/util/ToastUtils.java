/*
 * Shows toasts while keeping at most one tracked toast on screen. Each tracked call cancels the
 * previous toast held in lastToast before it creates and shows a new one, so rapid messages
 * replace each other instead of queueing. Text toasts are centred, while resource toasts keep the
 * default position. makeIconToast builds a separate, untracked styled toast with an icon above the
 * text.
 */
package com.selrador.health.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.selrador.health.R;

public class ToastUtils {

    /**
     * This field is only ever built from the application context, so the static reference holds no
     * Activity.
     */
    private static Toast lastToast;

    private static void showToastById(Context context, int resourceId, int duration) {
        if (lastToast == null) {
            lastToast = Toast.makeText(context.getApplicationContext(), resourceId, duration);
            lastToast.show();
        } else {
            // Cancelling first removes a toast that is still visible at once, instead of letting
            // the new one wait behind it.
            lastToast.cancel();
            lastToast = Toast.makeText(context.getApplicationContext(), resourceId, duration);
            lastToast.show();
        }
    }

    private static void showGravityToast(Context context, CharSequence content, int duration) {
        if (lastToast == null) {
            lastToast = Toast.makeText(context.getApplicationContext(), content, duration);
            lastToast.setGravity(Gravity.CENTER, 0, 0);
            lastToast.show();
        } else {
            lastToast.cancel();
            lastToast = Toast.makeText(context.getApplicationContext(), content, duration);
            lastToast.setGravity(Gravity.CENTER, 0, 0);
            lastToast.show();
        }
    }

    public static Toast makeIconToast(Context context, String text, int iconId, boolean finish) {
        Toast toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        // The layout's root must be a TextView, or this cast fails.
        TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.layout_icon_toast, null);
        if (finish) {
            textView.setBackground(context.getResources().getDrawable(R.drawable.toast_bg_finish));
            textView.setTextColor(context.getResources().getColor(R.color.status_bar_white));
        } else {
            textView.setBackground(context.getResources().getDrawable(R.drawable.toast_bg_normal));
            textView.setTextColor(context.getResources().getColor(R.color.toast_text_dark));
        }
        int widthHeight = context.getResources().getDimensionPixelOffset(R.dimen.toast_icon_size);
        Drawable selectIconDrawable = context.getResources().getDrawable(iconId);
        // Compound drawables need explicit bounds, so the icon is sized to a square of
        // toast_icon_size pixels and placed above the text.
        selectIconDrawable.setBounds(0, 0, widthHeight, widthHeight);
        textView.setCompoundDrawables(null, selectIconDrawable, null, null);
        textView.setText(text);
        toast.setView(textView);
        toast.show();
        // The toast is returned already shown so the caller can cancel it; it is not stored in
        // lastToast.
        return toast;
    }

    public static void showLongToast(Context context, CharSequence content) {
        showGravityToast(context, content, Toast.LENGTH_LONG);
    }

    public static void showShortToastById(Context context, int resourceId) {
        showToastById(context, resourceId, Toast.LENGTH_SHORT);
    }

    public static void showShortToast(Context context, CharSequence content) {
        showGravityToast(context, content, Toast.LENGTH_SHORT);
    }

}
