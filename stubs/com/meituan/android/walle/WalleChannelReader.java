// Stands in for com.meituan.android.walle.WalleChannelReader of Walle, which no Maven registry
// serves. Walle reads the market channel that a packaging step writes into the APK's signing
// block; a build that writes none (as this one) reads the given default.
package com.meituan.android.walle;

import android.content.Context;

public final class WalleChannelReader {

    private WalleChannelReader() {
    }

    public static String getChannel(Context context, String defaultChannel) {
        return defaultChannel;
    }
}
