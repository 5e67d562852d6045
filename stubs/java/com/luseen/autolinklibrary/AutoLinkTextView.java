// Replacement of AutoLinkTextView (not served), written for this app: a TextView whose e-mail addresses, phone numbers
// and URLs (the modes added) become clickable spans reported to the listener.
package com.luseen.autolinklibrary;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import java.util.EnumSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AutoLinkTextView extends TextView {

    private final EnumSet<AutoLinkMode> modes = EnumSet.noneOf(AutoLinkMode.class);
    private AutoLinkOnClickListener listener;

    public AutoLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addAutoLinkMode(AutoLinkMode... autoLinkModes) {
        for (AutoLinkMode mode : autoLinkModes) {
            modes.add(mode);
        }
        // This also sets the text again, now with its links.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setAutoLinkOnClickListener(AutoLinkOnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Called by the super constructor before the fields exist.
        if (modes == null || modes.isEmpty() || text == null) {
            super.setText(text, type);
            return;
        }
        SpannableString spannable = new SpannableString(text);
        // In AutoLinkMode order; text inside an earlier link is skipped.
        for (AutoLinkMode mode : modes) {
            addLinks(spannable, mode);
        }
        super.setText(spannable, BufferType.SPANNABLE);
    }

    private void addLinks(SpannableString spannable, final AutoLinkMode mode) {
        Pattern pattern = mode == AutoLinkMode.MODE_EMAIL ? Patterns.EMAIL_ADDRESS
                : mode == AutoLinkMode.MODE_PHONE ? Patterns.PHONE : Patterns.WEB_URL;
        Matcher matcher = pattern.matcher(spannable);
        while (matcher.find()) {
            if (spannable.getSpans(matcher.start(), matcher.end(), LinkSpan.class).length > 0) {
                continue;
            }
            spannable.setSpan(new LinkSpan(mode, matcher.group()), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private class LinkSpan extends ClickableSpan {
        private final AutoLinkMode mode;
        private final String text;

        LinkSpan(AutoLinkMode mode, String text) {
            this.mode = mode;
            this.text = text;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onAutoLinkTextClick(mode, text);
            }
        }
    }
}
