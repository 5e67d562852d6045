/*
 * Clickable text span that starts WebActivity with its url in the WEB_URL extra.
 */
package com.miredex.lee.fudao.ui.view;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.miredex.lee.fudao.ui.activity.WebActivity;

/**
 * Link span that opens its url in WebActivity. Drawn in blue without an underline.
 */
public class MyURLSpan extends ClickableSpan {

    private String url;

    public MyURLSpan(String url) {
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(widget.getContext(), WebActivity.class);
        intent.putExtra(WebActivity.WEB_URL, url);
        widget.getContext().startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.parseColor("#094CF8"));
        // Replaces the default link look with a fixed blue and no underline.
        ds.setUnderlineText(false);
    }
}
