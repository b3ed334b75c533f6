/*
 * Callbacks for one download keyed by its URL: progress, finished file path, or error message.
 */
package com.lz.zsly.interfac;

public interface DownloadListenerToWeb {
    void downLoadProgress(String urlPath, int progress);

    void downLoadComplated(String urlPath, String path);

    void downLoadError(String urlPath, String msg);
}
