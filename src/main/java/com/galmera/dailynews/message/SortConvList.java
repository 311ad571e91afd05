package com.galmera.dailynews.message;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

public class SortConvList implements Comparator<Conversation> {
public int compare(Conversation o1, Conversation o2) {
	//按最后一条消息时间倒序排列
	if (o1.getLastMsgDate()>o2.getLastMsgDate()) {
		return -1;
	}else if (o1.getLastMsgDate()<o2.getLastMsgDate()) {
		return 1;
	}else {
		return 0;
	}
}
}
