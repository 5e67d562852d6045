/*
 * Wraps a Tencent IM TIMMessage whose element 0 is a TIMFileElem, either received or built from a
 * local path. showMessage fills the local user's or the other side's file bubble with the name,
 * formatted size and a fixed icon, after letting checkRevoke cut short revoked messages. save
 * downloads the file to the cache path through getToFile unless a file of that name already exists
 * in the downloads directory, reporting the outcome with toasts or a log line. showImage and
 * showThumb follow the same exists-or-download order to put a bitmap into the image view.
 */
package com.miredex.lee.fudao.model.conversation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.miredex.lee.fudao.R;
import com.miredex.lee.fudao.ui.application.MyApplication;
import com.miredex.lee.fudao.ui.viewholder.ChatViewHolder;
import com.miredex.lee.fudao.utils.FileUtil;
import com.miredex.lee.fudao.utils.LogUtils;
import com.miredex.lee.fudao.utils.ToastUtils;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMMessage;

/**
 * 文件消息
 */
public class FileMessage extends Message {

    public FileMessage(TIMMessage message){
        this.message = message;
    }

    /**
     * The display name is the text after the last slash: "/sdcard/docs/a.pdf" gives "a.pdf", and a
     * path with no slash gives lastIndexOf -1, so substring(0) keeps the whole path.
     */
    public FileMessage(String path){
        message = new TIMMessage();
        TIMFileElem fileElem = new TIMFileElem();
        fileElem.setPath(path);
        fileElem.setFileName(path.substring(path.lastIndexOf("/") + 1));
        message.addElement(fileElem);
    }


    @Override
    public void showMessage(final ChatViewHolder viewHolder, final Context context) {
        // A revoked message is fully handled by checkRevoke, so nothing else is drawn.
        if (checkRevoke(viewHolder)) return;
        TIMFileElem fileElem = (TIMFileElem)message.getElement(0);

        LogUtils.e("Message", fileElem.getFileName() + "\t" + fileElem.getPath());

        // initView's result picks the right-hand bubble for the local user's messages and the
        // left-hand one otherwise; both branches set the same three views.
        boolean isSelf = initView(viewHolder);
        if (isSelf){
            viewHolder.rightFileBubbleLayout.setVisibility(View.VISIBLE);
            viewHolder.rightFileName.setText(fileElem.getFileName());
            viewHolder.rightFileSize.setText(FileUtil.getFileSize(fileElem.getFileSize()));
            viewHolder.rightFileType.setImageResource(R.drawable.share_qq_zone);
        }else {
            viewHolder.leftFileBubbleLayout.setVisibility(View.VISIBLE);
            viewHolder.leftFileName.setText(fileElem.getFileName());
            viewHolder.leftFileSize.setText(FileUtil.getFileSize(fileElem.getFileSize()));
            viewHolder.leftFileType.setImageResource(R.drawable.share_qq_zone);
        }

        //显示消息状态
        showStatus(viewHolder);
    }

    private void showImage(final ChatViewHolder viewHolder, TIMFileElem fileElem) {
        // A copy already in the downloads directory is shown at once; otherwise the file is
        // fetched asynchronously and the thumbnail appears only in onSuccess, while a failure is
        // only logged and leaves the view as it was.
        if (FileUtil.isFileExist(fileElem.getFileName(), Environment.DIRECTORY_DOWNLOADS)){
            showThumb(viewHolder, fileElem.getFileName());
        }else {
            fileElem.getToFile(FileUtil.getCacheFilePath(fileElem.getFileName()),
                    new TIMCallBack() {
                @Override
                public void onError(int code, String desc) {
                    Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);

                }

                @Override
                public void onSuccess() {
                    showThumb(viewHolder, fileElem.getFileName());
                }
            });
        }
    }

    private void showThumb(ChatViewHolder viewHolder, String fileName) {
        // An empty name falls back to the fixed drawable; otherwise the bitmap is decoded from the
        // cache path, and BitmapFactory.decodeFile returns null when the file is missing or
        // undecodable, which leaves the image view empty.
        if (TextUtils.isEmpty(fileName)){
            if (isSelf()){
                viewHolder.rightFileBubbleLayout.setVisibility(View.VISIBLE);
                viewHolder.rightImageView.setImageResource(R.drawable.share_qq_zone);
            }else {
                viewHolder.leftFileBubbleLayout.setVisibility(View.VISIBLE);
                viewHolder.leftImageView.setImageResource(R.drawable.share_qq_zone);
            }
        }else {
            Bitmap bitmap = BitmapFactory.decodeFile(FileUtil.getCacheFilePath(fileName));
            if (isSelf()){
                viewHolder.rightFileBubbleLayout.setVisibility(View.VISIBLE);
                viewHolder.rightImageView.setImageBitmap(bitmap);
            }else {
                viewHolder.leftFileBubbleLayout.setVisibility(View.VISIBLE);
                viewHolder.leftImageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public String getSummary() {
        // A revoke summary, when present, takes priority over the generic file text.
        String revoke = getRevokeSummary();
        return revoke != null? revoke :MyApplication.getInstance().getString(R.string.summary_file);

    }

    /**
     * 保存文件
     */
    @Override
    public void save() {
        if (message == null) return;
        TIMFileElem fileElem = (TIMFileElem) message.getElement(0);
        final String fileName;
        // split drops trailing empty strings, so "docs/a.txt" gives "a.txt" and "docs/a/" gives
        // "a"; the name is final because both callbacks read it.
        String[] buf = fileElem.getFileName().split("/");
        fileName = buf[buf.length - 1];

        // Existence is checked in the downloads directory, and a match stops before any download
        // with a save_exist toast.
        if(FileUtil.isFileExist(fileName, Environment.DIRECTORY_DOWNLOADS)){
            Toast.makeText(MyApplication.getInstance(), MyApplication.getInstance().getString(R.string.save_exist), Toast.LENGTH_SHORT).show();
            return;
        }

        // The download is asynchronous; the success toast shows the full cache path, and errors
        // are only logged with the SDK code and description.
        fileElem.getToFile(FileUtil.getCacheFilePath(fileName),
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        Log.e("Message", "getFile failed. code: " + code + " errmsg: " + desc);
                    }

                    @Override
                    public void onSuccess() {
                        ToastUtils.showShort(MyApplication.getInstance(),"文件已保存在" + FileUtil.getCacheFilePath(fileName));
                    }
                });
    }

    @Override
    public int getItemType() {
        // Fixed item type, distinct from CustomMessage's 7.
        return 6;
    }
}
