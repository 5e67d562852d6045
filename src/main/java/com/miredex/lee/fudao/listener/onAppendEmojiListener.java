package com.miredex.lee.fudao.listener;

/**
 * Single callback taking a text fragment and an int start index.
 */
public interface onAppendEmojiListener {

    void appendEmoji(String pre, int start);
}
