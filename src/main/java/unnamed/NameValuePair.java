package unnamed;

/**
 * One "name:value" line of the lists TextUtil.parsePairs reads.
 */
public final class NameValuePair {
    private String name;
    private String value;

    public final void setName(String name) {
        this.name = name;
    }

    public final void setValue(String value) {
        this.value = value;
    }
}
