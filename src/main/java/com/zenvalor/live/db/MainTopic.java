/*
 * An empty type: it declares no fields, constructors or methods.
 */
package com.zenvalor.live.db;

public class MainTopic {
}
