/*
 * Declares a class with no fields or methods, so it carries no data.
 */
package com.zenvalor.live.activity.channel.model;

public class HttpDomainNameBean {
}
