package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Timer;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import calrarel.CalraRel;

public final class DownloadTask implements Runnable, CommandListener {

    public static boolean useStoredNames;
    public static boolean useLocalNames;
    public static boolean sendUserAgent;
    public static boolean sendReferer;
    public static boolean forceReload;
    private String pageTitle = "";
    private String redirectUrl = "";
    private String pageUrl = "";
    private String referer;
    public boolean rangeSupported;
    private int responseCode;
    public static boolean resumeAllowed;
    private Command detailsCommand;
    public boolean queueMode = true;
    public String filePath = "";
    public boolean cancelled;
    private HttpConnection connection;
    private InputStream inputStream;
    private OutputStream outputStream;
    public ProgressScreen progressView;
    public static boolean paused;
    public static boolean finished;
    public static boolean aborted;
    public static boolean retrying;
    public static boolean queued;
    public static String contentRange;
    public static boolean padGap;
    private String errorText;
    public static int notifyMode;
    public static boolean vibrate;
    public static int soundMode;
    public static String sizeLimits;
    public static String fallbackPrefix;
    public static String baseDir;
    public static int modeCounter;
    public static MediaCanvas mediaCanvas;
    public long lastActivity;
    private FileStore fileStore;
    private String cookies;
    private int itemIndex;
    private int itemCount;
    private String savedPath;
    public int stage;
    private boolean resumable;
    private boolean rangeRequested;
    private long resumeOffset;
    private long rangeEnd;
    private Vector headerLog;
    private boolean showingSaved;
    private boolean stopped;
    private ActionTask activityTask;
    private Timer ticker;

    static {
        CalraRel.classLoaded("r");
        useStoredNames = true;
        useLocalNames = true;
        sizeLimits = "90,500";
        fallbackPrefix = "FE01FD3F540457045704FF04540457045704FF0452045204540452045004";
    }

    public DownloadTask() {
        AppState.busy = false;
        pageUrl = "";
        detailsCommand = new Command(AppState.getVersionString(274), 1, 3);
        if (AppState.storageType == 1 || AppState.storageType == 5) {
            initBaseDir("a/");
        } else if (AppState.storageType == 2) {
            initBaseDir("0:/");
        } else if (AppState.storageType == 3) {
            if (AppState.proxyType == 1) {
                initBaseDir("c/");
            } else if (AppState.proxyType == 2) {
                initBaseDir("0:/");
            } else if (AppState.proxyType != -1) {
                initBaseDir("c:/");
            } else {
                initBaseDir("/");
            }
        } else if (AppState.storageType == 4) {
            initBaseDir("RMS:/");
        }
        AppState.resetState();
    }

    private static void initBaseDir(String dir) {
        if (AppState.rootDir.length() == 0) {
            AppState.rootDir = dir;
        }
    }

    public final void open(String suffix) {
        if (suffix != null) {
            filePath = new StringBuffer().append(suffix).append(stripQuery(AppUtil.fileNameOf(DownloadTask.useStoredNames ? AppState.cleanPath(pageUrl) : filePath))).toString();
        }
        BrowserCanvas.activeInstance.showMessageById(17458);
    }

    public static void setBaseDir(String dir) {
        if (dir != null) {
            baseDir = dir;
        }
        BrowserCanvas.activeInstance.showMessageById(17458);
    }

    public final void startDownload(String path) {
        fileStore = AppState.openStore(fileStore);
        if (fileStore != null) {
            filePath = path;
            savedPath = path;
            AppState.startThread(this).setPriority(10);
        }
    }

    public final void cancel() {
        cancelled = true;
        BrowserCanvas.activeInstance.clearTabActive(false, progressView.screen);
    }

    public final void run() {
        try {
            if (progressView == null || progressView.screen == null || !AppState.isScreenValid(progressView.screen, false)) {
                progressView = null;
                progressView = new ProgressScreen(BrowserCanvas.activeInstance.currentPage);
                progressView.compact = false;
            } else {
                progressView.screen = BrowserCanvas.activeInstance.currentPage;
            }
            BrowserCanvas.activeInstance.clearTabActive(false, progressView.screen);
            cancelled = false;
            stopped = false;
            rangeSupported = false;
            AppState.clearCache();
            if (queueMode) {
                AppState.busy = true;
                if (AppState.interactive) {
                    progressView.screen.setActive(false);
                } else {
                    progressView.screen.state = 2;
                }
                if ((!queued || AppState.pendingList == null || (itemCount = AppState.pendingList.size()) == 0)) {
                    itemIndex = 1;
                    itemCount = 1;
                    startItem();
                } else {
                    itemIndex = 1;
                    int i = 0;
                    while (i < AppState.pendingList.size() && !cancelled) {
                        String[] entry = (String[]) (String[]) AppState.pendingList.elementAt(i);
                        pageTitle = entry[0];
                        pageUrl = entry[1];
                        referer = entry[2];
                        filePath = DownloadTask.useStoredNames
                                ? entry[3]
                                : (!DownloadTask.useLocalNames ? entry[3] : savedPath);
                        if (startItem() && i < AppState.pendingList.size()) {
                            AppState.pendingList.removeElementAt(i);
                            i--;
                        }
                        itemIndex++;
                        if (notifyMode == 1) {
                            if (vibrate) {
                                BrowserCanvas.activeInstance.display.vibrate(500);
                            }
                            if (soundMode != 0) {
                                MediaCanvas.playNext();
                            }
                        }
                        ++i;
                    }
                }
            } else {
                // header inspection only: follow redirects and show the response details
                progressView.screen.state = 1;
                progressView.screen.openUrl(AppState.charTag(17462), false, false, null, "", null);
                BrowserCanvas.activeInstance.markTabActive(true, progressView.screen);
                errorText = "";
                String redirectReferer = referer;
                String contentDisposition = null;
                StringBuffer logBuf = new StringBuffer(0);
                int redirectDepth = 0;
                try {
                    String cookieHeader = cookies;
                    while (true) {
                        redirectReferer = resolveRedirect(redirectReferer, redirectDepth);
                        if (cancelled) {
                            break;
                        }
                        markActivity();
                        pageUrl = normalizeUrl(pageUrl);
                        String[] parsedUrl;
                        if ((parsedUrl = AppState.splitUrl(AppState.stripScheme(pageUrl), 5)) != null) {
                            pageUrl = new StringBuffer().append("http://").append(parsedUrl[1]).toString();
                        }
                        if ((connection = (HttpConnection) Connector.open(pageUrl, 3, AppState.timeouts)) == null) {
                            throw new Exception();
                        }
                        if (cancelled) {
                            break;
                        }
                        applyRequestHeaders(connection, cookieHeader, redirectReferer, null, parsedUrl);
                        ++redirectDepth;
                        if (cancelled) {
                            break;
                        }
                        String setCookie = readResponseHeaders(connection, true);
                        if (setCookie != null) {
                            cookieHeader = setCookie;
                        }
                        lastActivity = -1L;
                        if (cancelled) {
                            break;
                        }
                        if (responseCode != 307 && responseCode != 302 && responseCode != 301) {
                            contentDisposition = connection.getHeaderField("Content-Disposition");
                        } else {
                            redirectUrl = connection.getHeaderField("Location");
                            if (redirectUrl != null) {
                                redirectUrl = !isAbsoluteUrl(redirectUrl) ? AppState.resolveUrl(redirectUrl, false, true) : redirectUrl;
                            }
                            if (redirectUrl != null) {
                                int urlBytes = redirectUrl.length();
                                AppState.trafficTotal += (long) urlBytes;
                                AppState.trafficRecv += (long) urlBytes;
                            }
                            if (headerLog != null) {
                                headerLog.addElement("\ufffd");
                            }
                            if (redirectUrl != null && redirectDepth <= 5) {
                                AppState.closeQuietly(connection);
                                connection = null;
                                continue;
                            }
                        }
                        String fileName = extractFileName(contentDisposition, true);
                        if (cancelled) {
                            break;
                        }
                        long contentLength;
                        if ((contentLength = connection.getLength()) == -1L) {
                            inputStream = connection.openInputStream();
                            contentLength = inputStream.available();
                        }
                        logBuf.append(AppState.getVersionString(297)).append('\u0000').append(pageUrl).append('\u0000');
                        if (fileName.length() > 0) {
                            logBuf.append(AppState.getVersionString(392)).append('\u0000').append(fileName).append('\u0000');
                        }
                        logBuf.append(AppState.getVersionString(298)).append('\u0000').append(AppState.formatDate(connection.getDate(), true)).append('\u0000').append(AppState.getVersionString(299)).append('\u0000').append(AppState.formatDate(connection.getLastModified(), true)).append('\u0000').append(AppState.getVersionString(300)).append('\u0000').append(connection.getResponseMessage()).append('\u0000').append(AppState.getVersionString(301)).append('\u0000').append(connection.getResponseCode()).append('\u0000').append(AppState.getVersionString(302)).append('\u0000').append(contentLength).append('\u0000').append(AppState.getVersionString(303)).append('\u0000').append(rangeSupported ? AppState.getVersionString(11) : AppState.getVersionString(12)).append('\u0000').append('\u0001').append('\u0000');
                        logBuf.append(headersText());
                        if (useStoredNames) {
                            filePath = new StringBuffer().append(AppState.rootDir).append(fileName.length() != 0 ? fileName : stripQuery(AppUtil.fileNameOf(AppState.cleanPath(pageUrl)))).toString();
                        }
                        break;
                    }
                } catch (Throwable e) {
                    throw new Exception(new StringBuffer().append(headersText()).append('\u0000').append('\u0000').append(e.toString()).toString());
                } finally {
                    progressView.screen.state = 0;
                    headerLog = null;
                    releaseResources();
                    BrowserCanvas.activeInstance.clearTabActive(false, progressView.screen);
                    if (!cancelled) {
                        progressView.screen.openUrl(AppState.charTag(17462), false, false, null, logBuf.toString(), null);
                    }
                }
            }
        } catch (SecurityException e) {
            BrowserCanvas.activeInstance.showMessage2(AppState.getVersionString(284));
        } catch (Throwable e) {
            if (!cancelled && !(e instanceof EOFException) && "".equals(errorText)) {
                errorText = e.toString();
            }
        }

        stopTicker();
        AppState.busy = false;
        BrowserCanvas.activeInstance.clearTabActive(true, progressView.screen);
        if (errorText == null || errorText.length() <= 0 || (!DownloadTask.queued || errorText.indexOf("ConnectionNotFoundException") == -1) && DownloadTask.queued) {
            if (queueMode) {
                if (!cancelled && !AppState.autoDownload) {
                    BrowserCanvas.activeInstance.showNotice(0, AppState.getVersionString(291), null);
                    if (!AppState.interactive || AppState.interactive && resumeAllowed) {
                        progressView.setStage(1);
                    }
                } else if (!cancelled && AppState.autoDownload && (!AppState.interactive || AppState.interactive && resumeAllowed)) {
                    finishDownload(false);
                } else if (cancelled) {
                    progressView.setStage(1);
                }
            }
        } else {
            if (queueMode) {
                progressView.setStage(1);
            } else {
                progressView.screen.openUrl(AppState.charTag(17462), false, false, null, errorText, null);
            }

            BrowserCanvas.activeInstance.showMessage2(errorText);
        }

        AppState.endTransfer();
        if (notifyMode != 0) {
            if (vibrate) {
                BrowserCanvas.activeInstance.display.vibrate(500);
            }
            if (soundMode != 0) {
                MediaCanvas.playNext();
            }
        }

        if (queueMode) {
            contentRange = "";
            if (!cancelled && AppState.autoDownload) {
                filePath = "";
            }
        }

        queueMode = true;
        queued = false;
    }

    private boolean startItem() {
        responseCode = -1;
        errorText = "";
        progressView.lastUpdate = 0L;
        stage = 0;
        resumeOffset = 0L;
        rangeEnd = -1L;
        if (!AppState.interactive || resumeAllowed) {
            progressView.setState(true, "", AppState.getVersionString(21), "", "", 0, 0, true, null);
        }
        stage = 1;
        try {
            resumable = AppState.resumeSupported && AppUtil.isNameOk(filePath) && fileStore.openPath(new StringBuffer().append(AppState.storageType != 4 ? "file:///" : "").append(filePath).toString()) && fileStore.auxExists();
            progressView.show();

            if ((connection = openConnection()) == null) {
                progressView.hide();
                if (cancelled) {
                    return false;
                }
                throw new Exception(new StringBuffer().append(AppState.getVersionString(286)).append(' ').append(errorText).toString());
            }
            progressView.hide();
            // Any other answer (404, 401 refused) ends here with its notice, before a file is made;
            // a finished file asked for again (416) goes on to find nothing left to fetch.
            if (responseCode != 0 && responseCode != 200 && responseCode != 206 && responseCode != 416) {
                BrowserCanvas.activeInstance.showMessage2(new StringBuffer().append("HTTP ").append(responseCode).append(": ").append(connection.getResponseMessage()).toString());
                releaseResources();
                return false;
            }
            stage = 2;

            if (AppUtil.fileNameOf(filePath).length() <= 0 || !fileStore.openPath(new StringBuffer().append(AppState.storageType != 4 ? "file:///" : "").append(filePath).toString())) {
                throw new Exception(AppState.getVersionString(287));
            }
            stage = 3;
            boolean fileExists = fileStore.auxExists();
            if (cancelled) {
                releaseResources();
                return false;
            }
            stage = 4;
            if (!AppState.resumeSupported && rangeEnd == -1L && fileExists && useLocalNames) {
                String fileExt = AppUtil.extensionOf(AppUtil.fileNameOf(filePath));
                String basePath = filePath.substring(0, filePath.length() - fileExt.length());
                int copyNumber = 1;
                StringBuffer pathBuf = new StringBuffer(0);
                // look for the first free name of the form base[n].ext
                do {
                    try {
                        fileStore.release();
                    } catch (Exception e) {
                    }
                    pathBuf.setLength(0);
                    filePath = pathBuf.append(basePath).append('[').append(copyNumber).append(']').append(fileExt).toString();
                    pathBuf.setLength(0);

                    if (!fileStore.openPath(pathBuf.append(AppState.storageType != 4 ? "file:///" : "").append(filePath).toString())) {
                        throw new Exception(AppState.getVersionString(287));
                    }
                    ++copyNumber;
                } while (!cancelled && (fileExists = fileStore.auxExists()));
            } else if (!AppState.resumeSupported && rangeEnd == -1L && fileExists) {
                if (BrowserCanvas.activeInstance.confirm(AppState.getVersionString(277), false) != 1) {
                    abort(true);
                    return false;
                }

                try {
                    fileStore.reset();
                    fileExists = false;
                } catch (Exception e) {
                    throw new Exception(new StringBuffer().append(AppState.getVersionString(288)).append(e.toString()).toString());
                }
            }

            stage = 5;
            if (!fileExists) {
                try {
                    fileStore.truncate();
                } catch (Exception e) {
                    throw new Exception(new StringBuffer().append(AppState.getVersionString(289)).append(e.toString()).toString());
                }
            }
            String[] historyItem = {AppState.sanitize(pageTitle), AppState.sanitize(pageUrl), AppState.sanitize(referer), AppState.sanitize(filePath)};

            int historyIndex = 0;
            if (AppState.historyList == null) {
                AppState.historyList = new Vector(1);
            }

            historyIndex = indexOfEntry(AppState.historyList, historyItem);
            if (historyIndex != -1) {
                AppState.historyList.removeElementAt(historyIndex);
            }

            AppState.historyList.addElement(historyItem);
            if (AppState.historyList.size() > 30) {
                AppState.historyList.removeElementAt(0);
            }

            AppState.listChanged = true;
            stage = 6;
            long freeSpace = -1L;
            if (AppState.storageType == 4) {
                AppState.clearCache();
                freeSpace = AppState.availableMemory(Runtime.getRuntime().freeMemory() - 15000L, fileStore.getFreeSpace() - 1024L);
            } else if (AppState.showSize) {
                freeSpace = fileStore.getFreeSpace() - 1024L;
            }

            stage = 7;
            long currentFileSize = fileStore.getStoredSize();
            markActivity();
            if (!rangeRequested && AppState.resumeSupported && (AppState.storageType == 2 || AppState.storageType == 3)) {
                stage = 8;
                resumeOffset = currentFileSize;
                connection.setRequestProperty("Range", new StringBuffer().append("bytes=").append(resumeOffset).append('-').toString());
                responseCode = connection.getResponseCode();
            }

            String rangeHeader = connection.getHeaderField("Accept-Ranges");
            if (rangeHeader == null) {
                rangeHeader = connection.getHeaderField("Content-Range");
            }

            if (rangeHeader != null && !"NONE".equals(rangeHeader.toUpperCase())) {
                rangeSupported = true;
            } else {
                rangeSupported = false;
                if (AppState.resumeSupported && !rangeSupported) {
                    throw new IOException(AppState.getVersionString(290));
                }
            }

            lastActivity = -1L;
            stage = 9;
            outputStream = fileStore.openOutput(resumeOffset);
            if (rangeEnd != -1L && resumeOffset > currentFileSize && padGap && (AppState.storageType == 2 || AppState.storageType == 3)) {
                for (int j = 0; j < resumeOffset - currentFileSize; ++j) {
                    outputStream.write(0);
                }
                outputStream.flush();
                outputStream.close();
                outputStream = fileStore.openOutput(resumeOffset);
            }

            stage = 10;
            markActivity();
            long contentLength = connection.getLength();
            stage = 11;
            lastActivity = -1L;
            stage = 12;
            if (AppState.showSize) {
                long freeMemSize = freeSpace;
                long fileSize = contentLength;
                boolean rangeSupportedLocal = AppState.storageType != 4 && rangeSupported;
                StringBuffer sizeMessage = new StringBuffer(0);
                String sizeText = null;
                if (freeMemSize < fileSize) {
                    if (AppState.storageType != 4 && !rangeSupportedLocal && !AppState.skipHint) {
                        sizeMessage.append(AppState.getVersionString(278)).append('\n');
                        sizeMessage.append(AppState.getVersionString(279)).append(freeMemSize).append('\n');
                        sizeMessage.append(AppState.getVersionString(280)).append(fileSize);
                        sizeText = sizeMessage.toString();
                    } else if (AppState.storageType != 4 && !AppState.skipHint) {
                        sizeMessage.append(AppState.getVersionString(282)).append('\n');
                        sizeMessage.append(AppState.getVersionString(279)).append(freeMemSize).append('\n');
                        sizeMessage.append(AppState.getVersionString(280)).append(fileSize).append('\n');
                        sizeMessage.append(AppState.getVersionString(283));
                        sizeText = sizeMessage.toString();
                    } else {
                        sizeMessage.append(AppState.getVersionString(281)).append('\n');
                        sizeMessage.append(AppState.getVersionString(279)).append(freeMemSize).append('\n');
                        sizeMessage.append(AppState.getVersionString(280)).append(fileSize);
                        sizeText = sizeMessage.toString();
                    }
                }

                if (sizeText != null && BrowserCanvas.activeInstance.confirm(sizeText, false) != 1) {
                    abort(true);
                    return false;
                }
            }

            if (AppState.resumeSupported && rangeEnd == -1L) {
                contentLength += resumeOffset;
            }
            if (rangeEnd != -1L) {
                contentLength = rangeEnd - resumeOffset;
                resumeOffset = 0L;
            }

            if (resumeOffset == 0L || contentLength >= 0L && resumeOffset < contentLength) {
                long startTime = System.currentTimeMillis();
                progressView.lastUpdate = startTime;
                long bytesDownloaded = resumeOffset;
                if (!AppState.interactive || resumeAllowed) {
                    progressView.updateProgress(true, 0L, contentLength, bytesDownloaded, 0L, true, progressView.buildText(itemIndex,
                            "/", itemCount, null, -1, null));
                }

                inputStream = connection.openInputStream();
                stage = 13;

                byte[] buffer;
                try {
                    if (AppState.storageType == 4 && contentLength == -1L) {
                        contentLength = freeSpace >> 2;
                    }
                    buffer = new byte[(int) (AppState.storageType == 4 ? contentLength : AppState.chunkKb << 10)];
                } catch (Exception e) {
                    throw new Exception(e.toString());
                } catch (OutOfMemoryError e) {
                    System.gc();
                    if (AppState.storageType == 4) {
                        throw new Exception(e.toString());
                    }
                    buffer = new byte[1024];
                }

                stage = 14;
                progressView.show();
                if (AppState.storageType == 4) {
                    // record store: the whole file is collected in memory and written at once
                    do {
                        markActivity();
                        int bytesRead;
                        if (cancelled || (bytesRead = inputStream.read(buffer, (int) bytesDownloaded,
                                (int) (contentLength - bytesDownloaded))) == -1 || bytesDownloaded >= contentLength) {
                            break;
                        }
                        bytesDownloaded += bytesRead;
                        AppState.trafficTotal += (long) (bytesRead + 40);
                        AppState.trafficRecv += (long) (bytesRead + 40);
                        Thread.sleep(40L);
                        if (!AppState.interactive || resumeAllowed) {
                            progressView.updateProgress(false, startTime, contentLength, bytesDownloaded, resumeOffset, false, progressView.buildText(itemIndex, "/", itemCount, null, -1, null));
                        }
                    } while (!cancelled);

                    lastActivity = -1L;
                    fileStore.writeBytes(buffer, 0, (int) bytesDownloaded);

                } else {
                    do {
                        markActivity();
                        int bytesRead;
                        if (cancelled || (bytesRead = inputStream.read(buffer)) == -1) {
                            break;
                        }
                        bytesDownloaded += bytesRead;
                        AppState.trafficTotal += (long) (bytesRead + 40);
                        AppState.trafficRecv += (long) (bytesRead + 40);
                        Thread.sleep(40L);
                        outputStream.write(buffer, 0, bytesRead);
                        if (AppState.flushEach) {
                            outputStream.flush();
                        }
                        if (!AppState.interactive || resumeAllowed) {
                            progressView.updateProgress(false, startTime, contentLength, bytesDownloaded, resumeOffset, false, progressView.buildText(itemIndex, "/", itemCount, null, -1, null));
                        }
                    } while (!cancelled);
                    lastActivity = -1L;
                    outputStream.flush();
                }
                stage = 15;
                AppState.trafficSent += 160L;
                AppState.trafficTotal += 400L;
                AppState.trafficRecv += 560L;
            }

        } catch (Throwable e) {
            if (!stopped) {
                errorText = new StringBuffer(32).append(e).append(" errcode=").append(stage).toString();
            }
        }

        lastActivity = -1L;
        progressView.hide();
        releaseResources();
        AppState.transferDone = true;
        return stage == 15;
    }

    private void releaseResources() {
        try {
            lastActivity = -1L;

            // streams and connection are closed by a separate task
            ActionTask bundle = new ActionTask(20);
            bundle.items.addElement(inputStream);
            bundle.items.addElement(outputStream);
            bundle.items.addElement(connection);
            AppState.startThread(bundle);

            inputStream = null;
            outputStream = null;
            connection = null;

            try {
                fileStore.release();
            } catch (NullPointerException npe) {
            } catch (Exception e) {
                throw new Exception(new StringBuffer(AppState.getVersionString(293)).append(e.toString()).append(AppState.getVersionString(294)).toString());
            }

            AppState.clearCache();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    private static String normalizeUrl(String url) {
        int length;
        if (url != null && (length = url.length()) > 0 && !AppState.containsChar(url, '/')) {
            int schemeIdx;
            if ((schemeIdx = url.indexOf("://")) == -1) {
                schemeIdx = 0;
            }

            if (length > schemeIdx + 3 && url.indexOf(47, schemeIdx + 3) == -1) {
                url = AppState.parentPath(url);
            }
        }

        return url;
    }

    private HttpConnection openConnection() {
        HttpConnection conn = null;
        String redirectReferer = referer;
        String contentDisposition = null;
        int redirectDepth = 0;
        try {
            String cookieHeader = cookies;
            do {
                redirectReferer = resolveRedirect(redirectReferer, redirectDepth);

                markActivity();
                pageUrl = normalizeUrl(pageUrl);
                String[] parsedUrl;
                if ((parsedUrl = AppState.splitUrl(AppState.stripScheme(pageUrl), 5)) != null) {
                    pageUrl = new StringBuffer().append("http://").append(parsedUrl[1]).toString();
                }

                if ((conn = (HttpConnection) Connector.open(pageUrl, 3, AppState.timeouts)) == null) {
                    break;
                }

                String rangeHeader = "";
                if (resumable) {
                    resumeOffset = fileStore.getStoredSize();
                    rangeHeader = new StringBuffer().append("bytes=").append(resumeOffset).append('-').toString();
                }

                int delimIdx;
                if (contentRange != null && contentRange.length() > 2 && (delimIdx = contentRange.indexOf('-')) != -1) {
                    resumeOffset = AppState.parseLong(contentRange.substring(0, delimIdx), -1);
                    rangeEnd = AppState.parseLong(contentRange.substring(delimIdx + 1), -1);
                    if (rangeEnd < 0L || resumeOffset < 0L || rangeEnd <= resumeOffset) {
                        throw new ArrayIndexOutOfBoundsException("check Range");
                    }

                    rangeHeader = new StringBuffer().append("bytes=").append(resumeOffset).append('-').append(rangeEnd != -1L ? String.valueOf(rangeEnd) : "").toString();
                }

                applyRequestHeaders(conn, cookieHeader, redirectReferer, rangeHeader, parsedUrl);
                ++redirectDepth;
                if (cancelled) {
                    AppState.closeQuietly(conn);
                    conn = null;
                    break;
                }

                String setCookie = readResponseHeaders(conn, false);
                if (setCookie != null) {
                    cookieHeader = setCookie;
                }
                if (cancelled) {
                    AppState.closeQuietly(conn);
                    conn = null;
                    break;
                }

                // Refused (401): the password asked for ("user:password") goes into the address,
                // where the request's credentials are read from, and the request is made again.
                if (responseCode == 401 && (redirectUrl = BrowserCanvas.activeInstance.ask()) != null) {
                    redirectUrl = new StringBuffer().append("http://").append(redirectUrl).append('@').append(AppState.stripScheme(pageUrl)).toString();
                    AppState.closeQuietly(conn);
                    conn = null;
                    continue;
                }

                if (responseCode != 307 && responseCode != 302 && responseCode != 301) {
                    contentDisposition = conn.getHeaderField("Content-Disposition");

                    if (!rangeRequested && AppState.resumeSupported && (AppState.storageType == 2 || AppState.storageType == 3)) {
                        AppState.closeQuietly(conn);
                        conn = (HttpConnection) Connector.open(pageUrl, 3, AppState.timeouts);
                        // the new request carries the cookie, referer and authorisation again
                        applyRequestHeaders(conn, cookieHeader, redirectReferer, "", parsedUrl);
                        int trafficEstimat = pageUrl.length() + 220;
                        AppState.trafficSent += (long) trafficEstimat;
                        AppState.trafficRecv += (long) trafficEstimat;
                        if (AppState.proxyType != 0) {
                            conn.setRequestProperty("User-Agent", AppState.userAgent);
                            trafficEstimat = 14 + AppState.userAgent.length();
                            AppState.trafficSent += (long) trafficEstimat;
                            AppState.trafficRecv += (long) trafficEstimat;
                        }
                    }
                    break;
                }

                redirectUrl = conn.getHeaderField("Location");
                if (redirectUrl != null) {
                    redirectUrl = !isAbsoluteUrl(redirectUrl) ? AppState.resolveUrl(redirectUrl, false, true) : redirectUrl;
                }

                if (redirectUrl != null) {
                    int locationLength = redirectUrl.length();
                    AppState.trafficTotal += (long) locationLength;
                    AppState.trafficRecv += (long) locationLength;
                }

                AppState.closeQuietly(conn);
                conn = null;
            } while (redirectUrl != null && redirectDepth < 5);
        } catch (Throwable e) {
            if (conn != null) {
                AppState.closeQuietly(conn);
            }
            conn = null;
            errorText = e.toString();
        }

        lastActivity = -1L;

        try {
            if (conn != null) {
                String safeFileName = extractFileName(contentDisposition, true);
                if (AppUtil.fileNameOf(filePath).length() != 0) {
                    // the folder and name typed on the download page stand
                } else if (safeFileName.length() != 0 && DownloadTask.useStoredNames) {
                    filePath = new StringBuffer().append(filePath).append(safeFileName).toString();
                } else if (DownloadTask.useStoredNames) {
                    filePath = new StringBuffer().append(filePath).append(stripQuery(AppUtil.fileNameOf(pageUrl))).toString();
                }

                filePath = AppState.cleanPath(filePath);
                if (AppUtil.fileNameOf(filePath) == null || AppUtil.fileNameOf(filePath).length() == 0) {
                    filePath = new StringBuffer(AppState.rootDir).append(conn.getHost()).append('_').append(AppUtil.sanitizeName(AppState.formatDate(System.currentTimeMillis(), true)).replace(' ', '_')).append(".ext").toString();
                }
            }

            return conn;
        } catch (Throwable e) {
            errorText = e.toString();
            stage = 102;
            throw e;
        }
    }

    private static String extractFileName(String disposition, boolean useSafeName) {
        String result = "";
        if (disposition != null) {
            int foundAt;
            if ((foundAt = disposition.indexOf("filename=")) != -1) {
                result = disposition.substring(foundAt + 9);
            }

            if (AppState.startsWithChar(result, '"')) {
                result = result.substring(1);
            }

            int quotedIdx;
            if ((quotedIdx = result.indexOf('"')) != -1) {
                result = result.substring(0, quotedIdx);
            }
        }

        if (result != null && result.length() > 1 && result.charAt(0) == '/') {
            result = result.substring(1);
        }

        String decoded = AppState.unescape(result);
        if (result != null && decoded.length() < result.length() >> 1) {
            decoded = AppUtil.asciiName(result);
        }

        return lastPathSegment(decoded);
    }

    // keeps only the part after the last folder separator, dropping "." and ".."
    private static String lastPathSegment(String name) {
        if (name == null) {
            return "";
        }
        int sepIdx = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        if (sepIdx != -1) {
            name = name.substring(sepIdx + 1);
        }
        if (".".equals(name) || "..".equals(name)) {
            name = "";
        }
        return name;
    }

    private void applyRequestHeaders(HttpConnection conn, String cookieHeader, String refererUrl, String rangeHeader, String[] auth) throws IOException {
        if (rangeHeader == null && AppState.useHead) {
            conn.setRequestMethod("HEAD");
        }

        int trafficEstimat = pageUrl.length() + 220;
        if (cookieHeader != null && cookieHeader.length() > 0) {
            conn.setRequestProperty("Cookie", cookieHeader);
            trafficEstimat += cookieHeader.length() + 10;
        }
        if (DownloadTask.sendReferer && refererUrl != null && refererUrl.length() > 0) {
            conn.setRequestProperty("Referer", refererUrl);
            trafficEstimat += refererUrl.length() + 11;
        }
        String credentials;

        if (DownloadTask.sendUserAgent) {
            if (AppState.userAgent == null || AppState.userAgent.length() == 0) {
                AppState.userAgent = "Opera/8.01 (J2ME/MIDP; Opera Mini/3.1.10423/1724; ru; U; ssr)";
                AppState.uaSet = true;
            }
            conn.setRequestProperty("User-Agent", AppState.userAgent);
            trafficEstimat += AppState.userAgent.length() + 14;
        }
        if (rangeHeader != null && rangeHeader.length() > 0) {
            conn.setRequestProperty("Range", rangeHeader);
            trafficEstimat += rangeHeader.length();
            rangeRequested = true;
        } else {
            rangeRequested = false;
        }

        if (auth != null && (credentials = new StringBuffer().append(AppState.sanitize(auth[3])).append(':').append(AppState.sanitize(auth[4])).toString()).length() > 1) {
            byte[] credentialBytes = credentials.getBytes();
            String encoded = new String(AppUtil.encodeBytes(credentialBytes, 0, credentialBytes.length));
            conn.setRequestProperty("Authorization", new StringBuffer().append("Basic ").append(encoded).toString());
            trafficEstimat += 19 + encoded.length();
        }

        AppState.trafficSent += (long) trafficEstimat;
        AppState.trafficRecv += (long) trafficEstimat;
    }

    private String resolveRedirect(String previousUrl, int index) {
        if (previousUrl == null || previousUrl.length() == 0) {
            previousUrl = pageUrl;
        }

        if (index > 0) {
            previousUrl = pageUrl;
            if (!isAbsoluteUrl(redirectUrl)) {
                if (AppState.startsWithChar(redirectUrl, '/')) {
                    redirectUrl = new StringBuffer().append(baseUrlOf(pageUrl)).append(redirectUrl.substring(1)).toString();
                } else {
                    redirectUrl = new StringBuffer().append(AppState.dirOf(previousUrl)).append(redirectUrl).toString();
                }
            }

            pageUrl = redirectUrl;
        }

        return previousUrl;
    }

    private static boolean isAbsoluteUrl(String url) {
        return url != null && (url.startsWith("http://") || url.startsWith(AppState.resolveUrl("http://", true, true)));
    }

    public static String baseUrlOf(String url) {
        int endIdx;
        if ((endIdx = url.indexOf(47, isAbsoluteUrl(url) ? 7 : 0)) != -1) {
            ++endIdx;
        } else {
            endIdx = url.length();
        }

        url = AppState.parentPath(url.substring(0, endIdx));
        return url;
    }

    private String readResponseHeaders(HttpConnection conn, boolean logHeaders) {
        int headerBytes = 0;
        responseCode = 0;
        if (logHeaders) {
            try {
                if (headerLog == null) {
                    headerLog = new Vector(0);
                } else {
                    headerLog.setSize(0);
                }

                StringBuffer tmpBuf = new StringBuffer(0);
                headerLog.addElement(new StringBuffer().append("GET ").append(pageUrl).toString());

                String headerKey;
                String headerField;
                for (int index = 0; (headerKey = conn.getHeaderFieldKey(index)) != null
                        && (headerField = conn.getHeaderField(index)) != null; index++) {
                    headerLog.addElement(tmpBuf.append(headerKey).append(':').append(headerField).toString());
                    tmpBuf.setLength(0);
                    headerBytes += headerKey.length() + headerField.length();
                }
                AppState.trafficTotal += (long) headerBytes;
                AppState.trafficRecv += (long) headerBytes;
            } catch (Exception e) {
            }
        }

        String cookieHeader = null;
        try {
            responseCode = conn.getResponseCode();
            cookieHeader = conn.getHeaderField("Set-Cookie");
        } catch (Exception e) {
        }
        String rangeHeader = null;
        try {
            if ((rangeHeader = conn.getHeaderField("Accept-Ranges")) == null) {
                rangeHeader = conn.getHeaderField("Content-Range");
            }
            if (logHeaders) {
                if (rangeHeader != null && !rangeHeader.startsWith("bytes=")) {
                    contentRange = conn.getHeaderField("Content-Range");
                } else {
                    contentRange = rangeHeader;
                }

                contentRange = contentRange.substring(6, contentRange.indexOf('/'));
            }
        } catch (Exception e) {
        }

        rangeSupported = rangeHeader != null && !rangeHeader.toUpperCase().equals("NONE");
        return cookieHeader;
    }

    private String headersText() {
        StringBuffer text = new StringBuffer(0);
        int count;
        if (headerLog == null || (count = headerLog.size()) <= 0) {
            return text.toString();
        } else {
            for (int i = 0; i < count; ++i) {
                text.append((String) headerLog.elementAt(i)).append('\u0000');
            }

            return text.toString();
        }
    }

    public final void showList(boolean showHistory, int selectedIndex) {
        if (!showHistory && AppState.pendingList == null) {
            AppState.pendingList = new Vector(0);
        }

        if (showHistory && AppState.historyList == null) {
            AppState.historyList = new Vector(0);
        }
        List list = new List(showHistory
                ? AppState.getVersionString(306)
                : (new StringBuffer()).append(AppState.getVersionString(498)).append(AppState.pendingList.size()).toString(),
                List.IMPLICIT);

        list.setSelectCommand(BrowserCanvas.commands[BrowserCanvas.cmdLeft]);
        list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdFirst]);
        list.addCommand(detailsCommand);
        list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdDismiss]);
        if (!showHistory) {
            list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdLast]);
            list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdAdd]);
        }

        list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdHelp4]);
        list.setCommandListener(this);
        Vector items = showHistory ? AppState.historyList : AppState.pendingList;
        int itemCount = items.size();

        for (int i = 0; i < itemCount; ++i) {
            list.append(((String[]) (String[]) items.elementAt(i))[0], null);
        }

        if (selectedIndex != -1 && selectedIndex < list.size()) {
            list.setSelectedIndex(selectedIndex, true);
        }

        showingSaved = showHistory;
        AppState.setDisplayable(list);
    }

    public final void commandAction(Command cmd, Displayable display) {
        if (CalraRel.previewCommandAction(this, cmd, display)) {
            return;
        }

        if (cmd == BrowserCanvas.commands[BrowserCanvas.cmdLeft]) {
            if (!(display instanceof List)) {
                return;
            }

            List list = (List) display;
            int selectedIdx;
            if ((selectedIdx = list.getSelectedIndex()) != -1) {
                Vector src = showingSaved ? AppState.historyList : AppState.pendingList;
                pageTitle = ((String[]) (String[]) src.elementAt(selectedIdx))[0];
                pageUrl = ((String[]) (String[]) src.elementAt(selectedIdx))[1];
                referer = ((String[]) (String[]) src.elementAt(selectedIdx))[2];
                filePath = ((String[]) (String[]) src.elementAt(selectedIdx))[3];
                BrowserCanvas.activeInstance.showMessageById(17458);
            }
        } else if (cmd == detailsCommand) {
            if (!(display instanceof List)) {
                return;
            }

            List list = (List) display;
            int selectedIdx;
            if ((selectedIdx = list.getSelectedIndex()) != -1) {
                Vector src = showingSaved ? AppState.historyList : AppState.pendingList;
                BrowserCanvas.activeInstance.showAlert(AppState.getVersionString(297), new StringBuffer().append(((String[]) (String[]) src.elementAt(selectedIdx))[0]).append(AppState.getVersionString(307)).append(((String[]) (String[]) src.elementAt(selectedIdx))[3]).toString(), display);
            }
        } else if (cmd == BrowserCanvas.commands[BrowserCanvas.cmdLast]) {
            if (!(display instanceof List)) {
                return;
            }

            if (!AppState.pendingList.isEmpty()) {
                AppState.openMenu(23);
            }
        } else if (cmd == BrowserCanvas.commands[BrowserCanvas.cmdAdd]) {
            if (!(display instanceof List)) {
                return;
            }

            AppState.openMenu(24);
        } else if (cmd != BrowserCanvas.commands[BrowserCanvas.cmdFirst] && cmd != BrowserCanvas.commands[BrowserCanvas.cmdHelp4]) {
            if (cmd == BrowserCanvas.commands[BrowserCanvas.cmdDismiss]) {
                AppState.setDisplayable(BrowserCanvas.activeInstance);
            }
        } else {
            if (!(display instanceof List)) {
                return;
            }

            List list = (List) display;
            if (list.size() != 0) {
                int selectedIdx;
                if ((selectedIdx = list.getSelectedIndex()) != -1) {
                    Vector src = showingSaved ? AppState.historyList : AppState.pendingList;
                    try {
                        if (cmd == BrowserCanvas.commands[BrowserCanvas.cmdHelp4]) {
                            src.removeAllElements();
                        } else {
                            src.removeElementAt(selectedIdx);
                        }

                        AppState.listChanged = true;
                    } catch (ArrayIndexOutOfBoundsException e) {
                    }

                    if (!src.isEmpty()) {
                        showList(showingSaved, selectedIdx - 1);
                        return;
                    }

                    BrowserCanvas.activeInstance.showMessageById(17458);
                }
            }
        }

    }

    public final void abort(boolean reset) {
        stopTicker();
        BrowserCanvas.activeInstance.currentPage.state = 0;
        cancelled = true;
        stopped = true;
        try {
            releaseResources();
        } catch (Exception ex) {
        }
        progressView.hide();
        BrowserCanvas.activeInstance.clearTabActive(false, progressView.screen);
        if (reset) {
            AppState.interactive = false;
            finishDownload(true);
        }
    }

    /** The download page's start commands: runs the client's download (the path addDownload gave). */
    public final void start(boolean interactive) {
        AppState.interactive = interactive;
        startDownload(filePath);
    }

    /** Runs every queued download (pendingList). */
    public final void startAll(boolean interactive) {
        queued = true;
        start(interactive);
    }

    public final void stopAll() {
        cancelled = true;
        AppState.interactive = false;
    }

    public final void finishDownload(boolean reloadCanvas) {
        resumeAllowed = false;
        BrowserCanvas.activeInstance.currentPage.state = 0;
        if (!reloadCanvas) {
            progressView.screen.setActive(false);
        } else {
            BrowserCanvas.activeInstance.currentPage.openLink(17458);
        }
    }

    public final void setPageTitle(String title) {
        pageTitle = title;
    }

    public final String getPageTitle() {
        return pageTitle;
    }

    public final String getReferer() {
        if (BrowserCanvas.activeInstance.currentPage.source != null) {
            String refValue = AppState.decodeText(BrowserCanvas.activeInstance.currentPage.source.read(), false);
            if (!AppState.isEmptyPath(refValue)) {
                return refValue;
            }
            return referer;
        }
        return null;
    }

    private static String stripQuery(String url) {
        int qIdx;
        return (qIdx = url.indexOf('?')) != -1 ? url.substring(0, qIdx) : url;
    }

    private boolean markActivity() {
        lastActivity = -1L;
        if (activityTask == null) {
            activityTask = new ActionTask(32);
        }
        lastActivity = activityTask.startTime = System.currentTimeMillis();
        if (ticker == null) {
            ticker = new Timer();
            ticker.scheduleAtFixedRate(activityTask, 0L, 1000L);
        }
        return true;
    }

    private void stopTicker() {
        lastActivity = -1L;

        try {
            if (activityTask != null) {
                activityTask.cancel();
                activityTask = null;
            }
        } catch (Exception ex) {
        }
        try {
            if (ticker != null) {
                ticker.cancel();
                ticker = null;
            }
        } catch (Exception ex) {
        }
    }

    public static String takePendingPath(String fileName) {
        String pendingPath = AppState.client.filePath;
        AppState.client.filePath = "";

        String fallback = new StringBuffer().append(AppState.rootDir).append(stripQuery(AppUtil.fileNameOf(fileName))).toString();
        return pendingPath != null && pendingPath.length() != 0 ? pendingPath : fallback;
    }

    public final void addDownload(String url, String cookieValue, String refererUrl, String targetPath, boolean addToQueue) {
        if (progressView == null || progressView.screen == null || !AppState.isScreenValid(progressView.screen, false)) {
            progressView = null;
            progressView = new ProgressScreen(BrowserCanvas.activeInstance.currentPage);
            progressView.compact = false;
        }

        progressView.screen.state = 0;
        BrowserCanvas.activeInstance.clearTabActive(false, progressView.screen);
        url = AppState.sanitize(url);
        if (url.length() >= 1 && !"http://".equals(url)) {
            String[] queueItem = new String[4];
            pageUrl = url;
            queueItem[1] = url;
            pageTitle = url;
            queueItem[0] = url;
            referer = AppState.sanitize(refererUrl);
            queueItem[2] = referer;
            this.filePath = AppState.cleanPath(AppState.sanitize(targetPath));
            queueItem[3] = this.filePath;
            this.cookies = AppState.sanitize(cookieValue);
            if (addToQueue) {
                if (AppState.pendingList == null) {
                    AppState.pendingList = new Vector(1);
                }

                int idx = -1;
                idx = indexOfEntry(AppState.pendingList, queueItem);
                if (idx == -1) {
                    AppState.pendingList.addElement(queueItem);
                    BrowserCanvas.activeInstance.showNotice(400, new StringBuffer().append(AppState.getVersionString(0)).append(" [").append(AppState.pendingList.size()).append("]").toString(), AppState.getVersionString(499));
                }

                AppState.listChanged = true;
                this.filePath = "";
                contentRange = "";
            }
        }
    }

    private static int indexOfEntry(Vector list, String[] item) {
        if (list != null && !list.isEmpty()) {
            int idx = list.size();

            while (--idx >= 0) {
                String[] entry;
                if ((entry = (String[]) (String[]) list.elementAt(idx)) != null && entry[0].equals(item[0]) && entry[1].equals(item[1]) && entry[2].equals(item[2]) && entry[3].equals(item[3])) {
                    return idx;
                }
            }
        }
        return -1;
    }

    public final String getCookies() {
        return cookies;
    }

    /** The download pages this class makes (page): 17456, 17457, 17458 and 17462. */
    public static boolean isPage(String url) {
        int key = AppState.parseOffsetKey(url);
        return key == 17456 || key == 17457 || key == 17458 || key == 17462;
    }

    /**
     * One download page in the page format (Connection2). 17457 (key 45070) and 17458 (the
     * client's download) are a form with the address U (the cookie command reads it, key 17469
     * opens entries[0]) and the file path F; sent back (its button, or keys 17464/17467/17459
     * through openItem) it starts the client, or with its second button queues the download.
     * 17456 shows the transfer, 17462 the text run() gives it (its lines NUL-separated).
     */
    public static InputStream page(Connection2 doc) throws IOException {
        int key = AppState.parseOffsetKey(doc.getUrl());
        String query = (String) doc.items[3];
        AppState.prepareDownloads();
        DownloadTask client = AppState.client;
        Vector texts = new Vector();
        String address = null;
        String path = null;
        boolean running = key == 17456 && AppState.busy;
        if (key == 17462) {
            for (int start = 0, end; query != null && start < query.length(); start = end + 1) {
                if ((end = query.indexOf('\u0000', start)) == -1) {
                    end = query.length();
                }
                texts.addElement(query.substring(start, end));
            }
        } else if (key == 17456) {
            texts.addElement(client.filePath);
            if (client.errorText != null && client.errorText.length() > 0) {
                texts.addElement(client.errorText);
            }
        } else if (query != null && query.length() > 0) {
            // Its "Add to queue" button (Q) queues the download, and the form is there for the
            // next one; any other way starts it, and the page shows the transfer.
            boolean queue = Connection2.addParam(query, "Q").length() > 0;
            client.addDownload(Connection2.addParam(query, "U"), client.cookies, client.referer, Connection2.addParam(query, "F"), queue);
            if (queue) {
                address = client.pageUrl;
                path = takePendingPath(address);
            } else {
                client.startDownload(client.filePath);
                texts.addElement(client.filePath);
                running = true;
            }
        } else if (key == 17457) {
            Connection2 shown = BrowserCanvas.activeInstance.currentPage.currentDocument;
            client.referer = shown == null ? "" : shown.pageUrl;
            address = AppState.emptyLabel;
            path = takePendingPath(address);
        } else {
            address = client.pageUrl;
            path = client.filePath;
        }
        if (running || key == 17456) {
            // The transfer: the left soft key opens the menu; the right one stops it (cmdEdit)
            // while it runs, and starts it again from where it stopped (cmdAdd2) when it does not.
            doc.isDownload = true;
            doc.activeTab = BrowserCanvas.commands[0];
            doc.activeScreen = BrowserCanvas.commands[running ? BrowserCanvas.cmdEdit : BrowserCanvas.cmdAdd2];
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeUTF(AppState.getVersionString(0));
        out.writeUTF(doc.getUrl());
        out.writeShort(texts.size() * 2 + (address != null ? 5 : 0));
        for (int i = 0; i < texts.size(); ++i) {
            out.writeByte('T');
            out.writeUTF((String) texts.elementAt(i));
            out.writeByte('B');
        }
        if (address != null) {
            out.writeByte('F');
            out.writeUTF(doc.getUrl());
            out.writeUTF("get");
            String[] field = {"U", address, "F", path, "", AppState.getVersionString(0), "Q", "Add to queue"};
            for (int i = 0; i < field.length; i += 2) {
                out.writeByte('I');
                out.writeByte(i < 4 ? 'x' : 'b');
                out.writeUTF(field[i]);
                out.writeUTF(field[i + 1]);
                out.writeBoolean(false);
                out.writeShort(0);
            }
        }
        out.flush();
        return new ByteArrayInputStream(bytes.toByteArray());
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("r");
        useStoredNames = true;
        useLocalNames = true;
        sizeLimits = "90,500";
        fallbackPrefix = "FE01FD3F540457045704FF04540457045704FF0452045204540452045004";
    }

    public static void staticSuperCleaningRoutine() {
        useStoredNames = false;
        useLocalNames = false;
        sendUserAgent = false;
        sendReferer = false;
        forceReload = false;
        resumeAllowed = false;
        paused = false;
        finished = false;
        aborted = false;
        retrying = false;
        queued = false;
        contentRange = null;
        padGap = false;
        notifyMode = 0;
        vibrate = false;
        soundMode = 0;
        sizeLimits = null;
        fallbackPrefix = null;
        baseDir = null;
        modeCounter = 0;
        mediaCanvas = null;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
