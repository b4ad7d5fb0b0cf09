/*
 * Returns the stored locale setting, or "2052" when none is saved or the saved value is empty.
 */
package com.selrador.health.util;

import android.content.Context;
import android.text.TextUtils;

public class LocaleUtils {

    public static String getLocale(Context context) {
        String value = PrefsUtils.getString(context, "locale_setting_option");
        if (TextUtils.isEmpty(value)) {
            value = "2052";
        }
        return value;
    }

}
