/*
 * Turns sensor angle readings into one of three screen orientations and applies them while system
 * auto-rotate is on. Each callback rereads the auto-rotate setting at most once per 3000 ms, sorts
 * the angle into a band, and acts only when the band differs from the last one. The very first
 * band is only recorded. A change goes to changeListener when one is set; otherwise the
 * orientation is requested on the activity, which is held through a weak reference.
 */
package com.selrador.health.player;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import java.lang.ref.WeakReference;

public class OrientationHelper extends OrientationEventListener {
    private final WeakReference<Context> contextRef;
    //是否开启了旋转屏幕，默认false
    private boolean systemRotationEnabled = false;
    //上一次记录的屏幕方向，-1 表示尚未记录
    private int lastOrientation = -1;
    private OrientationChangeListener changeListener;
    private long lastCheckTime = 0;

    public OrientationHelper(Context context) {
        super(context);

        // 传递进来的Context必须是一个Activity
        contextRef = new WeakReference<>(context);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // 如果Context已被销毁，则不做处理
        Context context = contextRef.get();
        // A collected context, or one that is not an Activity, makes every reading a no-op.
        if (!(context instanceof Activity))
            return;

        // 每隔3秒获取一次系统是否开启了屏幕旋转，避免频繁获取
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastCheckTime > 3000) {
            // 更新系统是否开开启了屏幕旋转
            systemRotationEnabled = RotationUtils.isAutoRotateEnabled(context);
            lastCheckTime = currentTime;
        }

        // 如果系统禁用了自动旋转，则忽略此处自动旋转回调
        if (!systemRotationEnabled)
            return;

        // 无法获取角度时直接返回
        if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
            return;

        // 获取屏幕方向
        int screenOrientation;
        // Only narrow bands count: 355 or 5 gives portrait, 90 gives reverse landscape and 270
        // gives landscape. A reading of 45, or exactly 10, returns without touching
        // lastOrientation.
        if (orientation > 350 || orientation < 10) {
            // 竖屏方向
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        else if (orientation > 80 && orientation < 100) {
            // 反向横屏
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        else if (orientation > 260 && orientation < 280) {
            // 横屏
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        else {
            // 不处理其它角度
            return;
        }

        // 只有上一次屏幕方向不为-1，才触发方向监听，因为刚刚打开时lastOrientation=-1
        boolean shouldCallback = lastOrientation != -1;

        // 必须是不同方向才更新屏幕方向
        if (screenOrientation != lastOrientation) {
            // Recorded even when no callback fires, so the first band seen after creation becomes
            // the baseline.
            lastOrientation = screenOrientation;
            if (shouldCallback) {
                // 有屏幕方向监听器时交给监听器处理，否则直接切换屏幕方向
                if (changeListener != null)
                    changeListener.onChange(screenOrientation);
                else
                    ((Activity)context).setRequestedOrientation(screenOrientation);
            }
        }
    }

    public void setChangeListener(OrientationChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    public interface OrientationChangeListener {
        // 屏幕方向改变事件
        void onChange(int screenOrientation);

    }
}
