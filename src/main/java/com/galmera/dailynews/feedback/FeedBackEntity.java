/*
 * Declares an empty type with no fields or methods.
 */
package com.galmera.dailynews.feedback;

public class FeedBackEntity {
}
