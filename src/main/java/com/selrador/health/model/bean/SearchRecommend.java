/*
 * Declares no fields or methods, so an instance carries no state.
 */
package com.selrador.health.model.bean;

public class SearchRecommend {
}
