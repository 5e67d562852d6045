/*
 * Subclasses FileProvider with no added members, so it behaves exactly like FileProvider.
 */
package com.miredex.lee.fudao.utils;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
