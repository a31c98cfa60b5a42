package com.study.li.moomei.service;

import java.io.File;

class DownloadCallback extends net.tsz.afinal.f.a_2<File> {
	final UpdateService service;
	DownloadCallback(UpdateService service) {
		this.service = service;
	}

	@Override
	public int b() {
		return super.b();
	}

	// download failed
	@Override
	public void a(Throwable throwable, int errorCode, String message) {
		service.stopSelf();
	}

	@Override
	public boolean a() {
		return super.a();
	}

	// download progress
	@Override
	public void a(long total, long current) {
		int progress=(int) (current*100/total);
		service.updateProgress(progress);
		
	}

	@Override
	public void c() {
		super.c();
	}

	// download finished
	@Override
	public void a(File file) {
		service.onDownloadComplete();
		service.stopSelf();
		
	}

}
