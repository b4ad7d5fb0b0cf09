package com.selrador.health.model.bean;

/**
 * 测评状态（结果由 code 表示）
 */
public class EvaluationStatus {

}
