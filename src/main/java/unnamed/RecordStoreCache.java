/*
 * Keeps a small persistent cache of downloaded data in one record store, together with a list of
 * names. Record 1 holds the names joined by '|', record 2 an index of up to 30 entries as
 * name|time|recordId triples, and later records hold the data itself. getInstance creates the
 * single object, which opens or creates the store and loads both records. addEntry, getRecord and
 * markCached then work on the in-memory index, which is kept newest first, and addEntry rewrites
 * record 2 after most changes. A storage error sets failed, after which addEntry, markCached and
 * getRecord return at once.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreFullException;

import calrarel.CalraRel;

public final class RecordStoreCache {
	private static RecordStoreCache instance;

	private RecordStore store;

	private EntryVector entries;

	/**
	 * Default names joined by '|'; written as record 1 when a new, empty store is seeded.
	 */
	private String joinedNames = "";

	/**
	 * Never cleared in this class; only a fresh instance created after close or cleanup starts
	 * unfailed.
	 */
	private boolean failed = false;

	/**
	 * Starts as the default host list and is replaced by the stored list when record 1 splits into
	 * at least one name.
	 */
	private String[] names = ServerAddresses.hostsOcs;

	static {
		CalraRel.classLoaded("");
	}

	/**
	 * Joins the defaults with '|'; e.g. names a, b and c give "a|b|c".
	 */
	private RecordStoreCache() {
		joinedNames = names[0];
		for (int i = 1; i < names.length; i++) {
			String joinedNames = this.joinedNames;
			this.joinedNames = new StringBuffer(String.valueOf(joinedNames)).append("|").append(names[i]).toString();
		}
		// With no store list the cache store is created directly. Otherwise the list is scanned: a
		// store named cached_media is deleted, an existing cached_media_38 is opened without being
		// created, and the scan stops there. If it is not found, the store is created after the
		// scan.
		String[] stores = CalraRel.listRecordStores("");
		if (stores == null) {
			try {
				store = CalraRel.openRecordStore("cached_media_38", true, "");
				loadStore();
				return;
			} catch (Throwable e) {
				failed = true;
				return;
			}
		}
		try {
			for (int i = 0; i < stores.length; i++) {
				if (stores[i].equals("cached_media")) {
					try {
						CalraRel.deleteRecordStore("cached_media", "");
					} catch (Throwable th) {
					}
				} else if (stores[i].equals("cached_media_38")) {
					store = CalraRel.openRecordStore("cached_media_38", false, "");
					loadStore();
					return;
				}
			}
			store = CalraRel.openRecordStore("cached_media_38", true, "");
			loadStore();
		} catch (Throwable e) {
			failed = true;
		}
	}

	// record 1 holds the name list, record 2 the index of cached entries
	private void loadStore() {
		try {
			int count = store.getNumRecords();
			// A store with records is read. An empty one is seeded with the joined names as record
			// 1 and an empty index as record 2, so those two ids exist before any data record is
			// added.
			if (count > 0) {
				try {
					byte[] b = store.getRecord(1);
					try {
					// The name list is read as UTF-8; an empty or unreadable result keeps the
					// defaults, and a failure here does not stop reading the index.
					String s = new String(b, 0, b.length, "UTF-8");
					String[] names = TextUtil.split(s, "|");
					if (names != null && names.length > 0) {
						this.names = names;
					}} catch (Throwable th) {
					}
					String s;
					b = store.getRecord(2);
					if (b == null) {
						return;
					}
					s = new String(b, 0, b.length);
					String[] all = TextUtil.split(s, "|");
					if (all == null || all.length < 3) {
						return;
					}
					// Only whole triples are read, and at most 30 are kept; e.g. 95 fields give 31
					// triples, of which 30 are loaded and a trailing incomplete triple is dropped.
					int n = all.length / 3;
					entries = new EntryVector(30);
					for (int i = 0; i < n; i++) {
						if (i >= 30) {
							break;
						}
						CacheEntry entry = new CacheEntry();
						String name = all[i * 3];
						String offset = all[(i * 3) + 1];
						String len = all[(i * 3) + 2];
						entry.setName(name);
						// A non-numeric time or id throws and ends loading, leaving the entries
						// read so far in the index.
						entry.setTimeMillis(Long.parseLong(offset));
						entry.setRecordId(Integer.parseInt(len));
						entries.add(entry);
					}
				} catch (Exception ex) {
				}
			} else {
				try {
					byte[] buf = joinedNames.getBytes("UTF-8");
					if (buf == null || buf.length == 0) {
						buf = joinedNames.getBytes();
					}
					store.addRecord(buf, 0, buf.length);
					byte[] buf2 = "".getBytes("UTF-8");
					if (buf2 == null || buf2.length == 0) {
						buf2 = "".getBytes();
					}
					store.addRecord(buf2, 0, buf2.length);
				} catch (Throwable th) {
					byte[] buf = joinedNames.getBytes();
					store.addRecord(buf, 0, buf.length);
					byte[] buf2 = "".getBytes();
					store.addRecord(buf2, 0, buf2.length);
				}
			}
		} catch (Throwable e2) {
			failed = true;
		}
	}

	/**
	 * Stores an entry's data keyed by its media id and puts it at the front of the index. A known
	 * id gets its data stored only if it has no record yet. A new id is inserted at the front, and
	 * when 30 are held the last entry's record is freed first. Data over 51200 bytes is never
	 * stored, which leaves a record id of -1 (or the old non-positive id) in the index.
	 */
	public final void addEntry(CacheEntry entry) {
		int id;
		CacheEntry existing;
		StringBuffer buf;
		int idx;
		CacheEntry e;
		byte[] payloadBytes;
		try {
			if (failed) {
				return;
			}
			id = -1;
			if (store == null) {
				return;
			}
			if (entries == null) {
				entries = new EntryVector(30);
			}
			int size = entries.size();
			for (int i = 0; i < size; i++) {
				existing = (CacheEntry) entries.get(i);
				if (!entry.getMediaId().equals(existing.getMediaId())) {
					continue;
				}
				if (existing.getRecordId() <= 0) {
					try {
						if (entry.getData().length <= 51200) {
							try {
								existing.setRecordId(store.addRecord(entry.getData(), 0, entry.getData().length));
							} catch (RecordStoreFullException e3) {
								// free up to three stored records, newest last, and try again
								int attempts = 3;
								int scan = entries.size() - 1;
								while (scan >= 0) {
									CacheEntry candidate = (CacheEntry) entries.get(scan);
									if (candidate.getRecordId() <= 0) {
										scan--;
										continue;
									}
									store.deleteRecord(candidate.getRecordId());
									candidate.setRecordId(-1);
									attempts--;
									if (attempts <= 0) {
										break;
									}
									scan--;
								}
								try {
									existing.setRecordId(store.addRecord(entry.getData(), 0, entry.getData().length));
								} catch (RecordStoreFullException ignored) {
								}
							}
						}
					} catch (Throwable th) {
						failed = true;
					}
				}
				// Whether or not storing worked, the matched entry moves to the front, and on this
				// path record 2 is not rewritten.
				entries.removeAt(i);
				entries.insert(existing, 0);
				return;
			}
			// When the index is full, the oldest entry at the end gives up its data record before
			// the new data is added, and it is then dropped from the index.
			if (entries.size() >= 30) {
				if (!failed) {
					existing = (CacheEntry) entries.get(entries.size() - 1);
					int oldId = existing.getRecordId();
					if (oldId > 0) {
						try {
							store.deleteRecord(oldId);
							existing.setRecordId(-1);
						} catch (Throwable th) {
							// If freeing the oldest record fails, the new entry is not added at
							// all.
							return;
						}
					}
					try {
						if (entry.getData().length <= 51200) {
							try {
								id = store.addRecord(entry.getData(), 0, entry.getData().length);
							} catch (RecordStoreFullException e3) {
								// Same recovery as for a known id: up to three records from the
								// end are freed, then one more try is made; a second full store
								// leaves id -1, but the entry is still indexed.
								id = -1;
								int attempts = 3;
								int scan = entries.size() - 1;
								while (scan >= 0) {
									CacheEntry candidate = (CacheEntry) entries.get(scan);
									if (candidate.getRecordId() <= 0) {
										scan--;
										continue;
									}
									store.deleteRecord(candidate.getRecordId());
									candidate.setRecordId(-1);
									attempts--;
									if (attempts <= 0) {
										break;
									}
									scan--;
								}
								try {
									id = store.addRecord(entry.getData(), 0, entry.getData().length);
								} catch (RecordStoreFullException ignored) {
									id = -1;
								}
							}
						}
					} catch (Throwable th) {
						return;
					}
				}
				entries.removeAt(entries.size() - 1);
				e = new CacheEntry();
				e.setName(entry.getMediaId());
				e.setTimeMillis(System.currentTimeMillis());
				e.setRecordId(id);
				entries.insert(e, 0);
			} else {
				if (!failed) {
					try {
						if (entry.getData().length <= 51200) {
							try {
								id = store.addRecord(entry.getData(), 0, entry.getData().length);
							} catch (RecordStoreFullException e3) {
								id = -1;
								int attempts = 3;
								int scan = entries.size() - 1;
								while (scan >= 0) {
									CacheEntry candidate = (CacheEntry) entries.get(scan);
									if (candidate.getRecordId() <= 0) {
										scan--;
										continue;
									}
									store.deleteRecord(candidate.getRecordId());
									candidate.setRecordId(-1);
									attempts--;
									if (attempts <= 0) {
										break;
									}
									scan--;
								}
								try {
									id = store.addRecord(entry.getData(), 0, entry.getData().length);
								} catch (RecordStoreFullException ignored) {
									id = -1;
								}
							}
						}
					} catch (Throwable th) {
						// A storage error here still indexes the entry with id -1, but it marks
						// the cache failed for later calls.
						id = -1;
						failed = true;
					}
				}
				e = new CacheEntry();
				e.setName(entry.getMediaId());
				e.setTimeMillis(System.currentTimeMillis());
				e.setRecordId(id);
				entries.insert(e, 0);
			}
			// Rewrites record 2 as triples, newest first; e.g. two entries give "b|20|5|a|10|4". A
			// write error is ignored, so the in-memory index keeps its change.
			try {
				buf = new StringBuffer(1200);
				if (entries.size() > 0) {
					e = (CacheEntry) entries.get(0);
					buf.append(new StringBuffer(String.valueOf(e.getMediaId())).append("|").append(String.valueOf(e.getTimeMillis())).append("|").append(String.valueOf(e.getRecordId())).toString());
					idx = entries.size();
					for (int i = 1; i < idx; i++) {
						e = (CacheEntry) entries.get(i);
						buf.append(new StringBuffer("|").append(e.getMediaId()).append("|").append(String.valueOf(e.getTimeMillis())).append("|").append(String.valueOf(e.getRecordId())).toString());
					}
					payloadBytes = null;
					try {
						String payload = buf.toString();
						if (payload != null) {
							payloadBytes = payload.getBytes("UTF-8");
						}
					} catch (Throwable th) {
						String payload = buf.toString();
						if (payload != null) {
							payloadBytes = payload.getBytes();
						}
					}
					if (payloadBytes != null) {
						store.setRecord(2, payloadBytes, 0, payloadBytes.length);
					}
				}
			} catch (Throwable e4) {
			}
		} catch (Throwable outer) {
			failed = true;
		}
	}

	/**
	 * Checks only the in-memory index, so it also returns true for entries whose data was never
	 * stored or was freed (record id -1).
	 */
	public final boolean contains(String name) {
		int i;
		try {
			if (entries == null) {
				return false;
			}
			int n = entries.size();
			for (i = 0; i < n; i++) {
				CacheEntry entry = (CacheEntry) entries.get(i);
				if (entry.getMediaId().equals(name)) {
					return true;
				}
			}
		} catch (Throwable th) {
		}
		return false;
	}

	/**
	 * Sets the cached flag on each target whose media id is in the index; targets that are not
	 * found keep whatever flag they had.
	 */
	public final void markCached(CacheEntry[] targets) {
		if (failed) {
			return;
		}
		try {
			if (targets == null || entries == null) {
				return;
			}
			for (int t = 0; t < targets.length; t++) {
				int n = entries.size();
				for (int i = 0; i < n; i++) {
					CacheEntry e = (CacheEntry) entries.get(i);
					if (targets[t].getMediaId().equals(e.getMediaId())) {
						targets[t].setCached(true);
					}
				}
			}
		} catch (Throwable th) {
		}
	}

	/**
	 * A hit moves the entry to the front as most recently used and then returns its stored data.
	 * Ids of 1 or less, including -1 for data that was never stored, yield null, as does a miss.
	 */
	public final byte[] getRecord(String name) {
		byte[] b;
		if (failed) {
			return null;
		}
		if (entries == null) {
			return null;
		}
		if (store == null) {
			return null;
		}
		try {
			int n = entries.size();
			for (int i = 0; i < n; i++) {
				CacheEntry entry = (CacheEntry) entries.get(i);
				if (entry.getMediaId().equals(name)) {
					entries.removeAt(i);
					entries.insert(entry, 0);
					int idx = entry.getRecordId();
					if (idx > 1) {
						try {
							b = store.getRecord(idx);
							return b;
						} catch (Throwable th) {
							return null;
						}
					}
					return null;
				}
			}
			return null;
		} catch (Throwable e) {
			failed = true;
			return null;
		}
	}

	/**
	 * Lazily creates the one shared cache; close clears it, so the next call reopens the store.
	 */
	public static RecordStoreCache getInstance() {
		if (instance == null) {
			instance = new RecordStoreCache();
		}
		return instance;
	}

	public final String[] getNames() {
		if (names == null || names.length == 0) {
			return ServerAddresses.hostsOcs;
		}
		return names;
	}

	/**
	 * A known name is swapped with the first one, so it moves to the front and the former first
	 * takes its old slot; e.g. [a,b,c] with c gives [c,b,a]. A new name is put in front of a copy
	 * of the list, and the result is saved to record 1.
	 */
	public final void addName(String name) {
		int i;
		if (name == null) {
			return;
		}
		for (i = 0; i < names.length; i++) {
			if (name.equals(names[i])) {
				String t = names[i];
				names[i] = names[0];
				names[0] = t;
				saveNames(names);
				return;
			}
		}
		String[] result = new String[names.length + 1];
		result[0] = name;
		System.arraycopy(names, 0, result, 1, names.length);
		names = result;
		saveNames(names);
	}

	/**
	 * Writes the list joined by '|' as record 1, in UTF-8 when that is available. It returns
	 * without writing if the list, the store or any name is null.
	 */
	private void saveNames(String[] list) {
		if (list == null || list.length == 0) {
			return;
		}
		if (store == null) {
			return;
		}
		for (int i = 0; i < list.length; i++) {
			if (list[i] == null) {
				return;
			}
		}
		try {
			String s = list[0];
			for (int i = 1; i < list.length; i++) {
				s = new StringBuffer(String.valueOf(s)).append("|").append(list[i]).toString();
			}
			byte[] buf = null;
			try {
				buf = s.getBytes("UTF-8");
			} catch (Throwable th) {
				buf = s.getBytes();
			}
			store.setRecord(1, buf, 0, buf.length);
			names = list;
		} catch (Throwable th) {
		}
	}

	/**
	 * The fields and the shared instance are cleared only after the store closes; if closing
	 * throws, including when the store is already null, they are kept.
	 */
	public final void close() {
		try {
			store.closeRecordStore();
			store = null;
			names = null;
			entries = null;
			instance = null;
		} catch (Throwable th) {
			th.printStackTrace();
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("");
	}

	/**
	 * Drops the shared instance without closing its store.
	 */
	public static void staticSuperCleaningRoutine() {
		instance = null;
	}
}
