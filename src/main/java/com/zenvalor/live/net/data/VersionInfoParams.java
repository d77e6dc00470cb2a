/*
 * Takes no constructor arguments, and its one private field holds the platform value "ANDROID".
 */
package com.zenvalor.live.net.data;

public class VersionInfoParams {
    private String platform = "ANDROID";

}
