/* Stand-in for the JSR-120 (Wireless Messaging) API, which MicroEmulator lacks: only the members the suite calls. */
package javax.wireless.messaging;

public interface TextMessage extends Message {

    void setPayloadText(String text);
}
