/*
 * Holds one earlier publish: a type code, a video path, text, a cover path and a list of image
 * paths. It extends nothing, so unlike the Model-based types it is not Serializable. Each field
 * has a plain getter and setter with no checks, so any int can be stored as the type.
 */
package com.miredex.lee.fudao.model.bbs;

import java.util.ArrayList;

//上次发布的内容
public class LastPublishModel{
    /*
     {
         "publish_type":0/1/2,//发布的类型：图片/文字,视频
         "videoPath":"",
         "inputText":"",
         "coverPath":"",  //封面图片或视频封面图片
         "imgPath":，//一组图片可能数组存储
     }

     */

    private int publish_type=0;
    /**
     * These strings start as empty strings rather than null, so callers can call String methods on
     * them before any setter runs. publish_type likewise starts at 0.
     */
    private String videoPath="",inputText="";
    private String coverPath="";
    /**
     * Unlike the strings, this has no default: it is null until setImgPath runs. The setter stores
     * the caller's list reference, so later edits to that list are visible here.
     */
    private ArrayList<String> imgPath;


    public int getPublish_type() {
        return publish_type;
    }

    public void setPublish_type(int publish_type) {
        this.publish_type = publish_type;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getInputText() {
        return inputText;
    }

    public void setInputText(String inputText) {
        this.inputText = inputText;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public ArrayList<String> getImgPath() {
        return imgPath;
    }

    public void setImgPath(ArrayList<String> imgPath) {
        this.imgPath = imgPath;
    }
}
