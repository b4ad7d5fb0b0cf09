package com.selrador.health.model.bean;

/**
 * 我的测评卡
 */
public class EvaluationSingleCard {

}
