/*
 * Status callbacks for a zip task: start, int progress, completion, and an error message.
 */
package com.lz.zsly.interfac;

public interface IOnZipFileStatus {

    void onStart();
    void onProgress(int progress);

    void onComplete();

    void onError(String errorMsg);
}
