package unnamed;

public final class NetworkListener implements ProtocolHandler {
}
