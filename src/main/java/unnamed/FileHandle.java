package unnamed;

import com.motorola.io.FileConnection;
import com.motorola.io.FileSystemRegistry;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

import javax.microedition.io.Connector;

import calrarel.CalraRel;

public final class FileHandle implements FileStore
{
    static 
    {
        CalraRel.classLoaded("g");
    }

	// Folders added to the listing of their parent under "a/mobile" when the device does not report them
	private final String reservedPaths[] = new String[] {
		"/audio/vavr/", "/certs/", "/certs/root/", "/certs/root/x509/", 
		"/certs/root/x509/kjava/", "/certs/root/x509/ssl/", "/email/", 
		"/kjava/", "/licenses/", "/mib/", "/mib/cache/", "/mib/cookies/", 
		"/mib/gen/", "/mib/offline/", "/mib/pcf/", "/mixedmedia/", 
		"/mms/", "/mms/mmstemplate/", "/partial/", "/ringtone/", 
		"/settings/", "/skins/", "/system/", "/wvim/"
	};

	/**
	 * Connection for the single-call operations on currentPath; each openConnection closes the
	 * previous one first, and close resets it to null.
	 */
	private FileConnection connection;
	private String currentPath;
	/**
	 * Opened by openPath and used only by the methods after it, kept apart from connection so the
	 * per-call operations never close it.
	 */
	private FileConnection pendingConnection;

	public FileHandle() {
		currentPath = "";
	}

	public final void setPath(String path) {
		currentPath = path;
	}

	public final String getPath() {
		return currentPath;
	}

	/**
	 * With no open connection the call throws a NullPointerException inside the try, which is
	 * caught, so the field ends up null either way.
	 */
	public final void close() {
		try {
			connection.close();
			connection = null;
		} catch (Throwable throwable) {
			connection = null;
		}
	}

	/**
	 * Mode follows Connector: 1 is READ, 2 WRITE, 3 READ_WRITE. A failed open leaves connection
	 * null, which callers either check or let surface as a caught exception.
	 */
	private void openConnection(int accessMode) {
		close();
		try {
			connection = (FileConnection)Connector.open(new StringBuffer().append("file:///")
						.append(currentPath).toString(), accessMode);
		} catch (Throwable throwable) {
			connection = null;
		}
	}

	/**
	 * Without a mode argument Connector opens in READ_WRITE.
	 */
	private void openConnection() {
		close();
		try {
			connection = (FileConnection) Connector.open(
					new StringBuffer().append("file:///")
						.append(currentPath).toString());
		} catch (Throwable throwable) {
			connection = null;
		}
	}

	public final long getAvailableSize() {
		long l = -1L;
		openConnection(1);
		if(connection != null) {
			l = connection.availableSize();
			close();
		}
		return l;
	}

	/**
	 * Starts from true, so a path whose connection cannot be opened reports readable; an
	 * IOException from canRead gives false.
	 */
	public final boolean canRead() {
		boolean flag = true;
		openConnection();
		try {
			if(connection != null) {
				flag = connection.canRead();
				close();
			}
		} catch(IOException _ex) {
			flag = false;
		}
		return flag;
	}

	/**
	 * A failed open leaves connection null; the resulting exception is caught and gives false.
	 */
	public final boolean canWrite() {
		boolean flag = false;
		openConnection(1);
		try {
			flag = connection.canWrite();
		} catch(Throwable _ex) {
			flag = false;
		}
		close();
		return flag;
	}

	/**
	 * Returns true even when the connection could not be opened.
	 */
	public final boolean create() {
		openConnection();
		if(connection != null) {
			connection.create();
			close();
		}
		return true;
	}

	/**
	 * Paths that AppUtil.isFile rejects are treated as folders and removed with deleteRecursive.
	 * For a file, okFlag adds a progress display and a cancel check first; the delete uses a WRITE
	 * connection and any exception gives false.
	 */
	public final boolean deleteFile(boolean okFlag) {
		boolean flag;
		try {
			if(!AppUtil.isFile(currentPath)) {
				flag = deleteRecursive(currentPath);
				close();
				return flag;
			}
			if(okFlag) {
				AppUtil.progress.show(AppState.getVersionString(15), currentPath);
				if(AppUtil.cancelled) {
					flag = false;
					close();
					return flag;
				}
			}
			openConnection(2);
			flag = connection.delete();
		} catch(Throwable _ex) {
			flag = false;
		}
		close();
		return flag;
	}

	/**
	 * Depth first: lists s, deletes each file entry, recurses into each folder entry, then deletes
	 * s through deleteByPath. Every step shows its path and checks AppUtil.cancelled, so a cancel
	 * or a failed subfolder returns false with earlier deletions kept. Entries are opened exactly
	 * as list() returned them, after the prefix.
	 */
	private boolean deleteRecursive(String s) {
		boolean flag = true;
		try {
			AppUtil.progress.show(AppState.getVersionString(15), s);
			if(AppUtil.cancelled) {
				flag = false;
				return flag;
			}
			FileConnection fileconnection = (FileConnection)javax.microedition.io.Connector.open("file:///" + s);
			String as[] = fileconnection.list();
			fileconnection.close();
			for(int i = 0; i < as.length; i++) {
				AppUtil.progress.show(AppState.getVersionString(15), as[i]);
				if(AppUtil.cancelled) {
					flag = false;
					return flag;
				}
				fileconnection = (FileConnection)Connector.open("file:///" + as[i]);
				if(AppUtil.isFile("file:///" + as[i])) {
					try {
						fileconnection.delete();
					} finally {
						fileconnection.close();
					}
				} else {
					fileconnection.close();
					if(!deleteRecursive(as[i])) {
						flag = false;
						return flag;
					}
				}
			}
			AppUtil.progress.show(AppState.getVersionString(15), s);
			if(AppUtil.cancelled) {
				flag = false;
				return flag;
			}
			deleteByPath(s);
		} catch(Exception _ex) {
			flag = false;
		}
		return flag;
	}

	/**
	 * flag is passed straight to directorySize; -1 when the connection or the call fails.
	 */
	public final long getDirectorySize(boolean flag) {
		long l = -1L;
		openConnection(1);
		try {
			l = connection.directorySize(flag);
		} catch(Throwable _ex) { }
		close();
		return l;
	}

	public final boolean exists() {
		boolean flag = false;
		openConnection(1);
		if(connection != null) {
			flag = connection.exists();
			close();
		}
		return flag;
	}

	public final long getFileSize() {
		long l = -1L;
		openConnection(1);
		try {
			l = connection.fileSize();
		} catch(Throwable _ex) { }
		close();
		return l;
	}

	public final boolean isHidden() {
		boolean flag = false;
		openConnection(1);
		try {
			flag = connection.isHidden();
		} catch(Throwable _ex) {
			flag = false;
		}
		close();
		return flag;
	}

	public final long getLastModified() {
		long l = -1L;
		openConnection(1);
		if(connection != null) {
			l = connection.lastModified();
			close();
		}
		return l;
	}

	/**
	 * Lists the current folder as last names, then appends each reserved folder whose parent is
	 * the current path and whose name the device did not list. Returns null, not an empty array,
	 * when the connection cannot be opened.
	 */
	public final String[] listFiles() {
		String as[] = null;
		openConnection(1);
		if(connection != null) {
			String as1[] = stripPaths(connection.list());
			close();
			Vector vector = new Vector(as1.length);
			for(int i = 0; i < as1.length; i++)
				vector.addElement(as1[i]);

			for(int j = 0; j < reservedPaths.length; j++) {
				// k is the slash before the last name: for "/certs/root/" the search from index 10
				// finds 6, giving parent "/certs/" and name "root/"; for "/certs/" it finds 0 and
				// the parent is "/".
				int k = reservedPaths[j].lastIndexOf('/', reservedPaths[j].length() - 2);
				if(k == -1) continue;
				String s = reservedPaths[j].substring(0, k + 1);
				// Example: with currentPath "a/mobile/certs/", "/certs/root/" is added unless the
				// listing already holds "root/".
				if(currentPath.equals(new StringBuffer().append("a/mobile").append(s).toString())) {
					boolean flag = false;
					for (int k2 = 0; k2 < vector.size(); k2++) {
						if(reservedPaths[j].substring(k + 1).equals((String) vector.elementAt(k2))) {
							flag = true;
							break;
						}
					}

					if(!flag)
						vector.addElement(reservedPaths[j]);
				}
			}

			// Reserved entries were added as full paths, so the second stripPaths cuts them to
			// names like the rest.
			String as2[] = new String[vector.size()];
			vector.copyInto(as2);
			as = stripPaths(as2);
		}
		return as;
	}

	// Reduces each path to its last name, keeping the trailing slash of folders
	private static String[] stripPaths(String as[]) {
		// Rewrites the given array in place; a null or empty input yields a new empty array.
		if(as != null && as.length > 0) {
			for(int i = 0; i < as.length; i++)
			{
				String s = as[i];
				int j = -1;
				int k = s.lastIndexOf('/');
				// Folder path: for "a/b/c/", k is 5 and the second search gives j 3, so the result
				// is "c/"; for "a/b.txt" the else branch gives "b.txt".
				if(k == s.length() - 1)
				{
					if(k != -1)
						j = s.lastIndexOf('/', k - 1);
					as[i] = s.substring(j + 1);
				} else {
					as[i] = s.substring(k + 1);
				}
			}
		} else {
			as = new String[0];
		}
		return as;
	}

	public final String[] listRoots() {
		return FileSystemRegistry.listRoots();
	}

	/**
	 * Returns true when the folder already exists, since mkdir runs only if it is missing.
	 */
	public final boolean mkdir() {
		boolean flag = false;
		openConnection();
		try {
			if(!connection.exists())
				connection.mkdir();
			flag = true;
		} catch(Throwable _ex) {
			flag = false;
		}
		close();
		return flag;
	}

	public final boolean rename(String s) {
		boolean flag = false;
		openConnection(2);
		if(connection != null) {
			flag = connection.rename(new StringBuffer("file:///").append(s).toString());
			close();
		}
		return flag;
	}

	/**
	 * The file size is cast to int for the buffer; a failed open or any read error also gives
	 * null.
	 */
	public final byte[] readBytes() {
		byte abyte0[] = null;
		openConnection(1);
		try {
			long l = connection.fileSize();
			InputStream inputstream = connection.openInputStream();
			try {
				// The whole file is read; a file that ends early gives null instead of a partial
				// buffer.
				abyte0 = new byte[(int)l];
				new DataInputStream(inputstream).readFully(abyte0);
			} finally {
				inputstream.close();
			}
		} catch(Throwable _ex) {
			abyte0 = null;
		}
		close();
		return abyte0;
	}

	public final boolean writeBytes(byte abyte0[]) {
		return writeBytes(abyte0, 0, abyte0.length);
	}

	/**
	 * Writes j bytes from offset i. An existing file is deleted and created again, so it ends up
	 * holding only these bytes; any failure gives false.
	 */
	public final boolean writeBytes(byte[] abyte0, int i, int j) {
		boolean flag = false;
		openConnection(3);
		try {
			if(connection.exists())
				connection.delete();
			connection.create();
			OutputStream outputstream = connection.openOutputStream();
			try {
				outputstream.write(abyte0, i, j);
				outputstream.flush();
			} finally {
				outputstream.close();
			}
			flag = true;
		} catch(Throwable _ex) {
			flag = false;
		}
		close();
		return flag;
	}

	/**
	 * Errors, including a failed open, are swallowed; setWritable below works the same way.
	 */
	public final void setHidden(boolean flag) {
		openConnection(2);
		try {
			connection.setHidden(flag);
		} catch(Throwable _ex) { }
		close();
	}

	public final void setReadable(boolean flag) { }

	public final void setWritable(boolean flag) {
		openConnection(2);
		try {
			connection.setWriteable(flag);
		} catch(Throwable _ex) { }
		close();
	}

	public final long getTotalSize() {
		long l = -1L;
		openConnection(1);
		if(connection != null) {
			l = connection.totalSize();
			close();
		}
		return l;
	}

	/**
	 * Returns 0 on failure, 1 on success, 3 on cancel, or the resolveConflict answer when it is not
	 * 1. With flag set, each copied file is deleted from the source, which makes this a move.
	 */
	public final int copyFile(String src,
			String dest, boolean flag) {
		// src and dest are paths without prefix; folders need a trailing slash, since child paths
		// are built as src + name and stripPaths keeps the slash on folder names.
		int ret = 0;

		FileConnection srcFc = null;
		FileConnection destFc = null;
		try {
			// The progress title depends on whether this is a move; the cancel check comes before
			// any connection is opened.
			AppUtil.progress.show(AppState.getVersionString(flag ? 201 : 190),
					src);
			if(AppUtil.cancelled){
                return 3;
            }
			srcFc = (FileConnection) Connector
					.open("file:///" + src);
			// A missing source goes to the outer catch, which returns 0.
			if(!srcFc.exists()) {
				throw new Exception();
			}
			if(!AppUtil.isFile(src)) {
				FileConnection fileconnection1 = (FileConnection) Connector.open("file:///" + dest);
				// A file sitting on the target folder path goes through resolveConflict; any
				// answer but 1 is returned as is, and 1 deletes that file so the folder can be
				// made.
				if(fileconnection1.exists() && AppUtil.isFile(dest)) {
					int j1 = AppUtil.resolveConflict(src, srcFc.fileSize(),
							dest, fileconnection1.fileSize());
					if(j1 != 1) {
						closeQuietly(fileconnection1);
						closeQuietly(srcFc);
						return j1;
					} else {
						fileconnection1.delete();
					}
				}
				if(!fileconnection1.exists()) {
					try {
						fileconnection1.mkdir();
					} catch(IOException _ex) {
					}
				}
				closeQuietly(fileconnection1);
				closeQuietly(srcFc);
				ret = 0;
				try {
					FileConnection fileconnection2 = (FileConnection) Connector
							.open("file:///" + src);
					String as[] = stripPaths(fileconnection2.list());
					fileconnection2.close();
					ret = 1;
					// ret starts at 1, so an empty folder returns 1. The loop goes on while each
					// child returns 1 or 2 and no cancel is set; any other result stops it and is
					// returned. When moving, each child that returned 1 is deleted from the
					// source.
					for(int l1 = 0; l1 < as.length && (ret == 1 || ret == 2) && !AppUtil.cancelled; l1++) {
						ret = copyFile(src + as[l1], dest + as[l1], flag);
						if(flag && ret == 1) {
							deleteByPath(src + as[l1]);
						}
					}
				} catch(Exception exc15) {
				}
			} else {
				boolean flag1 = false;
				try {
					destFc = (FileConnection) Connector
							.open("file:///" + dest);
					// Same conflict rule as for folders; on 1 the existing file is deleted and
					// recreated empty before copying.
					if(destFc.exists() && AppUtil.isFile(dest)) {
						int i2 = AppUtil.resolveConflict(src, srcFc
								.fileSize(), dest, destFc
								.fileSize());
						if(i2 != 1) {
							ret = i2;
							return ret;
						}
						destFc.delete();
						destFc.create();
					} else {
						destFc.create();
					}
					InputStream inputstream = srcFc
							.openInputStream();
					try {
						OutputStream outputstream = destFc
								.openOutputStream();
						try {
							// Copies as many bytes as the source's fileSize reports, cast to int.
							ActionTask.copyStream(
									inputstream, outputstream, (int) srcFc
											.fileSize(), null);
						} finally {
							outputstream.close();
						}
					} finally {
						inputstream.close();
					}
					flag1 = true;
				} catch(Exception exception) {
				} finally {
					closeQuietly(destFc);
					closeQuietly(srcFc);
				}
				// Only a completed copy returns 1; when moving, the source file is deleted after
				// both connections are closed.
				if(flag1) {
					ret = 1;
					if(flag) {
						deleteByPath(src);
					}
				} else {
					ret = 0;
				}
			}
		} catch(Exception exception2) {
			ret = 0;
		}
		return ret;
	}

	/**
	 * true only when delete does not throw; works on the given path, independent of currentPath.
	 */
	public final boolean deleteByPath(String s) {
		FileConnection fileconnection = null;
		try {
			fileconnection = (FileConnection)Connector.open("file:///" + s);
			fileconnection.delete();
			return true;
		} catch(Exception _ex) {
			return false;
		}
		finally {
			closeQuietly(fileconnection);
		}
	}

	/**
	 * The connection stays open for the returned stream until close or the next operation on this
	 * handle closes it; null on any failure.
	 */
	public final InputStream openInputStream() {
		openConnection(1);
		try {
			return connection.openInputStream();
		} catch(Throwable _ex) {
			return null;
		}
	}

	public final OutputStream openOutputStream(long size) {
		try {
			openConnection(2);
			return connection.openOutputStream();
		} catch(Exception _ex) {
			return null;
		}
	}

	/**
	 * Also absorbs the NullPointerException from a null argument.
	 */
	private static void closeQuietly(FileConnection fileconnection) {
		try {
			fileconnection.close();
		} catch(Exception _ex) {}
	}

	/**
	 * Keeps a separate read-write connection open across calls until release.
	 */
	public final boolean openPath(String s) throws IOException {
		pendingConnection = (FileConnection)Connector.open(s, 3);
		if(pendingConnection != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * This and the methods below need a prior openPath; before it pendingConnection is null and
	 * each throws NullPointerException.
	 */
	public final boolean auxExists() {
		return pendingConnection.exists();
	}

	/**
	 * Deletes the file at the pending path; calling truncate after it recreates the file empty.
	 */
	public final void reset() {
		pendingConnection.delete();
	}

	public final void truncate() {
		pendingConnection.create();
	}

	public final long getStoredSize() throws IOException {
		return pendingConnection.fileSize();
	}

	public final long getFreeSpace() {
		return pendingConnection.availableSize();
	}

	public final OutputStream openOutput(long l) throws IOException {
		return pendingConnection.openOutputStream();
	}

	public final void release() throws IOException {
		pendingConnection.close();
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("g");
	}

	public static void staticSuperCleaningRoutine() {}

}
