/*
 * Extends BaseModel with data holding one ChunkFileModel, which carries the chunk counters and the
 * view path.
 */
package com.miredex.lee.fudao.model.tinyvideo;

import com.miredex.lee.fudao.model.BaseModel;

public class UploadFileModel extends BaseModel {
    private ChunkFileModel data;

    public ChunkFileModel getData() {
        return data;
    }

    public void setData(ChunkFileModel data) {
        this.data = data;
    }
}
