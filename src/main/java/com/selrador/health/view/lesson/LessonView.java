/*
 * Screen contract shared by LessonActivity and LessonListFragment; LessonPresenter calls it after
 * its lesson info, lesson list and banner requests.
 */
package com.selrador.health.view.lesson;

import com.selrador.health.base.BaseView;
import com.selrador.health.model.bean.Banner;
import com.selrador.health.model.bean.LessonInfo;
import com.selrador.health.model.bean.LessonList;

import java.util.List;

public interface LessonView extends BaseView {

    void showLessonInfo(LessonInfo lessonInfo);

    void showLessonList(List<LessonList> lessonList);

    void showBanners(List<Banner> banners);

    void hideVipBanner();

}
