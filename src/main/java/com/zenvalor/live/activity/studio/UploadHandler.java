/*
 * A Handler subclass with no members of its own, so it behaves exactly like a plain Handler.
 */
package com.zenvalor.live.activity.studio;

import android.os.Handler;

public class UploadHandler extends Handler {

}
