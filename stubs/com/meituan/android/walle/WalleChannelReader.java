// Stands in for com.meituan.android.walle.WalleChannelReader of Walle (Meituan), which no Maven
// registry serves: reads the distribution channel written into the APK signing block. This build
// writes no channel into its APK, so the default is returned.
package com.meituan.android.walle;

import android.content.Context;

public class WalleChannelReader {

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
