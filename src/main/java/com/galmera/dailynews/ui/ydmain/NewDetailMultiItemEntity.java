/*
 * Adds five header item-type codes, 400 through 404, to the multi-item type contract.
 */
package com.galmera.dailynews.ui.ydmain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface NewDetailMultiItemEntity extends MultiItemEntity {
  int COMMENT = 400;//评论头部
  int BAR = 401;//贴吧头部
  int ADV = 402;//广告头部
  int COUNTRYCOMMENT = 403;//国家省评论头部
  int COUNTRYBAR = 404;//国家省贴吧头部
}
