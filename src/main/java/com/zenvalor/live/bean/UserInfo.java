/*
 * Empty bean with no fields or methods of its own.
 */
package com.zenvalor.live.bean;

public class UserInfo {
}
