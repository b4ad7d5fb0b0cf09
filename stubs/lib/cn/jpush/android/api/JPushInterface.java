// Stand-in for JPush (not served by any registry): only the members this app calls.
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/** Plain stand-in for the push service: setting the alias and tags always succeeds (code 0). */
public class JPushInterface {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback != null) {
            HANDLER.post(() -> callback.gotResult(0, alias, tags));
        }
    }
}
