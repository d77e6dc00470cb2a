/*
 * Declares SettingManager with no members of its own, so it holds no state and has no behaviour.
 */
package com.zenvalor.live.ui.window;

public class SettingManager {

}
