// Stand-in for NewbieGuide (not served by any registry): only the members this app calls.
package com.app.hubert.guide.model;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

/** One guide screen: the areas left clear of the dim background and the layout shown over it. */
public class GuidePage {
    /** Read by the controller. */
    public final List<RectF> highLightRects = new ArrayList<>();
    public final List<HighLight.Shape> highLightShapes = new ArrayList<>();
    public final List<Integer> highLightRounds = new ArrayList<>();
    public int layoutResId;
    public int[] clickToDismissIds = new int[0];
    public boolean everywhereCancelable = true;
    public int backgroundColor = 0xb2000000;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLight(RectF rectF, HighLight.Shape shape, int round) {
        highLightRects.add(rectF);
        highLightShapes.add(shape);
        highLightRounds.add(round);
        return this;
    }

    public GuidePage setLayoutRes(int resId, int... id) {
        layoutResId = resId;
        clickToDismissIds = id;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }
}
