/*
 * Exposes one global boolean switch, set to true when the class initializes.
 */
package com.zenvalor.live;

public final class Flags {

    public final static boolean enabled = Boolean.parseBoolean("true");
}
