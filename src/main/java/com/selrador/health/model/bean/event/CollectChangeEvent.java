package com.selrador.health.model.bean.event;

/**
 * 收藏状态变化，收藏列表刷新
 */
public class CollectChangeEvent {
}
