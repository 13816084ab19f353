/*
 * Runs one of many small UI, network and storage jobs on a timer or thread, chosen by the integer
 * code passed to the constructor. Most branches read and change the canvas held in `screen` and
 * the static fields of `AppState`. Types 9 and 19 work as a pair. Type 9 starts a type 19 task on
 * its own thread and waits on `AppState.lock` for at most 40 seconds. The probe then clears
 * `AppState.urlDone[j]`, stores its code in `probeResult`, and notifies the waiter unless `done`
 * was already set. The static helpers fill the decoder lookup tables, turn encoded bytes into an
 * `Image`, and copy a stream with progress reporting and cancellation.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TimerTask;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/** A timer task. Most of its behavior is selected by {@link #type}.
 * Some of the codes:
 *
 * <ul>
 *   <li>type 0 — stops the redraw indicator when nothing is loading and
 *       re-lays out the screen.</li>
 *   <li>type 3 / 12 — status refresh / soft-key refresh.</li>
 *   <li>type 9 — probes each configured server URL in turn through type 19
 *       tasks.</li>
 *   <li>type 18 — cancels itself once it is no longer the active task and
 *       flushes once its deadline has passed.</li>
 *   <li>type 19 — probes one server URL with {@code server:t0} or
 *       {@code server:test}.</li>
 *   <li>type 30 — shows the character count in the form's title.</li>
 *   <li>type 32–36 — various timeout / retry timers.</li>
 *   <li>type 40 — passes {@link #targetId}/{@link #ticks} to the
 *       session's slot.</li>
 *   <li>type 99 — forces an immediate repaint.</li>
 * </ul>
 *
 * Static helpers:
 * {@link #loadDecoderTables()} lazily delta-decodes the ImageDecoder
 * tables, and {@link #decodeImage(byte[], int, int)} is the central image
 * loader (honoring copyBytes/useNativeImage). */
public final class ActionTask
extends TimerTask
{
  /** Connection watched by type 28. */
  private Connection2 connection;

  /** Label appended to the character counter in the form title (type 30). */
  public String title;

  /**
   * Only touched here by `staticSuperCleaningRoutine`, which resets it to zero.
   */
  public static int activeCount;

  /**
   * Canvas that every `run()` branch acts on; set once in the constructor.
   */
  private BrowserCanvas screen;

  /** Task code selecting the run() body — see the type table at class level. */
  private int type;
  /** Index into {@code AppState.urls} probed by type 19. */
  private int urlIndex;
  /** Result of the type 19 probe. */
  private int probeResult;

  /**
   * Base time for the type 32 and 34 timeouts. Those timeouts fire once the advanced timestamp
   * reaches `startTime + AppState.timeoutMs`.
   */
  public long startTime;
  /**
   * Type 30 shows its size and maximum size in the title. Type 4 hands it to the type 5 task it
   * schedules, and type 5 submits `form.callback`.
   */
  public PagedTextBox form;

  /** Objects closed by type 20. */
  public Vector items;

  /**
   * Type 40 passes it to `session.setSlot`. Type 36 sets it to the selected index on the type 13
   * task it schedules.
   */
  public int targetId;
  /**
   * -1 means no deadline. Type 18 flushes once the current time is past it. Type 29 cancels while
   * it is -1 and otherwise measures elapsed progress from it.
   */
  public long deadline;

  /**
   * Type 11 marks the page dirty only when this session's active connection is still
   * `pendingTask`.
   */
  public AppState session;
  public Connection2 pendingTask;

  /**
   * Reset to zero by `staticSuperCleaningRoutine`; not otherwise read here.
   */
  public static int counter;

  /**
   * Type 29 counts its redraw cycles here. Type 40 passes it as the slot value.
   */
  public int ticks;
  /**
   * When set, type 37 resets its `tapCount` and drops the reference instead of showing a hint.
   */
  public MediaCanvas navigator;
  /**
   * For type 19, the waiting type 9 loop sets this once its wait ends, so a probe that finishes
   * late skips the notify and the store check. For type 7, it decides whether the app exits after
   * the platform request.
   */
  public boolean done;

  /**
   * Binds the task to the canvas currently stored in `BrowserCanvas.activeInstance`.
   */
  public ActionTask(int type) {
    this(BrowserCanvas.activeInstance, type);
  }

  public ActionTask(BrowserCanvas screen, int type) {
    // Starts with no deadline, so types 18 and 29 treat the task as unarmed until a caller sets
    // one.
    this.deadline = -1L;
    this.screen = screen;
    this.type = type;
    if (type == 20)
      items = new Vector(4);
    // Only type 28 captures the current document's connection. For any other type, or when no page
    // or document is open, `connection` stays null, and a type 28 run then cancels itself at once.
    if (this.type != 28 || this.screen.currentPage == null || this.screen.currentPage.currentDocument == null) return;
    connection = this.screen.currentPage.currentDocument;
  }

  /**
   * Dispatches on `type`; codes with no matching case do nothing.
   */
  public final void run() {
    switch (type) {
      case 0: // '\0'
        if (!AppState.loading && !screen.currentPage.canGoBack())
          screen.stopRedraw();
        screen.resetLayout();
        return;

      case 1: // '\001'
        screen.resume();
        return;

      case 2: // '\002'
        long l2 = System.currentTimeMillis();
        if (screen.dirty2) {
          if (!(screen.display.getCurrent() instanceof Canvas)) {
            screen.dirty2 = false;
            return;
          }
          // While a key stays held, waits until the last repeat is older than 500 ms in alt mode,
          // or `AppState.holdDelay` otherwise.
          if (screen.keyHeld && screen.lastKeyTime >= l2 - (screen.altMode ? 500L : AppState.holdDelay)) return;

          screen.keyHeld = false;
          // Replays the held key only when the canvas isn't busy and the last paint is old enough.
          // In normal mode that is more than 50 ms: a paint 30 ms ago skips this tick, but
          // `lastKeyTime` is still advanced.
          if (!screen.active && l2 - screen.lastPaintTime > (screen.altMode ? AppState.repaintDelay : 50)){
            screen.deferredInput = screen.altMode;
            screen.handleKeyEvent(screen.keyCode, (int)(l2 - screen.lastInputTime));
          }
          screen.lastKeyTime = l2;
          return;
        }
        // After 20 seconds without key activity the repeat task clears alt mode, detaches itself
        // from `screen.mainTask` and cancels.
        if (screen.lastKeyTime < l2 - 20000L) {
          screen.altMode = screen.deferredInput = false;
          screen.mainTask = null;
          cancel();
          return;
        }
        return;

      case 3: // '\003'
        screen.updateStatus();
        if (screen.hasPendingWork() || screen.compactView)
          screen.resetLayout();
        return;

      case 4: // '\004'
        screen.display.setCurrent(screen);
        // Switching its own type to 5 means a further run of this same task submits instead of
        // showing the canvas again. The submit is scheduled 50 ms later so it happens after the
        // display change.
        type = 5;
        ActionTask timerTask = new ActionTask(screen, 5);
        timerTask.form = form;
        screen.timer.schedule(timerTask, 50L);
        return;

      case 5: // '\005'
        screen.currentPage.submitField(form.callback, screen.currentPage.currentDocument);
        return;

      case 6: // '\006'
        screen.mapKeyToAction(AppState.actionCode);
        return;

      case 7: // '\007'
        try {
          boolean flag = screen.browser.platformRequest(screen.currentPage.currentDocument.url);
          // The app exits only if `done` is set and one of these holds: quiet mode is on,
          // `platformRequest` reported that the app must exit first, or the URL names a .jad or
          // .jar file.
          if (AppState.quiet || flag
              || screen.currentPage.currentDocument.url.indexOf(".jad") != -1
              || screen.currentPage.currentDocument.url.indexOf(".jar") != -1) {
            if (done){
              AppState.flushAll(true, false);
              screen.browser.destroyApp(true);
              screen.browser.notifyDestroyed();
            }
            return;
          }
          return;
        }
        catch (SecurityException securityexception) {
          screen.showMessage2(AppState.getVersionString(39));
          return;
        }
        catch (Throwable throwable1) {
          screen.showMessage2(throwable1.toString());
        }
        return;

      case 9: // '\t'
        // Per-URL state and in-flight flags are rebuilt on every type 9 run, sized to the
        // configured URL list.
        int k = AppState.urls.length;
        AppState.urlStates = new int[k];
        AppState.urlDone = new boolean[k];
        if (AppState.phase == 1) {
          for (int i = 0; i < k; i++)
            AppState.urlStates[i] = ((AppState.doneMask & 1 << i) | -(AppState.doneMask & 1 << i)) >>> 31 == 0 ? 0 : 5;

        }
        AppState.phase = 1;
        // Without a page nothing is probed, but the arrays and phase 1 have already been set.
        if (screen == null || screen.currentPage == null) return;
        AppState.loading = true;
        screen.fullRepaint = true;
        screen.showMessage(AppState.charTag(80));
        screen.startRedraw();
        // Probe each configured server URL that isn't marked done, waiting
        // for the type 19 task to report its result.
        probeLoop:
        for (int j = 0; j < k; j++)
          try {
            AppState.flagIndex = j;
            String s1 = AppState.urls[j];
            AppState.sameAsPrevious =
                j > 0 && s1.equals(AppState.urls[j - 1]);
            // Skips URLs already in state 5, and socket URLs when sockets are allowed.
            if (AppState.urlStates[j] == 5 || s1.startsWith("socket://") && AppState.allowSockets)
              continue;
            // Marks the URL as in progress (state 4) and sets its bit in `doneMask`, then persists
            // both before the probe starts. The type 19 task clears `urlDone[j]` when it finishes.
            AppState.urlStates[j] = 4;
            AppState.urlDone[j] = true;
            AppState.doneMask =
                (short)(AppState.doneMask | 1 << j);
            AppState.saveState((DataOutputStream) null, false);
            screen.fullRepaint = true;
            screen.currentPage.invalidate();
            AppState.flush();
            ActionTask task = new ActionTask(screen, 19);
            task.urlIndex = j;
            AppState.startThread(task);
            try {
              synchronized (AppState.lock) {
                // The flag is checked under the lock, so a probe that already finished skips the
                // wait. A probe that finishes later has to take the lock to notify, which it can
                // only do once `wait` has released it. The wait is capped at 40 seconds.
                if (AppState.urlDone[j])
                  AppState.lock.wait(40000L);
              }
            }
            catch (Exception exception) {}
            // Tells a probe still running after the timeout not to notify or open the store.
            task.done = true;
            // Result reported by the probe task.
            int status = task.probeResult;
            AppState.doneMask = (short)(AppState.doneMask & ~(1 << j));
            if (AppState.urls[task.urlIndex].startsWith("socket://"))
              AppState.socketSeen = true;
            // Probe codes 0 and 2 map to state 2 and code 3 to state 6. Code 1 maps to state 1,
            // records the URL and ends the loop. A probe that timed out still shows the default 0,
            // so its URL gets state 2.
            switch (status) {
              case 0: // '\0'
              case 2: // '\002'
                AppState.urlStates[j] = 2;
                break;

              case 3: // '\003'
                AppState.urlStates[j] = 6;
                break;

              case 1: // '\001'
                AppState.urlStates[j] = 1;
                AppState.serverUrl2 = s1;
                break probeLoop;
            }
            // Phase 3, set outside this loop, stops probing early and leads to message 72 below.
            if (AppState.phase == 3) break;
          }
          catch (Throwable _ex) {}
        screen.stopRedraw();
        AppState.frameTime = 0L;
        AppState.minFontSize = -1;
        AppState.flagIndex = 0;
        AppState.flush();
        AppState.loading = false;
        screen.fullRepaint = true;
        // Phase 2 marks a finished round, so the next type 9 run does not restore states from
        // `doneMask`.
        if (AppState.phase != 3) {
          AppState.phase = 2;
          screen.fullRepaint = true;
          screen.currentPage.invalidate();
        }
        else {
          screen.showMessage(AppState.charTag(72));
        }
        AppState.saveState((DataOutputStream) null, false);
        return;

      case 11: // '\013'
        cancel();
        // Re-marks the page only if the connection this task was watching is still the session's
        // active one.
        if (session != null && session.activeConnection == pendingTask)
          screen.currentPage.setDirty(true);
        pendingTask = null;
        return;

      case 12: // '\f'
        screen.ready = true;
        screen.updateSoftKeys(true);
        return;

      case 13: // '\r'
        screen.dirty = false;
        screen.longPressing = false;
        screen.confirmOpen = false;
        screen.currentPage.needsPaint = true;
        screen.repaint();
        return;

      case 15: // '\017'
        try {
          CameraView cameraview = screen.keyHandler;
          ((Canvas)BrowserCanvas.appInstance.display.getCurrent()).repaint();
          try {
            // Tries the snapshot encoding selected by `AppState.arrowIndex` first. If that fails,
            // it falls back to the default encoding by passing null.
            cameraview.snapshot = cameraview.videoControl.getSnapshot(
                BrowserCanvas.labels[AppState.arrowIndex]);
          }
          catch (Exception exception1) {
            cameraview.snapshot = cameraview.videoControl.getSnapshot(null);
          }
          screen.keyHandler.stop();
        }
        catch (Exception exception2) {
          // On failure the camera handler is dropped and the page deactivated. The `finally` block
          // still releases the camera. On success, control leaves the `try` and invalidates the
          // page.
          screen.keyHandler.stop();
          screen.keyHandler = null;
          screen.currentPage.setActive(false);
          String s = exception2.getMessage();
          // Error level 3 appends an extra explanatory string to the message.
          if (AppState.errorLevel == 3)
            s = s + ". " + AppState.getVersionString(148);

          screen.showMessage2(s);
          return;
        }
        finally {
          CameraView.releaseCamera();
        }
      screen.currentPage.invalidate();
      return;

      case 16: // '\020'
        if (!screen.currentPage.canGoBack() && (screen.actionPending || screen.hasTouch)) {
          screen.showNotice(3, null, null);
          screen.repaint();
        }
        return;

      case 17: // '\021'
        screen.display.setCurrent(screen.display.getCurrent());
        return;

      case 18: // '\022'
        synchronized (AppState.sync) {
          // Under `AppState.sync`, a type 18 task stops once another task has become
          // `AppState.activeTask`.
          if (AppState.activeTask != this)
            cancel();
          // Flushes only for an armed deadline that has passed while nothing is loading.
          if (deadline < System.currentTimeMillis() && deadline != -1L && !AppState.loading) {
            AppState.flush();
            cancel();
          }
        }
        return;

      case 19: // '\023'
        // Probe one server URL, then wake the type 9 loop waiting for it.
        Connection2 connection2 = new Connection2(screen, screen.currentPage, null, null, null, null, false);
        screen.currentPage.activeConnection = connection2;
        probeResult = probeServer(connection2, urlIndex);
        // Cleared before notifying, so a type 9 loop that hasn't reached its wait yet will skip
        // it.
        AppState.urlDone[urlIndex] = false;
        synchronized (AppState.lock) {
          if (!done)
            AppState.lock.notify();
        }
        return;

      case 20: // '\024'
        // Closes every collected object through `AppState.closeQuietly`.
        for (int i1 = 0; i1 < items.size(); i1++)
          AppState.closeQuietly(items.elementAt(i1));
      return;

      case 22: // '\026'
        screen.active2 = false;
        screen.updateSoftKeys(true);
        return;

      case 34: // '"'
        if (AppState.memoryGuard == null) {
          cancel();
          return;
        }
        if (AppState.memoryGuard.timeoutAt != -1L) {
          // Each run adds one second to `timeoutAt`. If it started at `startTime` with a
          // `timeoutMs` of 5000, the fifth run reaches the limit, disarms it with -1, stops the
          // guard, shows message 286 and cancels.
          AppState.memoryGuard.timeoutAt += 1000L;

          if (AppState.memoryGuard.timeoutAt >= startTime + (long) AppState.timeoutMs) {
            AppState.memoryGuard.timeoutAt = -1L;
            try {
              if (AppState.memoryGuard != null) {
                AppState.memoryGuard.cancelled = true;
                AppState.memoryGuard.progress.hide();
                AppState.memoryGuard.refresh();
                // Only a guard of kind 21 is restarted after the timeout.
                if (AppState.memoryGuard.kind == 21)
                  AppState.memoryGuard.restart();
              }
            }
            catch (Exception ex) {}
            screen.showMessage2(AppState.getVersionString(286));
            cancel();
          }
        }
      return;

      case 27: // '\033'
        // Shows the canvas without refresh when it is already current and no refresh is pending.
        // Otherwise it clears the pending flag and refreshes.
        if (!AppState.pendingRefresh && screen.display.getCurrent() instanceof Canvas) {
          AppState.showCanvas(false);
          return;
        }
        AppState.pendingRefresh = false;
        AppState.showCanvas(true);
        return;
      case 23:
        Image bitmap1 = null;
        ImageDecoder imageDecoder3 = new ImageDecoder();
        screen.startRedraw();
        int heightscale = 0;
        // The first pass returns the image size packed as width << 16 | height.
        int encoded = imageDecoder3.decode(screen.keyHandler.snapshot, 0, screen.keyHandler.snapshot.length, 0, true);
        screen.keyHandler.snapWidth = encoded >> 16;
        screen.keyHandler.snapHeight = encoded & 0xFFFF;

        // Finds the smallest power-of-two shift that fits the canvas width. An 800 px image on a
        // 240 px canvas gives 400, then 200, so the shift is 2.
        if (screen.keyHandler.snapWidth > screen.getWidth()) {
          while (screen.keyHandler.snapWidth >> heightscale > screen.getWidth())
            heightscale++;
        }

        // Decode again, scaled down by 2^heightscale to fit the canvas width.
        imageDecoder3.decode(screen.keyHandler.snapshot, 0, screen.keyHandler.snapshot.length, heightscale, false);
        try {
          // If the RGB image cannot be built, slot 2 of `AppState.images` ends up null.
          bitmap1 = Image.createRGBImage(imageDecoder3.pixels, imageDecoder3.width, imageDecoder3.height, false);
        }
        catch (Exception exception) {}

        AppState.images[2] = bitmap1;

        screen.stopRedraw();

        screen.currentPage.invalidate();
        return;
      case 24:
        AppState.reload();
        return;
      case 29:
        // An unarmed task stops at once. An armed one only works while the page is in mode 2.
        if(deadline == -1L)
          cancel();
        else if (screen.currentPage.mode == 2) {
          boolean flag = false;
          AppState input1 = null;
          if (AppState.client != null
              && AppState.client.progressView != null
              && !AppState.client.progressView.compact
              && deadline != -1L) {
            if (AppState.client.stage == 1) {
              // Estimates progress as a percentage of elapsed time. With `timeoutMs` at 20000 the
              // divisor is 200, so 5000 ms after `deadline` gives 25 of 100.
              AppState.client.progressView.bytesTotal = 100L;
              AppState.client.progressView.bytesDone =
                  (System.currentTimeMillis() - deadline) / (AppState.timeoutMs / 100);
            }
            input1 = AppState.client.progressView.screen;
            flag = true;
          } else {
            // The client's view is used only when it is not compact, and the memory guard's only
            // when it is compact.
            if (AppState.memoryGuard != null
                && AppState.memoryGuard.progress != null
                && AppState.memoryGuard.progress.compact
                && deadline != -1L) {
              if (AppState.memoryGuard.mode == 1) {
                AppState.memoryGuard.progress.bytesTotal = 100L;
                AppState.memoryGuard.progress.bytesDone =
                    (System.currentTimeMillis() - deadline)
                        / (AppState.timeoutMs / 100);
              }
              input1 = AppState.memoryGuard.progress.screen;
              flag = true;
            }
          }
          if (flag && input1 != null && input1 == screen.currentPage) {
            screen.layoutContent();

            try {
              Thread.sleep(30L);
            } catch (InterruptedException _ex) {
            }

            ++ticks;
            // After eight counted cycles, when `forceRedraw` is on, re-sets the canvas as current
            // and restarts the count.
            if (ticks > 8 && AppState.forceRedraw) {
              screen.display.setCurrent(screen);
              ticks = 0;
            }
          }
        }
      return;
      case 25:
        AppState.sameAsPrevious = true;
        try {
          Connection2 connection5 = new Connection2(screen, screen.currentPage, null, null, null, null, false);
          // Opens a `server:test` request against the third configured URL. Any failure is ignored
          // before continuing into the title update.
          connection5.open("0/server:test", -1, 0, false, AppState.urls[2]);
          AppState.charTag(AppState.retryCode);
        }
        catch (Exception _ex) {}
        // Continues with the form title update of type 30.
      case 30:
        try {
          // Updates the title while the form or an alert is showing. Once the display moves
          // elsewhere, the task cancels itself.
          if (form != null && screen.display.getCurrent() == form
              || (screen.display.getCurrent() instanceof Alert)) {
            String s3 =
                form.size()
                    + "/"
                    + form.getMaxSize()
                    + " "
                    + title;
            form.setTitle(s3);
            return;
          }
          cancel();
          return;
        } catch (Exception _ex) {
          return;
        }
      case 28:
        // Keeps refreshing the session only while it is loaded and the connection is unfinished.
        // After that it drops the connection and stops.
        if (connection == null || connection.session == null ||
            !connection.session.loaded || connection.isDone()) {
          connection = null;
          cancel();
          return;
        }
        connection.session.refresh();
      return;
      case 32:
        try {
          if (AppState.client == null) {
            cancel();
            return;
          }
          // A last activity of -1 means the timeout is disarmed. The `break` leaves the switch
          // without cancelling, so the task keeps running.
          if (AppState.client.lastActivity == -1L)
            break;
          AppState.client.lastActivity += 1000L;
          // Like type 34: each run adds one second, and the client is aborted once `startTime +
          // timeoutMs` is reached.
          if (AppState.client.lastActivity < startTime + AppState.timeoutMs)
            return;
          try {
            if (AppState.client != null)
              AppState.client.abort(false);
          } catch (Exception _ex) {
          }
          BrowserCanvas.activeInstance.showMessage2(AppState.getVersionString(286));
          cancel();
        } catch (Exception _ex) {}
      return;
      case 33:
        if (AppState.memoryGuard != null && AppState.memoryGuard.isActive() && AppState.memoryGuard.retryIndex != -1) {
          // Steps the retry index while the guard is active. When the index reaches `count`,
          // `advance()` is called.
          if (++AppState.memoryGuard.retryIndex >= AppState.memoryGuard.count) {
            AppState.memoryGuard.advance();
            return;
          }
        } else {
          // An inactive guard, or one with retries off, gets its index reset to -1, and this task
          // stops.
          if (AppState.memoryGuard != null)
            AppState.memoryGuard.retryIndex = -1;
          cancel();
        }
      return;
      case 35:
        // Skips the flush when the document's parent page is the active tab's page, or when
        // another displayable is current.
        if (screen.currentPage.currentDocument.parentPage != null
            && screen.currentPage.currentDocument.parentPage == screen.pageList[screen.activeTabIndex]
            || screen.display != null && screen.display.getCurrent() != screen)
          break;
        AppState.flushAll(false, false);
        break;
      case 36:
        // Only for a selected item with code 76, and only when no type 13 task is pending. That
        // type 13 task, after 2.5 seconds, clears `longPressing` and repaints. This task is
        // one-shot either way.
        if (screen.repaintTask == null
            && screen.currentPage.currentDocument.codeAt(screen.currentPage.selectedIndex) == 76) {
          screen.repaintTask = new ActionTask(13);
          screen.repaintTask.targetId = screen.currentPage.selectedIndex;
          screen.longPressing = true;
          screen.timer.schedule(screen.repaintTask, 2500L);
          screen.currentLink = null;
          screen.currentPage.needsPaint = true;
          screen.repaint();
        }
        cancel();
      return;
      case 37:
        if (navigator != null) {
          navigator.tapCount = 0;
          navigator = null;
        } else {
          // No hint is shown for the page whose URL matches tag 53265.
          if (screen.currentPage.currentDocument.getUrl().equals(AppState.charTag(53265)))
            return;

          screen.dialogOpen = true;
          screen.fullScreen = true;
          if (screen.currentPage.currentDocument.getUrl().equals(AppState.charTag(61446)))
            screen.showMessageById(295);
          else if (!screen.isFileMode() && !screen.canGoForward()) {
            if (screen.currentPage.currentDocument.codeAt(screen.currentPage.selectedIndex) == 76)
              screen.showMessageById(288);
            else
              screen.showMessageById(289);
          }
          else if (screen.currentPage.currentDocument.codeAt(screen.currentPage.selectedIndex) == 76)
            screen.showMessageById(294);
        }
        cancel();
      return;
      case 39:
        AppState.applyMode(AppState.pendingMode);
      return;
      case 40:
        session.setSlot(targetId, ticks);
        cancel();
      return;
      case 99:
        // Repaints synchronously through `serviceRepaints`, with `autoScroll` set only for that
        // paint.
        screen.autoScroll = true;
        screen.repaint();
        screen.serviceRepaints();
        screen.autoScroll = false;
        cancel();
      return;
    }
  }
  /**
   * Returns 0 if opening the connection fails and 3 if the reply is missing or wrong. It returns 1
   * when the probe succeeds and 2 when the connection was cancelled; code 2 overrides both 1 and
   * 3.
   */
  private int probeServer(Connection2 p, int index) {
    int i = 0;
    try {
      AppState input;
      if (AppState.useTestServer)
        input = p.open("0/server:test", 0, 0, false, AppState.urls[index]);
      else
        input = p.open("0/server:t0", 0, 0, false, AppState.urls[index]);

      // From here on, any exception leaves the result at 3.
      i = 3;
      AppState.armTimeout(input.input, 5L);
      if (AppState.useTestServer) {
        if (input.input.readUTF().equals("server:test"))
          i = 1;
      }
      else {
        // In t0 mode the reply is a length-prefixed name. A zero length counts as failure.
        int len;
        if ((len = input.input.readUnsignedShort()) == 0)
          throw new IOException();
        byte[] storeName = new byte[len];
        input.input.readFully(storeName);
        if (!done){
          // Opening the named store switches later probes to test mode and persists that choice.
          // Any other result reports the space available in the "j" store.
          if (AppState.openStore(-1, storeName, "r", true) == 1) {
            AppState.useTestServer = true;
            i = 1;
            AppState.saveState((DataOutputStream) null, false);
          }
          else {
            int data = 0;
            try {
              data = CalraRel.openRecordStore("r", true, "j").getSizeAvailable();
            } catch (Exception e) {
            }
            BrowserCanvas.activeInstance.showMessage2(AppState.getVersionString(147) + "(" + data + ").");
          }
        }
      }

      if (p.cancelled)
        i = 2;
      p.close();
    }
    catch (Exception e) {
      p.close();
    }
    return i;
  }

  /**
   * A non-null luma table marks the tables as loaded, so later calls return at once.
   */
  public static void loadDecoderTables() {
    DataInputStream input = null;
    if (ImageDecoder.lumaTable != null) return;
    try {
      input = AppState.openTable(1);

      ImageDecoder.lumaTable = new short[768];
      ImageDecoder.cbTable = new short[256];
      ImageDecoder.crTable = new short[256];
      ImageDecoder.rowTable = new int[64];
      ImageDecoder.colTable = new int[64];
      // Each table is stored delta-encoded: every entry is the running sum
      // of the shorts read so far for that table.
      short s1 = 0;
      // For example, stored shorts 10, 5 and -3 give entries 10, 15 and 12. Sums are kept in a
      // short, so even the int tables wrap at 16 bits.
      for (int j = 0; j < 768; j++)
        ImageDecoder.lumaTable[j] = (s1 = (short)(s1 + input.readShort()));

      short s2 = 0;
      for (int k = 0; k < 256; k++)
        ImageDecoder.cbTable[k] = (s2 = (short)(s2 + input.readShort()));

      short s3 = 0;
      for (int l = 0; l < 256; l++)
        ImageDecoder.crTable[l] = (s3 = (short)(s3 + input.readShort()));

      short s4 = 0;
      for (int i1 = 0; i1 < 64; i1++)
        ImageDecoder.rowTable[i1] = (s4 = (short)(s4 + input.readShort()));

      short s5 = 0;
      for (int j1 = 0; j1 < 64; j1++)
        ImageDecoder.colTable[j1] = (s5 = (short)(s5 + input.readShort()));

    }
    catch (Exception exception) {}
    finally {
      AppState.closeQuietly(input);
    }
  }

  public static Image decodeImage(byte[] data, int offset, int length) {
    // When `copyBytes` is on, a slice at a nonzero offset is copied into its own array starting at
    // 0.
    if (AppState.copyBytes && offset != 0) {
      byte[] data2 = new byte[length];
      System.arraycopy(data, offset, data2, 0, length);
      data = data2;
      offset = 0;
    }

    try {
      // A first byte of 0x89, the start of the PNG signature, always goes to the platform decoder.
      // Other data goes to `ImageDecoder` unless `useNativeImage` is set.
      if (!AppState.useNativeImage && (data[offset] != -119))
        return imageEncoder(data, offset, length);
      return Image.createImage(data, offset, length);
    }
    catch (Exception e) {
      // Any decoding exception yields null instead of an image.
      return null;
    }
  }

  private static Image imageEncoder(byte[] data, int offset, int length) {
    Image image = null;
    ImageDecoder image_decoder = new ImageDecoder();
    // Yields null unless the decoder returns 0 and reports a non-empty frame.
    if (image_decoder.decode(data, offset, length, 0, false) == 0 && image_decoder.frameWidth > 0 && image_decoder.frameHeight > 0)
      image = Image.createRGBImage(image_decoder.pixels, image_decoder.width, image_decoder.height, false);
    return image;
  }

  /**
   * Copies at most `length` bytes in chunks sized by `AppState.bufferSize(length, 10240)`. It
   * stops at end of stream or when the cancel flag is set: the connection's own flag, or
   * `AppUtil.cancelled` when no connection is given. It returns the number of bytes read; a
   * `length` of zero or less returns 0 without touching either stream.
   */
  public static int copyStream(InputStream input, OutputStream output, int length,
      Connection2 connection) {
    byte[] buffer = null;
    int bytesRead = 0;
    int index = 0;

    if (length > 0) {
      int buflen = AppState.bufferSize(length, 10240);
      try {
        if (connection != null) {
          // Progress totals are reset so the connection's view starts from zero for this copy.
          connection.total = length;
          connection.progress = 0;
        }
        buffer = new byte[buflen];
        while (length > 0 &&
            (connection != null && !connection.cancelled ||
                connection == null && !AppUtil.cancelled)) {
          bytesRead = input.read(buffer, 0, length >= buffer.length ? buffer.length : length);
          if (bytesRead < 0)
            break;

          index += bytesRead;
          if (connection != null) {
            connection.progress = index;
            // Refreshes only when the running total lands exactly on a multiple of 1024. Reads of
            // 1024 bytes refresh every time, while reads of 1000 bytes almost never do.
            if ((index % 1024) == 0){
              connection.session.refresh();
              AppState.tick();
            }
            output.flush();
          }
          output.write(buffer, 0, bytesRead);
          length -= bytesRead;
        }
      }
      catch (Throwable throwable) {
        Throwable t = throwable;
        // Out of memory shows message 62 and, with a connection, navigates its session with code
        // 1. Other errors show their text. Either way, the bytes counted so far are returned.
        if (t instanceof OutOfMemoryError) {
          BrowserCanvas.activeInstance.showMessage2(AppState.getVersionString(62));
          if (connection != null)
            BrowserCanvas.activeInstance.navigate(1, connection.session);
        }
        else {
          BrowserCanvas.activeInstance.showMessage2(t.toString());
        }
      }
    }
    return index;
  }

  static {
    // Registers this class under the name "j" with `CalraRel` when it loads.
    CalraRel.classLoaded("j");
  }

  /**
   * Repeats the load registration of the static initializer on demand.
   */
  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("j");
  }

  /**
   * Resets both static counters to zero.
   */
  public static void staticSuperCleaningRoutine() {
    activeCount = 0;
    counter = 0;
  }

}
