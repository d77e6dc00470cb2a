/*
 * Declares the page-finished title and received-title events a web client reports to a listener.
 */
package com.zenvalor.live.ui.activity.web;

public interface IWebClientCallBack {

    void  onPageFinishedSetTitle(String title);

    void onReceivedTitle(String title);
}
