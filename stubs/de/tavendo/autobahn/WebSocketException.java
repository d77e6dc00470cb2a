// Stands in for de.tavendo.autobahn.WebSocketException of Autobahn|Android, which no Maven registry
// serves: thrown by WebSocketConnection.connect for a URI it cannot use.
package de.tavendo.autobahn;

public class WebSocketException extends Exception {
    private static final long serialVersionUID = 1L;

    public WebSocketException(String message) {
        super(message);
    }
}
