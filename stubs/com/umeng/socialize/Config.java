// Stands in for com.umeng.socialize.Config of the Umeng share SDK, which no Maven registry serves:
// the waiting dialog the app hands over for a share; ShareAction closes it when the share ends.
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
}
