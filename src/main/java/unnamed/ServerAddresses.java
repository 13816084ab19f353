package unnamed;

/**
 * Host lists and 4-byte tags used by the network layer.
 */
public interface ServerAddresses
{

    public static final String hostsOcs[] = {
        "203.0.113.10", "203.0.113.11", "ocs.messenger.example"
    };
    public static final byte versionOcsTrans[] = {
        79, 76, 65, 67
    };
    public static final byte versionYmsgTrans[] = {
        89, 77, 83, 71
    };
    public static final byte paddedTag[] = {
        0, 16, 0, 0
    };
    public static final String hostsScs[] = {
        "68.180.217.6", "68.180.217.7", "68.180.217.8", "68.180.217.9", "68.180.217.10", "68.180.217.11", "68.180.217.12", "68.180.217.13", "68.180.217.14", "76.13.15.29", 
        "76.13.15.30", "76.13.15.31", "76.13.15.32", "76.13.15.33", "76.13.15.34", "76.13.15.35", "76.13.15.36", "76.13.15.37", "scs.msg.yahoo.com"
    };

}
