/*
 * Three static, mutable Colum lists shared across the whole app. They start empty and have no
 * synchronization.
 */
package com.galmera.dailynews.util;

import com.galmera.dailynews.ui.ydmain.BizEntity.Colum;

import java.util.ArrayList;

public class TabUtils {
	
	public static ArrayList<Colum> colums_1 = new ArrayList<>();
	public static ArrayList<Colum> colums_2 = new ArrayList<>();
	public static ArrayList<Colum> colums_3 = new ArrayList<>();

}
