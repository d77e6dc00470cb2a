/*
 * An empty class with no fields or members, so an instance carries no values.
 */
package com.zenvalor.live.net.data;

public class NoDataParams {
}
