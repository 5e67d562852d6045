// Stand-in for the Tencent UGC recording SDK (a camera device; not served): the preview area, which stays black as no
// camera picture comes.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0xff000000);
    }

    public void enableHardwareDecode(boolean enable) {
    }
}
