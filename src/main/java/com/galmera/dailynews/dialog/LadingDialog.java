/*
 * Loading dialog with a transparent background that shows the message given to the three-argument
 * constructor, or a default loading text when the message is null or empty; the one-argument
 * constructor leaves the message null.
 */
package com.galmera.dailynews.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.galmera.dailynews.R;

public class LadingDialog extends Dialog {

	private Context context;
	private String msg;
	
	
	public LadingDialog(Context context) {
		super(context);
	}
	
	
	public LadingDialog(Context context, int theme, String text) {
		super(context,theme);
		this.context = context;
		msg = text;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ladingdialog);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		TextView tv_text = (TextView) findViewById(R.id.id_tv_loadingmsg);
		// An empty string is treated like null and falls back to the default text.
		if (msg != null && !msg.equals("")) {
			tv_text.setText(msg);
		}else {
			tv_text.setText("努力加载中...");
		}
	}

	
}
