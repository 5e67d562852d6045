// Stand-in for the Tencent IM 3.x SDK (in-memory IM in the app process; see ImServer).
package com.tencent.imsdk;

/** The app sends emoticons as text tokens and no other client reaches this in-process IM, so none is ever made. */
public class TIMFaceElem extends TIMElem {
    private TIMFaceElem() {
        super(TIMElemType.Face);
    }

    public byte[] getData() {
        return new byte[0];
    }
}
