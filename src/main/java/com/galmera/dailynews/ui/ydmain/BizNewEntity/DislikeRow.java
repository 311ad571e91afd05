/*
 * Class with no fields or methods.
 */
package com.galmera.dailynews.ui.ydmain.BizNewEntity;

public class DislikeRow {
}
