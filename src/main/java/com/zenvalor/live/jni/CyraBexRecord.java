/*
 * An empty class that declares no fields or methods.
 */
package com.zenvalor.live.jni;

public class CyraBexRecord {
}
