// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

/** The app sends emoticons as text tokens; a face element only arrives from other clients. */
public class TIMFaceElem extends TIMElem {
    private byte[] data;

    public TIMFaceElem() {
        super(TIMElemType.Face);
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
