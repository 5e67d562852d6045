// Stand-in for the Tencent UGC recording SDK (a camera device; not served): the preview area, which stays black as no
// camera picture comes.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void enableHardwareDecode(boolean enable) {
    }
}
