/*
 * Sizes a TextureView to the aspect ratio of the video size last given to adapterSize, fitting it
 * inside the limits the parent passes to onMeasure. Until a positive width and height are stored,
 * it takes the size the parent offers, or zero on a side that is unspecified.
 */
package com.miredex.lee.fudao.ui.view.videoplayer;

import android.content.Context;
import android.view.TextureView;

public class FudaoTextureView extends TextureView {

    private int videoWidth;
    private int videoHeight;
    public FudaoTextureView(Context context) {
        super(context);
    }

    /**
     * 调整TextureView大小
     *
     * @param videoWidth
     * @param videoHeight
     */
    public void adapterSize(int videoWidth, int videoHeight) {
        // Only a changed size requests a layout, which reruns onMeasure with the new values.
        if (this.videoHeight != videoHeight || videoWidth!=this.videoWidth) {
            //TextureView自适应即可
            //为Texture宽高适配赋值
            this.videoHeight = videoHeight;
            this.videoWidth = videoWidth;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize uses the spec size for exact or at-most specs and the stored video size
        // for unspecified ones. These defaults stand when no video size is known.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int myHeight = getDefaultSize(videoHeight, heightMeasureSpec);
        if (this.videoWidth > 0 && this.videoHeight > 0) {
            int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
            int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);
            int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

            // When both sides are fixed, the side that is too long for the ratio shrinks. Example,
            // 1080x1920 with 1280x720 video: 1280*1920 is above 1080*720, so height becomes
            // 1080*720/1280 = 607 and width stays 1080.
            if (widthSpecMode == MeasureSpec.EXACTLY
                    && heightSpecMode == MeasureSpec.EXACTLY) {
                // Trust both supplied dimensions here, but make sure
                // the aspect ratio is correct.

                width = widthSpecSize;
                myHeight = heightSpecSize;

                if (this.videoWidth * myHeight < width * this.videoHeight) {
                    width = myHeight * this.videoWidth / this.videoHeight;
                } else if (this.videoWidth * myHeight > width * this.videoHeight) {
                    myHeight = width * this.videoHeight / this.videoWidth;
                }
            } else if (widthSpecMode == MeasureSpec.EXACTLY) {
                // With a fixed width, height follows the ratio. If that would exceed an at-most
                // height, the height is capped and the width is recomputed from it.
                width = widthSpecSize;
                int layoutHeight = width * this.videoHeight / this.videoWidth;
                if (heightSpecMode == MeasureSpec.AT_MOST && layoutHeight > heightSpecSize) {
                    myHeight = heightSpecSize;
                    width = myHeight * this.videoWidth / this.videoHeight;
                }else
                    myHeight = layoutHeight;
            } else if ( heightSpecMode == MeasureSpec.EXACTLY) {

                // With a fixed height, width follows the ratio. An at-most width that is smaller
                // caps the width, and the height is recomputed from it.
                myHeight = heightSpecSize;
                int layoutWidth = this.videoWidth * myHeight / this.videoHeight;
                if (widthSpecMode == MeasureSpec.AT_MOST && layoutWidth > widthSpecSize) {
                    width = widthSpecSize;
                    myHeight = width * this.videoHeight / this.videoWidth;
                }else
                    width = layoutWidth;
            } else {
                // When neither side is fixed, the view starts from the video's own size and scales
                // it down to an at-most height, then to an at-most width. An unspecified side is
                // not clamped.
                width=this.videoWidth;
                myHeight=this.videoHeight;
                if(heightSpecMode == MeasureSpec.AT_MOST && myHeight > heightSpecSize){
                    myHeight = heightSpecSize;
                    width = myHeight * this.videoWidth / this.videoHeight;
                }
                if(widthSpecMode == MeasureSpec.AT_MOST && width > widthSpecSize){
                    width = widthSpecSize;
                    myHeight = width * this.videoHeight / this.videoWidth;
                }
            }
        }
        setMeasuredDimension(width,myHeight);
    }

}
