/*
 * Pairs the currently shown album, as a LessonTop, with the list of every album label, as
 * LessonLabel items; both are stored and returned as plain references.
 */
package com.selrador.health.model.bean;

import java.util.List;

public class LessonInfo {
    /**
     * 当前专辑
     */
    private LessonTop info;

    /**
     * 左侧全部专辑列表
     */
    private List<LessonLabel> lables;

    public LessonTop getInfo() {
        return info;
    }

    public List<LessonLabel> getLables() {
        return lables;
    }

    public void setInfo(LessonTop info) {
        this.info = info;
    }

    public void setLables(List<LessonLabel> lables) {
        this.lables = lables;
    }
}
