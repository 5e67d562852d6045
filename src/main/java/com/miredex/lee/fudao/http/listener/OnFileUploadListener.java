/*
 * Receives upload progress as a percentage while a chunk body is written.
 */
package com.miredex.lee.fudao.http.listener;

public interface OnFileUploadListener {
    void onProgress(float progress);

}
