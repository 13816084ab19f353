/*
 * Callback interface with one method for each kind of event: contacts and groups, messages, cache
 * entries, profile data, notices, connection state and game answers. Many methods pair their data
 * with a trailing short result value.
 */
package unnamed;

public interface ProtocolHandler {
	void onStamp(String name, long time);
	void onClose();
	void onRefresh();
	void onReset();
	void onNotice(String title, int code, String text);
	void onText(String text);
	void onStatus(short status);
	void onDeviceType(short type);
	void onVipIcon(short icon);
	/**
	 * Like most list callbacks here, the trailing short travels with the groups as a result value.
	 */
	void onGroupList(String name, int count, ChatGroup[] groups, short result);
	void onPermission(short permission);
	void onData(int id, byte[] data);
	void onAlias(String alias);
	void onImage(byte[] image);
	void onDisconnect();
	void onContacts(Contact[] contacts, short result);
	void onMessages(ChatMessage[] messages, short result);
	void onMessageData(ChatMessage message, short result);
	void onProfile(String name, String text, String info, long time, byte[] data, byte kind);
	void onIdle();
	void onSelect(String name, short result);
	void onContactUpdate(Contact contact, String text, short result);
	void onContactList(Contact[] contacts, short result);
	void onEnd();
	void onServers(ServerInfo[] serverInfo);
	/**
	 * The At variants (onContactsAt, onContactAt, onEntriesAt, onCacheEntriesAt) carry the same
	 * data as their plain counterparts plus a leading long id.
	 */
	void onContactsAt(long id, Contact[] contacts);
	void onContactAt(long id, Contact contact, short result);
	void onTimer(String name, long time);
	void onEvent(long id, String name, String text, short result);
	void onTick(long id, short result);
	void onUpdate(String name, long id, short result);
	void onRemove(String name, long id, short result);
	void onChange(String name, long id, short result);
	void onAdd(String name, long id);
	void onNotify(String name, long id, String text, short result);
	void onSync(Contact[] contacts, short result);
	void onContactsReady(Contact[] contacts);
	void onBodies(int count, ChatMessage[] bodies);
	void onEntries(MessageEntry[] entries);
	void onEntriesAt(long id, MessageEntry[] entries);
	void onCacheEntries(String name, String text, CacheEntry[] entries, Attachment[] attachments);
	void onEntry(CacheEntry entry);
	void onEntryRemoved(CacheEntry entry);
	void onCount(int count);
	void onEntryUpdated(CacheEntry entry);
	void onEntryDeleted(CacheEntry entry);
	void onCacheEntryList(CacheEntry[] entries);
	void onCacheEntriesAt(long id, CacheEntry[] entries);
	void onRange(int from, int to);
	void onMessagesFor(String name, short result, ChatMessage[] messages);
	void onSelected(String name, short result);
	/**
	 * From onAlert to onTrace each callback takes a text and an int, except onError, which takes
	 * the text only.
	 */
	void onPrompt(String text);
	void onAlert(String text, int value);
	void onWarning(String text, int value);
	void onError(String text);
	void onInfo(String text, int value);
	void onDebug(String text, int value);
	void onLog(String text, int value);
	void onTrace(String text, int value);
	/**
	 * The ids and values arrays are passed side by side, together with a name and a count.
	 */
	void onSlots(String name, int count, int[] ids, int[] values);
	/**
	 * Delivers the sender name, a short game number and the answer text.
	 */
	void onGameAnswer(String sender, short game, String answer);
}
