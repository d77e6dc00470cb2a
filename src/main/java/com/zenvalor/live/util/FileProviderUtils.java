/*
 * Subclasses the support-library FileProvider without adding or overriding anything.
 */
package com.zenvalor.live.util;

import android.support.v4.content.FileProvider;

public class FileProviderUtils extends FileProvider {

}
