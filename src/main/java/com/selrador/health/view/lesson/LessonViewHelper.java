/*
 * Static hooks LessonListFragment calls for its banner callbacks, given the view and the raw
 * banner list.
 */
package com.selrador.health.view.lesson;

import java.util.List;

public final class LessonViewHelper {

    public static void showBannerList(LessonView view, List banners) {
    }

    public static void hideVipBanner(LessonView view) {
    }

}
