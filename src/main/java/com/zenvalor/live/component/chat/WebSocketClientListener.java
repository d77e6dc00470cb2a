/*
 * Callback contract for chat socket events: incoming text, open, close and failure with its
 * IOException.
 */
package com.zenvalor.live.component.chat;

import java.io.IOException;

public interface WebSocketClientListener {
    public void onMessage(String message);

    public void onOpen();

    public void onClose();

    public void onFailed(IOException e);
}
