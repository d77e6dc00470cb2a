/*
 * Request payload whose only field, platform, is always "ANDROID"; AboutPresenter.checkVersion
 * sends it.
 */
package com.zenvalor.live.net.params;

public class VersionInfoParams {
    private String platform = "ANDROID";
}
