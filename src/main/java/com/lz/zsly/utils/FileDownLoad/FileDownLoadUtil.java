/*
 * Starts downloads with FileDownloader and checks whether one is running. A task carries its adid
 * as the plain tag, plus apkurlid and the install flag under keyed tags that DownloadListener
 * reads on completion. Starting reports btype 1 at once, and the shared listener reports btype 2
 * when the download completes.
 */
package com.lz.zsly.utils.FileDownLoad;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.lz.zsly.activity.TaskDetailActivity;

/**
 * 广告安装包下载 (FileDownloader)。任务的 tag 为 adid，事件经 DownloadListener 交给当前页面的回调。
 */
public class FileDownLoadUtil {
    /**
     * Keys for setTag(int, Object), kept apart from the plain tag that holds adid.
     */
    static final int TAG_APKURLID = 1;
    static final int TAG_INSTALL = 2;

    public interface FileDownLoaderCallBack {
        void downLoadComplated(BaseDownloadTask task);

        void downLoadError(BaseDownloadTask task, Throwable e);

        void downLoadPause(BaseDownloadTask task, int soFarBytes, int totalBytes);

        void downLoadProgress(BaseDownloadTask task, int soFarBytes, int totalBytes);
    }

    /**
     * url 正在下载到 path
     */
    public static boolean isDownLoading(String url, String path) {
        // True while FileDownloader reports an in-progress status for this exact url and path
        // pair.
        return FileDownloadStatus.isIng(FileDownloader.getImpl().getStatus(url, path));
    }

    /**
     * 开始（或续传）下载，上报 btype 1；下载完成时上报 btype 2，install 为 true 时打开安装。
     */
    public static void startDownLoadFile(Context context, String url, String path, String adid, String apkurlid, boolean install) {
        // Every task gets the same shared listener, so its events reach whichever page callback is
        // set at that moment.
        FileDownloader.getImpl().create(url).setPath(path).setTag(adid).setTag(TAG_APKURLID, apkurlid)
                .setTag(TAG_INSTALL, install).setListener(DownloadListener.getInstance()).start();
        // The btype 1 report goes out right after start is requested, whether or not the download
        // later succeeds.
        TaskDetailActivity.add_downloadinfo(context, 1, adid, apkurlid);
    }
}
