/*
 * Holds the data for a home screen in one object: a daily share, a top-doctor list, an evaluation,
 * a history wrapper, a banner list and a weekly hot item. Each is set and read through plain
 * accessors with no checks. The nested HomeHistory only wraps a list of HistoryRecord, so callers
 * reach records through getHistory().getData(), and either step returns null if that value was
 * never set.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class HomeInfo {

    /**
     * 每日首页-每日一分享
     */
    private BaseDailyShare day_share;
    /**
     * best_doctor
     */
    private List<Doctor> doctor_top;

    /**
     * 每日健康评估
     */
    private HomeEvaluation evaluation;
    /**
     * 我的健康记录
     */
    private HomeHistory history;
    /**
     * 弹窗广告
     */
    private List<Banner> tlgc;
    /**
     * 每日首页-本周热点
     */
    private WeekHot week_hot;

    public BaseDailyShare getDay_share() {
        return day_share;
    }

    public List<Doctor> getDoctor_top() {
        return doctor_top;
    }

    public HomeEvaluation getEvaluation() {
        return evaluation;
    }

    public HomeHistory getHistory() {
        return history;
    }

    public List<Banner> getTlgc() {
        return tlgc;
    }

    public WeekHot getWeek_hot() {
        return week_hot;
    }

    public void setDay_share(BaseDailyShare day_share) {
        this.day_share = day_share;
    }

    /**
     * Stores the given list reference itself, not a copy, so later changes to that list show
     * through getDoctor_top.
     */
    public void setDoctor_top(List<Doctor> doctor_top) {
        this.doctor_top = doctor_top;
    }

    public void setEvaluation(HomeEvaluation evaluation) {
        this.evaluation = evaluation;
    }

    public void setHistory(HomeHistory history) {
        this.history = history;
    }


    public void setTlgc(List<Banner> tlgc) {
        this.tlgc = tlgc;
    }

    public void setWeek_hot(WeekHot week_hot) {
        this.week_hot = week_hot;
    }

    public static class HomeHistory{
        private List<HistoryRecord> data;

        public List<HistoryRecord> getData() {
            return data;
        }

        public void setData(List<HistoryRecord> data) {
            this.data = data;
        }
    }
}
