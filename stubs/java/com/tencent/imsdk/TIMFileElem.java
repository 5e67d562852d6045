// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

public class TIMFileElem extends TIMElem {
    String path;
    String fileName;
    long fileSize;

    public TIMFileElem() {
        super(TIMElemType.File);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** Set when the message is sent. */
    public long getFileSize() {
        return fileSize;
    }

    public void getToFile(String path, TIMCallBack cb) {
        ImServer.download(this.path, path, cb);
    }
}
