/*
 * Holds chunk progress for a file: chunkCurr and chunkNum as ints, plus a viewPath string.
 */
package com.miredex.lee.fudao.model.tinyvideo;

public class ChunkFileModel {
    /**
     * No check keeps chunkCurr within chunkNum, and both read 0 until set.
     */
    private int chunkCurr;
    private int chunkNum;
    private String viewPath;

    public int getChunkCurr() {
        return chunkCurr;
    }

    public void setChunkCurr(int chunkCurr) {
        this.chunkCurr = chunkCurr;
    }

    public int getChunkNum() {
        return chunkNum;
    }

    public void setChunkNum(int chunkNum) {
        this.chunkNum = chunkNum;
    }

    public String getViewPath() {
        return viewPath;
    }

    public void setViewPath(String viewPath) {
        this.viewPath = viewPath;
    }
}
