// Replacement of AutoLinkTextView (not served), written for this app: hears a tap on a link with its kind and text.
package com.luseen.autolinklibrary;

public interface AutoLinkOnClickListener {
    void onAutoLinkTextClick(AutoLinkMode autoLinkMode, String matchedText);
}
