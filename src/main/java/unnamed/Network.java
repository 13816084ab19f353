package unnamed;

public final class Network {
}
