/*
 * Stand-in for the JSR-120 (Wireless Messaging) API, which MicroEmulator lacks: only the members the
 * suite calls. No implementation is registered, so Connector.open("sms://...") fails and the suite
 * takes its own "sending failed" path, as on a phone that cannot send (an unpaid charge).
 */
package javax.wireless.messaging;

import java.io.IOException;

import javax.microedition.io.Connection;

public interface MessageConnection extends Connection {

    String TEXT_MESSAGE = "text";

    Message newMessage(String type);

    void send(Message message) throws IOException;
}
