/*
 * Boots the app through Tinker's TinkerApplication, passing flags, the delegate application class
 * name and the loader class name.
 */
package com.zenvalor.live.app;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {

    public SampleApplication() {
        super(7, "com.zenvalor.live.app.MyApplication",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
