// Stands in for the session singleton of Aliyun's network library (anet, shipped inside its push
// SDK; no Maven registry serves it; the app names it by its obfuscated name anet.channel.f, real
// name unknown). The heartbeat alarm asks it to ping its open sessions; the stand-in keeps no
// sessions, so there is nothing to ping.
package anet.channel;

public class SessionCenter {

    private static final SessionCenter INSTANCE = new SessionCenter();

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    /** Sends a heartbeat on each open session. */
    public void onPing() {
    }
}
