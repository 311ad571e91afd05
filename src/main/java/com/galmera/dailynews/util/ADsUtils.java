package com.galmera.dailynews.util;

import com.galmera.dailynews.ui.ydmain.BizEntity.AdsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The ad lists of this process by position ("1" is the start-up ad, "1".."7").
 */
public class ADsUtils {

    /**
     * Shared across the whole process and not synchronized. It holds nothing until filled.
     */
    public static Map<String, ArrayList<AdsBean>> maps = new HashMap<>();
}
