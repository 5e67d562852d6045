// Replacement of AutoLinkTextView (not served), written for this app: the kinds of text that become links, in the order
// they are looked for (an e-mail's domain or a URL's digits are not linked again).
package com.luseen.autolinklibrary;

public enum AutoLinkMode {
    MODE_EMAIL, MODE_URL, MODE_PHONE
}
