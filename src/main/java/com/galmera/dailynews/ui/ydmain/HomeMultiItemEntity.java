/*
 * Defines the item-type codes for multi-type list adapters: ITEM_0 through ITEM_39 plus ITEM_100,
 * alongside the 400-range header codes inherited from NewDetailMultiItemEntity. Implementers
 * return one of these from getItemType so that an adapter can choose a layout for each row.
 */
package com.galmera.dailynews.ui.ydmain;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public interface HomeMultiItemEntity extends MultiItemEntity, NewDetailMultiItemEntity {
  int ITEM_0 = 0;
  int ITEM_1 = 1;
  int ITEM_2 = 2;
  int ITEM_3 = 3;
  int ITEM_4 = 4;
  int ITEM_5 = 5;
  int ITEM_6 = 6;
  int ITEM_7 = 7;
  int ITEM_8 = 8;
  int ITEM_9 = 9;
  int ITEM_10 = 10;
  int ITEM_11 = 11;
  int ITEM_12 = 12;
  int ITEM_13 = 13;
  int ITEM_14 = 14;
  int ITEM_15 = 15;
  int ITEM_16 = 16;
  int ITEM_17 = 17;
  int ITEM_18 = 18;
  int ITEM_19 = 19;
  int ITEM_20 = 20;
  int ITEM_21 = 21;
  int ITEM_22 = 22;
  int ITEM_23 = 23;
  int ITEM_24 = 24;
  int ITEM_25 = 25;
  int ITEM_26 = 26;
  int ITEM_27 = 27;
  int ITEM_28 = 28;
  int ITEM_29 = 29;
  int ITEM_30 = 30;
  int ITEM_31 = 31;
  int ITEM_32 = 32;
  int ITEM_33 = 33;
  int ITEM_34 = 34;
  int ITEM_35 = 35;
  int ITEM_36 = 36;
  int ITEM_37 = 37;
  int ITEM_38 = 38;
  int ITEM_39 = 39;
  /**
   * Sits outside the consecutive 0–39 run and below the inherited 400 codes, so all codes stay
   * distinct.
   */
  int ITEM_100 = 100;
}
