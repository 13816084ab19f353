/*
 * Plain holder for one record's many values, each kept in a private field behind a getter and a
 * setter that read and write it unchanged. Only kind is set at construction and it has no setter;
 * every other field starts at Java's default (0, false or null) until set. Byte arrays are stored
 * and returned by reference, and setPayloadRange is the only method that copies.
 */
package unnamed;

import calrarel.CalraRel;

public final class ItemData {

    private long createdAt;
    private long updatedAt;
    private short rank;
    private short status;
    private short flags;
    /**
     * Boxed Long, so it reads null until set, while the primitive long fields read 0.
     */
    private Long expireTime;
    private short state;
    private short level;
    /**
     * Shared by reference through getData and setData, like the other byte arrays here.
     */
    private byte[] data;
    private String nick;
    private String name;
    private short type;
    private int depth;
    private int width;
    private int height;
    private String url;
    private String extra;
    /**
     * Backs getExtraData and setExtraData; no accessor uses this field's own name.
     */
    private byte[] imageData;
    private byte[] blob;
    private String imageUrl;
    private String iconUrl;
    private long lastSeen;
    private long lastLogin;
    private String phone;
    private String mobile;
    /**
     * Read through getFaxNumber and written through setFax.
     */
    private String fax;
    /**
     * Backs getPayload, setPayload and setPayloadRange.
     */
    private byte[] binaryData;
    private short code;
    /**
     * Set once by the constructor; no setter exists, so it stays fixed for the object's life.
     */
    private short kind;
    private String email;
    private String[] tags;
    private String pageUrl;
    private String bannerUrl;
    private String homeUrl;
    private String address;
    private long lastSync;
    private int count;
    private String note;
    private String info;
    private String remark;
    private String comment;
    private byte mode;
    private int index;
    private long lastPing;
    private String caption;
    private String subtitle;
    private byte flag;
    /**
     * Both flags start false; isActive and isEnabled report them as last set.
     */
    private boolean active = false;
    private boolean enabled = false;

    static {
        CalraRel.classLoaded("ig");
    }

    public final short getStatus() {
        return status;
    }

    public final void setStatus(short status) {
        this.status = status;
    }

    public final int getWidth() {
        return width;
    }

    public final void setWidth(int width) {
        this.width = width;
    }

    public final int getHeight() {
        return height;
    }

    public final void setHeight(int height) {
        this.height = height;
    }

    public final String getEmail() {
        return email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the stored array itself, not a copy, so a caller that edits it changes this object.
     */
    public final byte[] getData() {
        return data;
    }

    /**
     * Stores the caller's array by reference; the caller's later edits to it show through getData.
     */
    public final void setData(byte[] data) {
        this.data = data;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    /**
     * The only constructor: takes kind and leaves all other fields at their defaults.
     */
    public ItemData(short kind) {
        this.kind = kind;
    }

    /**
     * Always the value given to the constructor.
     */
    public final short getKind() {
        return kind;
    }

    public final short getState() {
        return state;
    }

    public final void setState(short value) {
        // The value passed in becomes the state.
        this.state = value;
    }

    public final String getPhone() {
        return phone;
    }

    public final void setPhone(String phone) {
        this.phone = phone;
    }

    public final String getMobile() {
        return mobile;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final String getFaxNumber() {
        return fax;
    }

    public final void setFax(String fax) {
        this.fax = fax;
    }

    /**
     * May return null when no expire time has been set.
     */
    public final Long getExpireTime() {
        return expireTime;
    }

    /**
     * null is accepted and puts the value back to unset.
     */
    public final void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public final short getLevel() {
        return level;
    }

    public final void setLevel(short level) {
        this.level = level;
    }

    public final short getRank() {
        return rank;
    }

    public final void setRank(short rank) {
        this.rank = rank;
    }

    public final String getAddress() {
        return address;
    }

    public final void setAddress(String address) {
        this.address = address;
    }

    /**
     * Returns the stored array; editing its elements changes the tags held here.
     */
    public final String[] getTags() {
        return tags;
    }

    /**
     * Keeps the given array by reference; null is stored as is.
     */
    public final void setTags(String[] tags) {
        this.tags = tags;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final String getPageUrl() {
        return pageUrl;
    }

    public final void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public final String getBannerUrl() {
        return bannerUrl;
    }

    public final void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public final String getHomeUrl() {
        return homeUrl;
    }

    public final void setHomeUrl(String homeUrl) {
        this.homeUrl = homeUrl;
    }

    public final String getNick() {
        return nick;
    }

    public final void setNick(String nick) {
        this.nick = nick;
    }

    public final short getFlags() {
        return flags;
    }

    public final void setFlags(short flags) {
        this.flags = flags;
    }

    public final byte[] getExtraData() {
        return imageData;
    }

    /**
     * Stores the array by reference into the imageData field.
     */
    public final void setExtraData(byte[] imageData) {
        this.imageData = imageData;
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    public final void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns binaryData as stored; it is null until setPayload or setPayloadRange runs.
     */
    public final byte[] getPayload() {
        return binaryData;
    }

    /**
     * Stores by reference, unlike setPayloadRange, which copies.
     */
    public final void setPayload(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    /**
     * Copies length bytes starting at offset into a new array: a 10-byte chunk with offset 2 and
     * length 5 gives a 5-byte array holding chunk[2..6]. A negative length throws before
     * binaryData changes, while a null chunk or a range past the chunk's end throws after
     * binaryData is already replaced by a zero-filled array.
     */
    public final void setPayloadRange(byte[] chunk, int offset, int length) {
        binaryData = new byte[length];
        System.arraycopy(chunk, offset, binaryData, 0, length);
    }

    public final int getDepth() {
        return depth;
    }

    public final void setDepth(int depth) {
        this.depth = depth;
    }

    public final String getExtra() {
        return extra;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final long getUpdatedAt() {
        return updatedAt;
    }

    public final void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public final short getCode() {
        return code;
    }

    public final void setCode(short code) {
        this.code = code;
    }

    public final long getLastSeen() {
        return lastSeen;
    }

    public final void setLastSeen(long lastSeen) {
        this.lastSeen = lastSeen;
    }

    public final long getLastLogin() {
        return lastLogin;
    }

    public final void setLastLogin(long lastLogin) {
        this.lastLogin = lastLogin;
    }

    public final short getType() {
        return type;
    }

    public final void setType(short type) {
        this.type = type;
    }

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Returns the stored array itself, so callers share it with this object.
     */
    public final byte[] getBlob() {
        return blob;
    }

    /**
     * Keeps the reference; the array is not copied.
     */
    public final void setBlob(byte[] blob) {
        this.blob = blob;
    }

    public final long getLastSync() {
        return lastSync;
    }

    public final void setLastSync(long lastSync) {
        this.lastSync = lastSync;
    }

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final String getNote() {
        return note;
    }

    public final void setNote(String note) {
        this.note = note;
    }

    public final String getInfo() {
        return info;
    }

    public final void setInfo(String info) {
        this.info = info;
    }

    public final String getRemark() {
        return remark;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final String getComment() {
        return comment;
    }

    public final void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Takes a byte, so callers holding an int must cast it, and values outside -128..127 wrap.
     */
    public final byte getMode() {
        return mode;
    }

    public final void setMode(byte mode) {
        this.mode = mode;
    }

    public final int getIndex() {
        return index;
    }

    public final void setIndex(int index) {
        this.index = index;
    }

    public final long getLastPing() {
        return lastPing;
    }

    public final void setLastPing(long lastPing) {
        this.lastPing = lastPing;
    }

    public final String getCaption() {
        return caption;
    }

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final byte getFlag() {
        return flag;
    }

    public final void setFlag(byte flag) {
        this.flag = flag;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ig");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
