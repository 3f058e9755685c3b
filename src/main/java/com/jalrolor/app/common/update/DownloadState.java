package com.jalrolor.app.common.update;

//新版本下载状态定义
enum DownloadState {
	//闲置,正在下载中,已下载
	IDLE, DOWNLOADING, SUCCESS;
}
