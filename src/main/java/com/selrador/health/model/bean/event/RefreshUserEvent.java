package com.selrador.health.model.bean.event;

/**
 * 用户信息（昵称、头像、宝宝信息）已修改
 */
public class RefreshUserEvent {
}
