/*
 * Relays download events from the HTTP client to UpdateService. Progress becomes a whole
 * percentage for the notification, success posts the install notification and then stops the
 * service, and failure only stops it.
 */
package com.study.li.moomei.service;

import java.io.File;

import net.tsz.afinal.http.AjaxCallBack;

class DownloadCallback extends AjaxCallBack<File> {
	final UpdateService service;
	DownloadCallback(UpdateService service) {
		this.service = service;
	}

	@Override
	public int getRate() {
		return super.getRate();
	}

	// download failed
	@Override
	public void onFailure(Throwable throwable, int errorCode, String message) {
		service.stopSelf();
	}

	@Override
	public boolean isProgress() {
		return super.isProgress();
	}

	// download progress
	@Override
	public void onLoading(long total, long current) {
		// Scaling before dividing keeps integer precision, e.g. 2,500 of 10,000 bytes gives 25.
		// The total must be non-zero.
		int progress=(int) (current*100/total);
		service.updateProgress(progress);
		
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	// download finished
	@Override
	public void onSuccess(File file) {
		service.onDownloadComplete();
		service.stopSelf();
		
	}

}
