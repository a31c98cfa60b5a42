/*
 * Downloads an APK in a started service and reports it on one notification. onStartCommand reads
 * the URL, posts the first notification, then hands the request to the shared HTTP client with a
 * DownloadCallback bound to this service. The callback feeds updateProgress and, on success,
 * onDownloadComplete, which turns the notification into a tap-to-install one. Every outcome ends
 * in stopSelf.
 */
package com.study.li.moomei.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;

import java.io.File;

public class UpdateService extends Service{

	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	private File apkFile;
	@Override
	public IBinder onBind(Intent intent) {
		// The service cannot be bound and is only driven through start intents.
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String downloadUrl=intent.getStringExtra("downloadUrl");
		initNotification();
		startDownload(downloadUrl);
		// If the process is killed mid-download, the system restarts the service and redelivers
		// this same intent, so the download begins again.
		return START_REDELIVER_INTENT;
	}
	private void startDownload(String downloadUrl){
		apkFile=createApkFile();
		// A null file means external storage is not mounted. The service stops, leaving the start
		// notification shown.
		if(apkFile==null){
			stopSelf();
			return;
		}
		HttpRequester.getInstance(getApplicationContext()).getHttpClient().download(downloadUrl,apkFile.getAbsolutePath(),new DownloadCallback(this));
	}
	private File createApkFile(){
		File apkFile=null;
		
		if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
			File storagePath=new File(Environment.getExternalStorageDirectory(),"moomeidownload/");
			// The same path is reused on every run, so each download overwrites the previous APK.
			storagePath.mkdirs();
			apkFile=new File(storagePath.getPath(),"moomei.apk");
		}
		return apkFile;
		
	}
	private void initNotification(){
		notificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notificationBuilder=new NotificationCompat.Builder(this);
		notificationBuilder.setSmallIcon(R.mipmap.ic_launcher);
		notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
		notificationBuilder.setContentText(getResources().getString(R.string.start_down));
		notificationBuilder.setVibrate(new long[]{1,2});
		notificationBuilder.setTicker(getResources().getString(R.string.havaupdate));
		// Every notify call uses this same id, so progress and completion replace this
		// notification rather than adding new ones.
		notificationManager.notify(R.mipmap.ic_launcher,notificationBuilder.build());
	}
	void updateProgress(int progress){
		notificationBuilder.setProgress(100, progress,false);
		notificationManager.notify(R.mipmap.ic_launcher,notificationBuilder.build());
	}
	
	final void onDownloadComplete(){
		// A zero max and zero progress remove the progress bar.
		notificationBuilder.setProgress(0,0,false);
		Intent installApkIntent = new Intent(Intent.ACTION_VIEW);  
        // The install activity is launched from outside any activity task, so it needs a new task.
        installApkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        installApkIntent.setDataAndType(Uri.fromFile(apkFile),  
                "application/vnd.android.package-archive"); 
        
        PendingIntent contentItent = PendingIntent.getActivity(this,  0,  installApkIntent, PendingIntent .FLAG_UPDATE_CURRENT); 
        notificationBuilder.setContentIntent(contentItent);
        notificationBuilder.setContentTitle(getResources().getString(R.string.app_name));
		notificationBuilder.setContentText(getResources().getString(R.string.end_down));
		notificationBuilder.setAutoCancel(true);
		notificationManager.notify(R.mipmap.ic_launcher,notificationBuilder.build());
	}
	
	
	
	
	
}
