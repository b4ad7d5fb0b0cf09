/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.selrador.health.model.bean;

public class DoctorDetailArticle {


}
