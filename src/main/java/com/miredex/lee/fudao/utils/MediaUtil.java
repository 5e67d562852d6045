/*
 * Plays audio from a file stream on one shared MediaPlayer held by an eager singleton. play always
 * calls stop first, which resets the player and sends onStop to the current EventListener, then
 * loads, prepares and starts the new source. All callers share one listener slot, so setting a
 * listener replaces the previous one.
 */
package com.miredex.lee.fudao.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;

/**
 * 语音播放，全应用共用一个 MediaPlayer。新的播放会先停掉正在放的，并通知它的监听。
 */
public class MediaUtil {
    private static final String TAG = "MediaUtil";
    /**
     * Created when the class loads, which also builds the MediaPlayer.
     */
    private static final MediaUtil instance = new MediaUtil();
    private final MediaPlayer player;
    private EventListener eventListener;

    private MediaUtil() {
        player = new MediaPlayer();
        // Completion only notifies the listener; the player keeps its source until the next stop
        // or play resets it.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (eventListener != null) {
                    eventListener.onComplete();
                }
            }
        });
    }

    public static MediaUtil getInstance() {
        return instance;
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    public void play(FileInputStream inputStream) throws IOException {
        // setDataSource is only allowed on a reset player, so stop must run first; it fires onStop
        // even when nothing was playing.
        stop();
        try {
            player.setDataSource(inputStream.getFD());
            player.prepare();
            player.start();
        } catch (IOException e) {
            LogUtils.e(TAG, "play failed " + e.getMessage());
            // Reset returns the player to its idle state so the next play can set a source, then
            // the error goes on to the caller.
            player.reset();
            throw e;
        }
    }

    public void stop() {
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
        if (eventListener != null) {
            eventListener.onStop();
        }
    }

    /**
     * 媒体文件时长，毫秒；读不出时为 0
     */
    public long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // A missing duration gives 0; a non-numeric one throws NumberFormatException, which
            // the RuntimeException catch below turns into 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                // release is declared to throw IOException, so it needs its own catch inside
                // finally.
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public interface EventListener {
        void onStop();

        void onComplete();
    }
}
