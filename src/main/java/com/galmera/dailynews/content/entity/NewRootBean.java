/*
 * Declares an empty type with no fields or methods, so it carries no data.
 */
package com.galmera.dailynews.content.entity;

public class NewRootBean {
}
