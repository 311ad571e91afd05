/*
 * Base activity for the app's screens. Before the layout is built it applies one of four themes
 * chosen by the stored theme preference. It then creates an HttpProxy and a "please wait" dialog
 * that subclasses toggle through showProgress and dismissProgress. It also keeps reusable share
 * and reply dialogs and forces resources back to default font scaling. While alive it is
 * registered with ListenerManager, so onReceiveEmergent can show a notice dialog; onCreate
 * registers and onDestroy unregisters, so subclasses must call both supers.
 */
package com.ellalin.ui;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ellalin.BaseUtils.Logger;
import com.ellalin.BaseUtils.PreferenceHelper;
import com.ellalin.http.HttpProxy;
import com.ellalin.http.ResponsStringData;
import com.ellalin.ui.base.swipe.SwipeBackActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.galmera.dailynews.R;
import com.galmera.dailynews.dialog.LadingDialog;
import com.galmera.dailynews.dialog.ReplyDialog;
import com.galmera.dailynews.dialog.ShareDialog;
import com.galmera.dailynews.interfaces.EmergentInterface;
import com.galmera.dailynews.listener.CustomShareListener;
import com.galmera.dailynews.listener.ListenerManager;
import com.galmera.dailynews.ui.ydmain.BizEntity.NewComents;

import derson.com.multipletheme.colorUi.util.ColorUiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class BasicActivity extends SwipeBackActivity  implements EmergentInterface {

	public static final String ID = "ID";
	public static final String FROM = "FROM";
	public static final String COLUMNID = "COLUMNID";
	protected HttpProxy httpProxy;
	protected MaterialDialog dialog;
	protected LadingDialog ladingDialog;
	protected MaterialDialog msgDialog;
	protected UMShareListener mShareListener;
	ShareDialog shareDialog;
	public int currThemeColor = R.color.colorPrimary;
	protected ShareAction mShareAction;
	private   ReplyDialog.IClose CloseLisener;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// setTheme only affects views inflated after it, so it runs before super.onCreate and
		// before any subclass calls setContentView.
		updateTheme();
		super.onCreate(savedInstanceState);
		httpProxy = new HttpProxy();
		dialog = new MaterialDialog.Builder(this)
				.title("处理中")
				.content("请稍后")
				.progress(true, 100 )
				.cancelable(false)
				.build();
		ListenerManager.getInstance().registerEmergentListener(this);
	}
	/**
	 * Replaces the default dialog; showProgress and dismissProgress act on whichever dialog was
	 * built last.
	 */
	protected void initDialog(String title,String content){
		dialog = new MaterialDialog.Builder(this)
				.title(title)
				.content(content)
				.progress(true, 100)
				.cancelable(false)
				.build();
	}

	/**
	 * 初始化
	 * @param content
	 */
	protected void initPopDialog(String content){
		// Each call builds and shows a new dialog and overwrites the field, so cancleDialog can
		// only dismiss the most recent one.
		ladingDialog = new LadingDialog(this, R.style.progress_dialog, content);
		ladingDialog .setCanceledOnTouchOutside(false);
		ladingDialog .show();
	}
	protected void cancleDialog(){
		if(ladingDialog!=null&&ladingDialog.isShowing()){
			ladingDialog.dismiss();
		}
	}
	/**
	 * 初始化
	 */
	protected void initProgressDialog(){
		// Unlike the default from onCreate, this dialog has determinate progress with a maximum of
		// 100 and no content text.
		dialog = new MaterialDialog.Builder(this)
				.title("处理中")
				.progress(false, 100)
				.cancelable(false)
				.build();
	}


	/**
	 * 动态更改主题
	 */
	public void updateTheme()
	{
		//读取主题
		if(PreferenceHelper.getInt("theme",0)==0)
		{
			// Value 0, which is also the default when nothing is stored, selects AppTheme, and
			// values 1 to 3 select blue, green and orange. Any other value leaves both the theme
			// and the static ColorUiUtil.currThemeColor as they were. That static color is shared
			// by all activities; this class's own currThemeColor field is not changed here.
			setTheme(R.style.AppTheme);
			ColorUiUtil.currThemeColor = R.color.colorPrimary_text;
		}else if(PreferenceHelper.getInt("theme",0)==1)
		{
			setTheme(R.style.AppTheme_blue);
			ColorUiUtil.currThemeColor = R.color.color_theme_blue_text;
		}else if(PreferenceHelper.getInt("theme",0)==2)
		{
			setTheme(R.style.AppTheme_green);
			ColorUiUtil.currThemeColor = R.color.color_theme_green_text;
		}else if(PreferenceHelper.getInt("theme",0)==3)
		{
			setTheme(R.style.AppTheme_orange);
			ColorUiUtil.currThemeColor = R.color.color_theme_orange_text;
		}
	}

	protected void aniamteToolbar() {
		View toolbar =findViewById(R.id.toolbar);
		// There is no null check, so the layout must contain a view with id toolbar.
		toolbar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.slide_title_in_from_top));
		toolbar.setVisibility(View.VISIBLE);
	}
	//正常分享
	protected void initSharedDlg(String NewsId,String Type,String SharedTitle,String SharedContent,String Url){
		// The listener is built only once, so the news id, type and address from the first share
		// call stay in use for every later share call on this activity.
		if(mShareListener==null){
			mShareListener  = new CustomShareListener(NewsId,Type,Url);
		}
		if(shareDialog==null){
			shareDialog = new ShareDialog(this);
		}
		// One ShareDialog is kept per activity; each call only replaces the data it shows.
		shareDialog.setShareData(SharedTitle, SharedContent, Url, mShareListener);
		shareDialog.show();

	}
    //特殊分享
	protected void initSharedDlg(String NewsId,String Type,String SharedTitle,String SharedContent,String ImageUrl,String AppUrl){
		if(mShareListener==null){
			mShareListener  = new CustomShareListener(NewsId,Type,AppUrl);
		}
		if(shareDialog==null){
			shareDialog = new ShareDialog(this);
		}
		// This overload uses the app address as the share link and passes the image address
		// separately. It uses the same listener field as the other overload, so whichever overload
		// runs first fixes the listener's values.
		shareDialog.setShareData(SharedTitle, SharedContent, AppUrl, ImageUrl, mShareListener);
		shareDialog.show();

	}


	protected void showProgress(){
		if(dialog != null && !dialog.isShowing()) dialog.show();
	}

	protected void dismissProgress(){
		if(dialog != null && dialog.isShowing()) dialog.dismiss();
	}
	protected void setBackClick(){
		View back_can = findViewById(R.id.back_can);
		if(back_can != null){
			back_can.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	protected void setBizTitle(String title){
		TextView titleTv = (TextView)this.findViewById(com.ellalin.hddlove.R.id.title);
		if(titleTv!=null){
			titleTv.setText(title);
		}
	}

	protected void initWindow() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// From Lollipop on, content is laid out behind the status bar, which is then painted
			// transparent; earlier versions keep the default bar.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();

	}
	@Override
	protected void onDestroy() {
		ListenerManager.getInstance().unRegisterEmergentListener(this);
		UMShareAPI.get(this).release();
		super.onDestroy();
	}

	/**
	 * The single ReplyDialog fragment is reused, and the row goes to it under the key param1.
	 */
	protected void showReplyDialog(NewComents.Rows rows){
		if(replyDialog==null)
		{
			replyDialog = new ReplyDialog();
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("param1",rows);
		replyDialog.setArguments(bundle);
		replyDialog.show(getSupportFragmentManager(), "reply dialog");

	}

	private ReplyDialog replyDialog;
	/**
	 * 显示评论回复对话框
	 * @param rows
	 */
	protected void showReplyDialog(NewComents.Rows rows,final BaseQuickAdapter adapter){
		if(replyDialog==null)
		{
			replyDialog = new ReplyDialog();
		}

		// The close listener is built once and captures the first call's adapter, so later calls
		// with another adapter still refresh the first one when a reply closes.
		if(CloseLisener==null){
			CloseLisener = new ReplyDialog.IClose() {
				@Override
				public void RefreshData() {
					adapter.notifyDataSetChanged();
				}
			};
		}
		Bundle bundle = new Bundle();
		bundle.putSerializable("param1",rows);

		// If the fragment is already added, the call does nothing, so repeated taps cannot show it
		// twice.
		if(!replyDialog.isAdded())
		{
			replyDialog.setArguments(bundle);
			replyDialog.show(getSupportFragmentManager(), "reply dialog");
			replyDialog.setClosListenser(CloseLisener);
		}


	}

	private void checkVersion(){
		ResponsStringData listener = new ResponsStringData() {
			@Override
			public void success(String data) {
				Logger.d("checkVersion", data);
				try {
					JSONObject json = new JSONObject(data);
					if(json!=null){
						JSONObject jsonData = json.optJSONObject("data");
						if(jsonData!=null){
							int flag=jsonData.optInt("flag");
							if(flag==1){

								String downloadUrl =jsonData.optString("downloadUrl");
								String versionName =jsonData.optString("versionName");
								String descrp =jsonData.optString("descrp");

							}
						}
					}
				} catch (JSONException e) {

				}

			}

			@Override
			public void failure(String why) {

			}

		};
		// Uses the httpProxy created in onCreate, so this must not run before onCreate.
		httpProxy.checkVersion(listener);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Any font scale other than 1, for example 1.15 from the system setting, triggers
		// getResources, which resets it to 1.
		if (newConfig.fontScale != 1)//非默认值
			getResources();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// The configuration is replaced with defaults, which sets fontScale back to 1, so text
		// ignores the system font size. The check skips the update when the scale is already 1.
		if (res.getConfiguration().fontScale != 1)//非默认值
		{
			Configuration newConfig = new Configuration();
			newConfig.setToDefaults();//设置默认
			res.updateConfiguration(newConfig, res.getDisplayMetrics());
		}
		return res;
	}


	@Override
	public void onReceiveEmergent(String msgid, String content) {


		try {
			// The message id argument carries JSON. If it fails to parse, the JSONException is
			// caught before any dialog is built, so nothing appears.
			JSONObject json = new JSONObject(msgid);
			String msg = json.optString("msgType");
			String msgSubType  =json.optString("msgSubType");

			View view = LayoutInflater.from(this).inflate(R.layout.dialog_emergent_one, null);

			// Uses a custom layout on a transparent background; its submit button and its close
			// icon both just dismiss the dialog.
			msgDialog = new MaterialDialog.Builder(this)
					.customView(view, false)
					.backgroundColor(getResources().getColor(R.color.transparent))
					.build();
			msgDialog.show();
			TextView tvok = (TextView) view.findViewById(R.id.btn_submit);
			ImageView img_close = (ImageView) view.findViewById(R.id.img_close);
			img_close.setOnClickListener(new View.OnClickListener(){


				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
				}
			});
			tvok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					msgDialog.dismiss();
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}


	}
}
