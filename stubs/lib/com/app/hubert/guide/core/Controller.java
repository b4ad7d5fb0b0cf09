// Stand-in for NewbieGuide (not served by any registry): only the members this app calls.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;

/**
 * Shows the guide pages one after another over the activity's window and remembers in
 * SharedPreferences that the label has been shown, so each label shows once.
 */
public class Controller {
    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private Activity activity;
    private FrameLayout overlay;
    private int current;

    Controller(Builder builder) {
        this.builder = builder;
    }

    void show() {
        activity = builder.fragment.requireActivity();
        final SharedPreferences sp = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        final int showed = sp.getInt(builder.label, 0);
        // In this stub an empty page list makes show return quietly. The library instead throws
        // IllegalStateException when its posted step finds no pages to show.
        if (showed >= 1 || builder.guidePages.isEmpty()) {
            return;
        }
        final ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.post(() -> {
            current = 0;
            showPage(decor);
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onShowed(this);
            }
            sp.edit().putInt(builder.label, showed + 1).apply();
        });
    }

    private void showPage(ViewGroup decor) {
        if (overlay != null) {
            decor.removeView(overlay);
        }
        final GuidePage page = builder.guidePages.get(current);
        overlay = new FrameLayout(activity) {
            private final Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);

            {
                clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                setWillNotDraw(false);
            }

            @Override
            protected void onDraw(Canvas canvas) {
                int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
                canvas.drawColor(page.backgroundColor);
                for (int i = 0; i < page.highLightRects.size(); i++) {
                    RectF r = page.highLightRects.get(i);
                    HighLight.Shape shape = page.highLightShapes.get(i);
                    if (shape == HighLight.Shape.CIRCLE) {
                        canvas.drawCircle(r.centerX(), r.centerY(), Math.max(r.width(), r.height()) / 2, clear);
                    } else if (shape == HighLight.Shape.OVAL) {
                        canvas.drawOval(r, clear);
                    } else {
                        float round = shape == HighLight.Shape.ROUND_RECTANGLE ? page.highLightRounds.get(i) : 0;
                        canvas.drawRoundRect(r, round, round, clear);
                    }
                }
                canvas.restoreToCount(layer);
            }
        };
        // Taps do not reach the screen below; they move on only where the page allows it.
        overlay.setClickable(true);
        if (page.everywhereCancelable) {
            overlay.setOnClickListener(v -> next(decor));
        }
        if (page.layoutResId != 0) {
            View content = LayoutInflater.from(activity).inflate(page.layoutResId, overlay, false);
            overlay.addView(content);
            for (int id : page.clickToDismissIds) {
                View target = content.findViewById(id);
                if (target != null) {
                    target.setOnClickListener(v -> next(decor));
                }
            }
        }
        decor.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (builder.onPageChangedListener != null) {
            builder.onPageChangedListener.onPageChanged(current);
        }
    }

    private void next(ViewGroup decor) {
        if (current < builder.guidePages.size() - 1) {
            current++;
            showPage(decor);
        } else {
            decor.removeView(overlay);
            overlay = null;
            if (builder.onGuideChangedListener != null) {
                builder.onGuideChangedListener.onRemoved(this);
            }
        }
    }
}
