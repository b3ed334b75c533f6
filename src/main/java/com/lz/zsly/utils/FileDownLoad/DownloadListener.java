/*
 * One listener shared by every FileDownloader task started in FileDownLoadUtil. It holds a single
 * page callback at a time and forwards progress, pause, error and completion to it. On completion
 * it reports btype 2 and may start the install before the callback runs, so these steps also
 * happen when no page is listening.
 */
package com.lz.zsly.utils.FileDownLoad;

import android.content.Context;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.lz.zsly.activity.TaskDetailActivity;
import com.lz.zsly.utils.app.ApkFile;

/**
 * 所有下载任务共用的监听：把事件交给当前页面设置的回调（页面按 tag 比对 adid）。
 */
public class DownloadListener extends FileDownloadListener {
    /**
     * A single instance, so every task reports to the same callback field.
     */
    private static final DownloadListener INSTANCE = new DownloadListener();
    /**
     * Only the callback set last receives events, and the page compares the task's tag with its
     * adid.
     */
    private FileDownLoadUtil.FileDownLoaderCallBack mCallBack;

    public static DownloadListener getInstance() {
        return INSTANCE;
    }

    public FileDownLoadUtil.FileDownLoaderCallBack getFileDownLoaderCallBack() {
        return mCallBack;
    }

    public void setFileDownLoaderCallBack(FileDownLoadUtil.FileDownLoaderCallBack callBack) {
        mCallBack = callBack;
    }

    /** Lets go of the page's callback, unless another page has set its own since. */
    public void release(FileDownLoadUtil.FileDownLoaderCallBack callBack) {
        // Identity check: a page that has already been replaced does not clear its successor's
        // callback.
        if (mCallBack == callBack) {
            mCallBack = null;
        }
    }

    /**
     * Pending and warn events are dropped; no callback hears about them.
     */
    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mCallBack != null) {
            mCallBack.downLoadProgress(task, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        // Uses the application context because the page that started the download may already be
        // gone.
        Context context = FileDownloadHelper.getAppContext();
        // The plain tag and the TAG_APKURLID tag must be Strings, as set in startDownLoadFile, or
        // these casts fail.
        TaskDetailActivity.add_downloadinfo(context, 2, (String) task.getTag(), (String) task.getTag(FileDownLoadUtil.TAG_APKURLID));
        // Comparing through Boolean.TRUE treats a missing tag (null) as false.
        if (Boolean.TRUE.equals(task.getTag(FileDownLoadUtil.TAG_INSTALL))) {
            ApkFile.installApk(context, task.getPath());
        }
        // The callback runs last, after the report and the install request.
        if (mCallBack != null) {
            mCallBack.downLoadComplated(task);
        }
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        if (mCallBack != null) {
            mCallBack.downLoadPause(task, soFarBytes, totalBytes);
        }
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        if (mCallBack != null) {
            mCallBack.downLoadError(task, e);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
