package com.selrador.health.model.bean.event;

/**
 * 课程观看后刷新课程列表
 */
public class RefreshLessonEvent {
}
