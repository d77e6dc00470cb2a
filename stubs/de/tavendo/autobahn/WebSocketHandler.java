// Stands in for de.tavendo.autobahn.WebSocketHandler of Autobahn|Android, which no Maven registry
// serves: the callbacks of one connection, called on the thread that connected.
package de.tavendo.autobahn;

public class WebSocketHandler {

    public void onOpen() {
    }

    public void onClose(int code, String reason) {
    }

    public void onTextMessage(String payload) {
    }

    public void onRawTextMessage(byte[] payload) {
    }

    public void onBinaryMessage(byte[] payload) {
    }
}
