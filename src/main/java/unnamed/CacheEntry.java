/*
 * A media item shown as a Contact row. setName parses the media id into a kind and a type code and
 * builds the download URL from the server base, the canvas size and the id. Setters fill in buddy,
 * size, time, category and cached bytes, and refresh then copies these into the inherited display
 * fields: index, key, status text, label, state and icon codes. The class also holds a session
 * token and user id, and getKind always returns 4.
 */
package unnamed;

import java.util.Date;

import calrarel.CalraRel;

public final class CacheEntry extends Contact {
	private String	buddyId, mediaId, mediaUrl, categoryName;

	private Long	categoryId;

	/**
	 * lastViewed starts at 0, and refresh uses it as the row's index.
	 */
	private long	timeMillis, lastViewed;

	private int		size;

	private short	typeCode, mediaType;

	private byte[]	data;

	/**
	 * Backs isLoaded and setCached; while it is true, refresh leaves iconCode unchanged.
	 */
	private boolean	selected	= false;

	static {
		CalraRel.classLoaded("bf");
	}

	/** The media server: the "Ola-Media" property, else the service's own. */
	static String getMediaBase() {
		String base = null;
		// Any failure while reading the property, including a missing application instance, falls
		// through to the default base.
		try {
			base = com.asao.ola.me.main.OlaMEMIDlet.instance.getAppProperty("Ola-Media");
		} catch (Throwable e) {
		}
		// An empty property value counts as absent.
		return base != null && base.length() > 0 ? base : "http://m.media.mediaserver.example";
	}

	/** A login reply: the session token and the user's number (status 1 = accepted). */
	private String	token;

	private long	userId;

	public final String getToken() {
		return token;
	}

	public final void setToken(String token) {
		this.token = token;
	}

	public final long getUserId() {
		return userId;
	}

	public final void setUserId(long userId) {
		this.userId = userId;
	}

	/**
	 * Reads the same field as getTimeMillis.
	 */
	public final long getTimestamp() {
		return timeMillis;
	}

	public CacheEntry() {
		this.selected = false;
		this.lastViewed = 0L;
	}

	public final byte[] getData() {
		return data;
	}

	public final void setRecord(byte[] data) {
		this.data = data;
	}

	public final String getBuddyId() {
		return buddyId;
	}

	public final void setBuddyId(String id) {
		this.buddyId = id;
	}

	public final String getMediaId() {
		return mediaId;
	}

	public final void setMediaId(String id) {
		this.mediaId = id;
	}

	// The second character of the id selects the media kind (1 photo, 2 video, 3 sound),
	// the third one the type code.
	public final void setName(String id) {
		try {
			if (id == null) {
				typeCode = mediaType = 0;
			}

			mediaId = id;
			// Example: an id whose second character is 'P' and third is 'm' becomes a photo
			// (mediaType 1) with typeCode 10.
			switch (mediaId.charAt(1)) {
			case 'P':
				mediaType = 1;
				// Only the photo URL carries the canvas width and height; every URL uses a fixed
				// quality of 10.
				mediaUrl = new StringBuffer(getMediaBase()).append("/v=3.11/d=true/c=").append(mediaId).append(
						"/w=").append(MainCanvas.canvasWidth).append("/h=").append(MainCanvas.canvasHeight).append("/q")
						.append(String.valueOf(10)).append("/photo").append(id).append(".jpg/").toString();
				break;
			case 'S':
				mediaType = 3;
				mediaUrl = new StringBuffer(getMediaBase()).append("/v=3.11/d=true/c=").append(mediaId).append("/q")
						.append(String.valueOf(10)).append("/sound").append(id).append(".mp3/").toString();
				break;
			case 'V':
				mediaType = 2;
				mediaUrl = new StringBuffer(getMediaBase()).append("/v=3.11/d=true/c=").append(mediaId).append("/q")
						.append(String.valueOf(10)).append("/video").append(id).append(".3gp/").toString();
				break;
			default:
				mediaType = 0;
				mediaUrl = new StringBuffer(getMediaBase()).append("/v=3.11/d=true/c=").append(mediaId).append("/")
						.append("unknown").append(id).append(".txt/").toString();
			}
			// The digits '1' to '6' all map to 9, and any other character not listed maps to 0.
			switch (mediaId.charAt(2)) {
			case 'm':
				this.typeCode = 10;
				break;
			case 'n':
				this.typeCode = 11;
				break;
			case 'p':
				this.typeCode = 12;
				break;
			case 'a':
				this.typeCode = 13;
				break;
			case 'd':
				this.typeCode = 14;
				break;
			case 'c':
				this.typeCode = 15;
				break;
			case 'b':
				this.typeCode = 16;
				break;
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
				this.typeCode = 9;
				break;
			default:
				this.typeCode = 0;
				break;
			}

		} catch (Throwable t) {
		}
	}

	public final long getTimeMillis() {
		return timeMillis;
	}

	public final void setTimeMillis(long timeMillis) {
		this.timeMillis = timeMillis;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int m) {
		this.size = m;
	}

	public final String getUrl() {
		return mediaUrl;
	}

	public final void refresh() {
		setIndex(String.valueOf(lastViewed));
		key = mediaId;
		hasHint = false;
		statusText = TextUtil.formatTimestamp(timeMillis);
		// Size is shown in whole kilobytes, truncated: 1500 bytes gives "1KB" and anything under
		// 1024 gives "0KB". A null buddyId prints as "null".
		setText(new StringBuffer(String.valueOf(buddyId)).append(" - ").append(size / 1024).append("KB")
				.toString());
		setStatus((short) 2);
		// Media kinds 1, 2 and 3 map to state codes -14, -15 and -16; any other kind gets -17.
		switch (mediaType) {
		case 1:
			stateCode = -14;
			break;
		case 2:
			stateCode = -15;
			break;
		case 3:
			stateCode = -16;
			break;
		default:
			stateCode = -17;
		}
		if (!selected) iconCode = 888;
	}

	public final short getTypeCode() {
		return typeCode;
	}

	public final String getCategoryName() {
		return categoryName;
	}

	public final void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public final boolean isLoaded() {
		return selected;
	}

	public final void setCached(boolean selected) {
		this.selected = selected;
	}

	@Override
	public final String toString() {
		return new StringBuffer("[Buddy Id]: ").append(buddyId).append(" [Media Id]: ").append(mediaId).append(
				" [Size]: ").append(size).append(" [Media Name]: ").append((String) null).append(" [Media URL]: ").append(
				mediaUrl).append(" [Category Id]: ").append(this.categoryId).append(" [Category Name]: ").append(
				categoryName).append(" [Time]: ").append(new Date(timeMillis).toString()).toString();
	}

	public final short getMediaType() {
		return mediaType;
	}

	public final Long getCategoryId() {
		return categoryId;
	}

	public final void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public final int getKind() {
		return 4;
	}

	/** Number of the record holding the cached bytes, or -1 when they are not stored. */
	private int	recordId;

	public final int getRecordId() {
		return recordId;
	}

	public final void setRecordId(int recordId) {
		this.recordId = recordId;
	}

	public final long getLastViewed() {
		return lastViewed;
	}

	public final void setLastViewed(long lastViewed) {
		this.lastViewed = lastViewed;
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("bf");
	}
	public static void staticSuperCleaningRoutine() { }
}
