/*
 * Keeps and paints the text and bar of a transfer progress view. updateProgress turns byte counts
 * and elapsed time into text lines and kilobyte figures and passes them to setState, which stores
 * them, refreshes the status and error lines, and repaints when asked and this view is the current
 * page. drawView stacks these lines from top to bottom around a progress bar. show() schedules an
 * ActionTask every 250 ms on the canvas timer, and hide cancels it. The two-argument show runs
 * showStatus on a new thread and can block until run notifies.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class ProgressScreen implements Runnable {

    String label;
    private String title;
    private String subtitle;
    private String detail;
    private String statusText;
    private String errorText;
    private String hint;
    private ActionTask ticker;
    private boolean indeterminate;
    public boolean compact;
    private StringBuffer buffer;
    /**
     * setState stores whatever figures it is given here; from updateProgress these are kilobytes,
     * not bytes.
     */
    public long bytesDone;
    public long bytesTotal;
    public AppState screen;
    /**
     * When non-zero, drawView adds a line with the time elapsed since this moment.
     */
    public long lastUpdate;
    /**
     * Monitor shared by the two-argument show and run; it is null when no wait is made.
     */
    private Thread worker;
    private String sourceName;
    private String targetName;
    public static String cachedLabel;

    static {
        CalraRel.classLoaded("v");
    }

    /**
     * Counters are reset and the task's deadline set to now before it is scheduled to run at once
     * and then every 250 ms.
     */
    public final void show() {
        this.bytesDone = this.bytesTotal = 0L;
        this.ticker = new ActionTask(29);
        this.ticker.deadline = System.currentTimeMillis();
        BrowserCanvas.activeInstance.timer.scheduleAtFixedRate(this.ticker, 0L, 250L);
    }

    /**
     * A second call does nothing, because ticker is null after the first.
     */
    public final void hide() {
        if (this.ticker != null) {
            this.bytesDone = this.bytesTotal = 0L;
            this.ticker.deadline = -1L;
            this.ticker.cancel();
            this.ticker = null;
            return;
        }
    }

    /**
     * When useLabel is set, only the total is shown, for example 2048000 bytes >> 10 = 2000 KB, or
     * "?" when no total is known. Otherwise the rate is 1000*(current-last)/elapsed bytes per
     * second: 60000 and 20000 over 2000 ms gives 20000. With 500 of 2000 KB done, that shows 25%
     * and (1500<<10)/20000 = 76 s remaining.
     */
    public final void updateProgress(boolean useLabel, long startTime, long maxBytes, long currentBytes, long lastBytes, boolean redraw, String label) {
        long bytesPerSecond = 0L;
        if (useLabel) {
            if (maxBytes > 0L) {
                long kbTotal = maxBytes >> 10;
                this.setState(false, "", this.buildText(-1, AppState.getVersionString(308), (int)kbTotal, AppState.getVersionString(310), -1, null),
                              "", "", (int)kbTotal, 0,
                              redraw, label);
            } else {
                this.setState(false, "", this.buildText(-1, AppState.getVersionString(308), -1, "?", -1, null),
                              "", "", 0, 0,
                              redraw, label);
            }
        } else {
            long kbTotal = maxBytes >> 10;
            long kbDone = currentBytes >> 10;
            long elapsed;
            if ((elapsed = System.currentTimeMillis() - startTime) != 0L) {
                bytesPerSecond = (int)(1000L * (currentBytes - lastBytes) / elapsed);
            }

            // With no total, the bar is given kbDone as its total and half of kbDone as done, so
            // it stays half full.
            if (kbTotal <= 0L) {
                this.setState(false, "", this.buildText((int) kbDone, AppState.getVersionString(310), -1, null, -1, null),
                              this.buildText(-1, AppState.getVersionString(314), (int) bytesPerSecond, AppState.getVersionString(315), -1, null),
                              "", (int)kbDone, (int)kbDone >> 1,
                              redraw, label);
            } else {
                long timeLeft;
                if (bytesPerSecond != 0L) {
                    timeLeft = (kbTotal - kbDone << 10) / bytesPerSecond;
                } else {
                    // With no measured rate, the remaining byte count is used as the number of
                    // seconds left.
                    timeLeft = kbTotal - kbDone << 10;
                }

                long ms = AppState.absLong(1000L * timeLeft);
                this.setState(false, new StringBuffer().append(kbDone * 100L / kbTotal).append("%").toString(),
                              this.buildText((int)kbDone, AppState.getVersionString(310), -1, "/", (int)kbTotal, AppState.getVersionString(310)),
                              this.buildText(-1, AppState.getVersionString(313), -1, AppState.formatElapsed(AppState.absLong(ms)), -1, null),
                              this.buildText(-1, AppState.getVersionString(314), (int) bytesPerSecond, AppState.getVersionString(315), -1, null),
                              (int)kbTotal, (int)kbDone,
                              redraw, label);
            }
        }
    }

    /**
     * Adopts the current page when no screen is set, then sets its row and column and opens one of
     * two charTag addresses, chosen by compact.
     */
    public final void setStage(final int width) {
        if (this.screen == null) {
            this.screen = BrowserCanvas.activeInstance.currentPage;
        }
        this.screen.rowIndex = width;
        this.screen.columnIndex = 2;
        this.screen.openUrl(AppState.charTag(this.compact ?
                                            61456 : 17456), false, false, null, null, null);
    }

    public ProgressScreen(AppState _owner) {
        this.buffer = new StringBuffer(60);
        this.screen = _owner;
    }

    public final void drawView(Graphics g, int height) {
        // Paints only when a page is current and it is this view's screen, or when no screen is
        // set. The area is first filled white (16777215). Anchor 17 is TOP|HCENTER and 20 is
        // TOP|LEFT.
        if (BrowserCanvas.activeInstance.currentPage != null && (this.screen == null || BrowserCanvas.activeInstance.currentPage == this.screen)) {
            // y is the height of the progress bar, h the height of a text line
            int y = AppState.boldFont.getHeight() + 2;
            int h = AppState.defaultFont.getHeight();
            // Lines get two extra pixels of spacing only when backlightMode is 0.
            final int extraMargin = AppState.backlightMode == 0 ? 2 : 0;

            final int x = BrowserCanvas.activeInstance.currentPage.contentHeight;
            int by = BrowserCanvas.activeInstance.currentPage.contentLeft;
            int sw = BrowserCanvas.activeInstance.currentPage.viewWidth - x;
            g.setColor(16777215);
            g.fillRect(x, by, BrowserCanvas.getScreenWidth(), height);
            by += extraMargin + 2;
            g.setColor(0);
            g.setFont(AppState.defaultFont);
            if (this.statusText != null) {
                g.drawString(this.statusText, x + (sw >> 1), by, 17);
            }
            by += h + 1;
            if (this.label != null) {
                g.drawString(this.label, x + 3, by, 20);
            }

            by += h + 1;
            AppState.drawProgressBar(g, x + 2, by, BrowserCanvas.getScreenWidth() - 6, y, (int) this.bytesTotal, (int) this.bytesDone, false);
            by += extraMargin + 1;
            g.setFont(AppState.boldFont);
            if (this.title != null) {
                g.drawString(this.title, x + (sw >> 1), by, 17);
            }
            by += extraMargin;

            g.setFont(AppState.defaultFont);
            if (this.lastUpdate != 0L) {
                by += y + 2;
                g.drawString(new StringBuffer().append(AppState.getVersionString(316)).append(AppState.formatElapsed(System.currentTimeMillis() - this.lastUpdate)).toString(), x + 3, by, 20);
            }

            if (this.subtitle != null && this.subtitle.length() != 0) {
                g.drawString(this.subtitle, x + 3, by += h + 2, 20);
            }

            by += h + 2;
            if (this.detail != null) {
                g.drawString(this.detail, x + 3, by, 20);
            }

            // The error line is left out for indeterminate and compact views.
            if (this.errorText != null && !this.indeterminate && !this.compact) {
                by += h + 2;
                g.drawString(this.buildText(-1, AppState.getVersionString(303), -1, ": ", -1, this.errorText), x + 3, by, 20);
            }

            // A non-empty hint is drawn under a gray divider line.
            if (this.hint != null && this.hint.length() > 0) {
                g.setColor(153, 153, 153);
                by += h + 2;
                by += 2;
                g.drawLine(0, by, sw, by);
                by += extraMargin + 2;
                g.setColor(0);
                g.drawString(this.buildText(-1, AppState.getVersionString(537), -1, this.hint, -1, null), x + 3, by, 20);
            }
        }
    }

    /**
     * -1 and null mean the part is skipped. One shared buffer is reused, so each call overwrites
     * the last one. For example, (3,"a",-1,"/",7,"b") gives "3a/7b".
     */
    public final String buildText(final int num1, final String str1, final int num2, final String str2, final int num3, final String str3) {
        this.buffer.setLength(0);
        if (num1 != -1) {
            this.buffer.append(num1);
        }

        if (str1 != null) {
            this.buffer.append(str1);
        }

        if (num2 != -1) {
            this.buffer.append(num2);
        }

        if (str2 != null) {
            this.buffer.append(str2);
        }

        if (num3 != -1) {
            this.buffer.append(num3);
        }

        if (str3 != null) {
            this.buffer.append(str3);
        }

        return this.buffer.toString();
    }

    /**
     * With redraw set, serviceRepaints makes the new label paint at once instead of waiting.
     */
    public final void setLabel(final String str1, final boolean redraw) {
        this.label = str1;
        if (redraw) {
            BrowserCanvas.activeInstance.repaint();
            BrowserCanvas.activeInstance.serviceRepaints();
        }

    }

    /**
     * The status line shows memoryGuard.statusName when compact, otherwise client.filePath, cut to
     * the screen width minus 6. The error text is refreshed only when not compact, chosen by
     * client.rangeSupported.
     */
    public final void setState(final boolean _indeterminate, final String _title, final String _label, final String _subtitle, final String _detail, final int _total, final int _done, final boolean redraw, final String _hint) {
        if (_indeterminate && BrowserCanvas.activeInstance.currentPage == this.screen) {
            this.setStage(0);
        }

        this.statusText = AppState.truncateText(AppState.defaultFont, AppUtil.formatText(this.compact ? AppState.memoryGuard.statusName : AppState.client.filePath), BrowserCanvas.getScreenWidth() - 6, true, true);
        if (!this.compact) {
            this.errorText = AppState.client.rangeSupported ? AppState.getVersionString(11) : AppState.getVersionString(12);
        }

        this.indeterminate = _indeterminate;
        this.label = _label;
        this.title = _title;
        this.subtitle = _subtitle;
        this.detail = _detail;
        // A total of zero or less falls back to done, so done 40 with total 0 draws a full bar.
        this.bytesTotal = _total > 0 ? (long) _total : (long) _done;
        this.bytesDone = (long) _done;
        this.hint = _hint;
        if (redraw && BrowserCanvas.activeInstance.currentPage == this.screen) {
            BrowserCanvas.activeInstance.repaint();
        }
    }

    /**
     * When backlightMode is 3 or there is no workerThread, the thread is started without waiting.
     * Otherwise it is started while this thread holds the monitor, so run's notify must wait until
     * wait() has released it, and the notify cannot be lost.
     */
    public final void show(final String thread, final String title) {
        this.sourceName = thread;
        this.targetName = title;

        try {
            this.worker = AppState.backlightMode == 3 ? null : AppUtil.workerThread;
            if (this.worker != null) {
                synchronized (this.worker) {
                    AppState.startThread(this);
                    this.worker.wait();
                }
            } else {
                AppState.startThread(this);
            }

            this.worker = null;
            return;
        } catch (Exception e) {
        }
    }

    public final void run() {
        // The title given to show is passed first and the thread string second.
        BrowserCanvas.activeInstance.showStatus(this.targetName, this.sourceName);
        // The notify happens only when show set up a worker to wait on.
        if (this.worker != null) {
            synchronized (this.worker) {
                this.worker.notify();
            }
        } else {
            return;
        }
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("v");
    }

    /**
     * Clears the static cached label.
     */
    public static void staticSuperCleaningRoutine() {
        cachedLabel = null;
    }
}
