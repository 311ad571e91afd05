/*
 * Downloads an APK from a URL given in the start intent into a fixed file on external storage. It
 * reports progress both in a single status-bar notification and through an optional ProgressNum
 * callback. onStartCommand resets the counters, prepares the target file, posts a waiting
 * notification and hands an updateRunnable to the thread pool. The runnable calls
 * downloadUpdateFile off the main thread and posts DOWNLOAD_COMPLETE or DOWNLOAD_FAIL to
 * updateHandler, which swaps the notification. Clients bind to get the service instance through
 * DownloadBinder and register their callback with setProgressNum.
 */
package com.galmera.dailynews.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.RemoteViews;

import com.galmera.dailynews.R;
import com.galmera.dailynews.util.ThreadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * 根据url下载APK包，并在通知栏展示进度
 *
 */
public class UpdateService extends Service{
	// 通知栏
	private int UPDATE_FLAG_ID = 0;
	// 下载包安装路径
	private File updateDir = null;
	/**
	 * Target of the download, rebuilt as update.apk under updateDir on every start command, so a
	 * new download replaces the previous file.
	 */
	private File updateFile = null;
	// 通知栏跳转Intent
	private PendingIntent updatePendingIntent = null;
	private NotificationManager updateNotificationManager = null;
	private Notification updateNotification = null;
	//展示进度跳转intent
	private Intent updateIntent = null;
	//下载地址
	private String strUpdateUrl;

	// 下载结束
	private static final int DOWNLOAD_COMPLETE = 0;
	// 下载失败
	private static final int DOWNLOAD_FAIL = 1;

	//展示进度回调
	private ProgressNum progressNum;

	/**
	 * Each bind returns a fresh binder, but every binder hands back this same service instance.
	 */
	@Nullable
	@Override
	public IBinder onBind( Intent intent) {
		return new DownloadBinder();
	}


	/**
	 * The callback is invoked from sendNotify on the download thread and from updateHandler on
	 * completion, so it runs on both threads.
	 */
	public void setProgressNum(ProgressNum progressNum) {
		this.progressNum = progressNum;
	}

	// 绑定后获取服务实例
	public class DownloadBinder extends Binder {
		public UpdateService gerService(){
			return UpdateService.this;
		}
	}


	/**
	 * A null intent, as in a system restart of the service, goes straight to the superclass
	 * without starting a download.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(intent==null){
			return super.onStartCommand( intent, flags, startId );
		}
		// These counters live on the service and are shared with the worker thread, so they are
		// cleared before each new download.
		completeSize = 0;
		fileSize = 0;
		strUpdateUrl = intent.getStringExtra("strUpdateUrl");
		updateDir = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/YdDaliyNewsUpdate");
		if (!updateDir.exists()) {
			updateDir.mkdir();
		}
		updateFile = new File(updateDir.toString() + "/update.apk");
		// An earlier file is deleted so the output stream starts from an empty file.
		if (updateFile.exists()) {
			updateFile.delete();
		}
		updateNotificationManager = (NotificationManager) this.getSystemService(
				Context.NOTIFICATION_SERVICE );
		updateNotification = new Notification();
		updateIntent = new Intent();
		// The content intent wraps an empty Intent with no component or action set.
		updatePendingIntent = PendingIntent.getActivity( this, 0, updateIntent,
				0 );
		updateNotification = new Notification.Builder( this )
				.setSmallIcon( R.mipmap.icon_notification )
				.setContentTitle( "请稍后" )
				.setTicker( "请稍后" )
				.setContentIntent( updatePendingIntent )
				.getNotification();
		// Every notification uses UPDATE_FLAG_ID, so each notify replaces the previous one instead
		// of stacking.
		updateNotificationManager.notify( UPDATE_FLAG_ID, updateNotification );
		ThreadManager.getInstance().excuteTask( new updateRunnable() );
		return super.onStartCommand( intent, flags, startId );
	}

	/**
	 * Created when the service is constructed, normally on the main thread, so handleMessage runs
	 * there after the worker posts its result.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DOWNLOAD_COMPLETE:
					// The finished file goes to the registered callback before the success
					// notification is shown.
					progressNum.complete( updateFile );
					updatePendingIntent = PendingIntent.getActivity( UpdateService.this,
							0, new Intent(), 0 );
					updateNotification = new Notification.Builder( UpdateService.this )
							.setSmallIcon( R.mipmap.icon_notification )
							.setContentTitle( "下载成功，点击开始安装" )
							.setTicker( "下载成功，点击开始安装" )
							.setContentIntent( updatePendingIntent )
							.getNotification();
					updateNotificationManager.notify( UPDATE_FLAG_ID, updateNotification );
					break;
				// Keeps the current pending intent, so the failure notification taps the same way
				// as the progress one.
				case DOWNLOAD_FAIL:
					updateNotification = new Notification.Builder( UpdateService.this )
							.setSmallIcon( R.mipmap.icon_notification )
							.setContentTitle( "下载失败，请重试" )
							.setTicker( "下载失败，请重试" )
							.setContentIntent( updatePendingIntent )
							.getNotification();
					updateNotificationManager.notify( UPDATE_FLAG_ID, updateNotification );
					break;
				default:
					break;
			}
		}
	};
	class updateRunnable implements Runnable {
		/**
		 * One message is obtained when the runnable is built and sent once, with what set to the
		 * outcome.
		 */
		Message message = updateHandler.obtainMessage();

		public void run() {
			try {
				if (!updateDir.exists()) {
					updateDir.mkdirs();
				}
				if (!updateFile.exists()) {
					updateFile.createNewFile();
				}
				long downloadSize = downloadUpdateFile( strUpdateUrl, updateFile );
				// A positive size means bytes were written; zero or a negative size comes from a
				// missing or unknown content length and counts as failure.
				if (downloadSize > 0) {
					// 下载成功
					message.what = DOWNLOAD_COMPLETE;
					updateHandler.sendMessage( message );
				}
				else {
					message.what = DOWNLOAD_FAIL;
					updateHandler.sendMessage( message );
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including the one thrown on a 404, ends as a failure notice.
				message.what = DOWNLOAD_FAIL;
				updateHandler.sendMessage( message );
			}
		}
	}
	long completeSize = 0;
	int fileSize = 0;
	/**
	 * Streams the URL body into outFile in 100 KB reads while counting bytes. It returns the
	 * content length on success, or the non-positive length when the server reports none.
	 */
	public long downloadUpdateFile(String downloadUrl, File outFile) throws Exception {
		HttpURLConnection httpUrlConnection = null;
		InputStream inputStream = null;
		FileOutputStream fileOutputStream = null;
		fileSize = 0;
		completeSize = 0;
		try {
			URL url = new URL( downloadUrl );
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			httpUrlConnection.setRequestProperty( "User-Agent", "PacificHttpClient" );
			if (completeSize > 0) {
				// 设置续传
				httpUrlConnection.setRequestProperty( "RANGE",
						"bytes=" + completeSize + "-" );
			}
			httpUrlConnection.setConnectTimeout( 20000 );
			httpUrlConnection.setReadTimeout( 30000 );
			// getContentLength gives -1 when the length is unknown; such a response returns early
			// before the file is opened.
			fileSize = httpUrlConnection.getContentLength();
			if (fileSize <= 0) {
				return fileSize;
			}
			if (httpUrlConnection.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
				throw new Exception( "fail!" );
			}
			inputStream = httpUrlConnection.getInputStream();
			fileOutputStream = new FileOutputStream( outFile );
			byte[] buffer = new byte[1024 * 100];
			int size;
			int loop = 0;
			DecimalFormat df = new DecimalFormat( "0.00" );
			while ((size = inputStream.read( buffer )) > 0) {
				fileOutputStream.write( buffer, 0, size );
				completeSize += size;
				if (completeSize < fileSize) {
					// The ratio is rounded to two decimals and then truncated: 51200 of 204800
					// bytes gives 25.00, shown as 25.
					int percent = (int) Double.parseDouble( df.format(100 * completeSize / (double) fileSize) );
					// Progress is published on the first read and then on every 100th read, with a
					// 50 ms pause. Reads that reach fileSize publish nothing here.
					if (loop % 100 == 0 && percent <= 100) {
						// 设置动画更新进度条
						android.util.Log.d( "UpdateProgress", "completeSize:" + completeSize + ";" + percent );
						sendNotify( percent );
						SystemClock.sleep( 50 );
					}
					loop++;
				}
			}
		} finally {
			// Cleanup runs on success and on exceptions; the output is flushed before it is
			// closed.
			if (httpUrlConnection != null) {
				httpUrlConnection.disconnect();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (fileOutputStream != null) {
				fileOutputStream.flush();
				fileOutputStream.close();
			}
		}
		// 100% is only sent after a normal finish, because an exception skips past this point.
		sendNotify( 100 );
		completeSize = fileSize;
		return completeSize;
	}

	/**
	 * Rebuilds the notification with a custom layout holding a percent label and a 0–100 progress
	 * bar. The same value goes to the callback if one is registered.
	 */
	private void sendNotify(int progress) {
		updateNotification = new Notification.Builder( UpdateService.this )
				.setSmallIcon( R.mipmap.icon_notification )
				.setContentTitle( "" )
				.setContentIntent( updatePendingIntent )
				.getNotification();
		if (progressNum != null) progressNum.progress( progress );
		updateNotification.contentView = new RemoteViews( getPackageName(), R.layout.notification_item );
		updateNotification.contentView.setTextViewText( R.id.notificationTitle, progress + "%" );
		updateNotification.contentView.setProgressBar( R.id.notificationProgress, 100, progress, false );
		updateNotificationManager.notify( UPDATE_FLAG_ID, updateNotification );
	}


	/**
	 * Callback for bound clients: progress receives whole percentages, and complete receives the
	 * downloaded file.
	 */
	public interface ProgressNum {
		void progress(int num);

		void complete(File path);
	}

}
