/*
 * Worker thread that stops a RecordForm's recording and keeps the captured bytes on the form. It
 * then replaces the form's content with a size and elapsed-time summary and swaps the play command
 * for record, send, optional save, delete, rerecord and back. Any Throwable in these steps is
 * logged against the RecordForm class instead of propagating.
 */
package unnamed;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import calrarel.CalraRel;

final class StopRecordingThread extends Thread {

    static
    {
        CalraRel.classLoaded("do");
    }

    StopRecordingThread(RecordForm recordscreen)
    {
        screen = recordscreen;
    }

    public final void run()
    {
        try {
            // With no record control the thread ends without touching the form.
            if (RecordForm.getRecordControl(screen) == null)
                return;
            // stopRecord and then commit must both finish before the buffer is read, because
            // commit completes writing the recorded data to the output.
            RecordForm.getRecordControl(screen).stopRecord();
            RecordForm.getRecordControl(screen).commit();
            screen.data = RecordForm.getBuffer(screen).toByteArray();
            screen.deleteAll();
            // Size is whole kilobytes by integer division, so 5000 bytes shows 4KB; the time is
            // the milliseconds since the form's start time.
            screen.append((new StringBuffer()).append(Strings.getInstance().recordedLabel).append(" ").append((int)screen.data.length / 1024).append("KB ").append(Strings.getInstance().separator).append(" ").append(System.currentTimeMillis() - RecordForm.getStartTime(screen)).append(" (ms)").toString());
            screen.removeCommand(RecordForm.getPlayCommand(screen));
            screen.addCommand(RecordForm.getRecordCommand(screen));
            screen.addCommand(RecordForm.getSendCommand(screen));
            // Save is offered only when the form's enabled flag is set.
            if (screen.enabled)
                screen.addCommand(RecordForm.getSaveCommand(screen));
            screen.addCommand(RecordForm.getDeleteCommand(screen));
            screen.addCommand(RecordForm.getRerecordCommand(screen));
            screen.addCommand(RecordForm.getBackCommand(screen));
        }
        catch (Throwable throwable)
        {
            LogForm.logInfo("Loi khi stop ghi hinh");
            Class recordFormClass;
            // The Class object is looked up once by name and cached in RecordForm.cls; a missing
            // class becomes NoClassDefFoundError.
            if ((recordFormClass = RecordForm.cls) == null)
            {
                try
                {
                    recordFormClass = RecordForm.cls = Class.forName("unnamed.RecordForm");
                }
                catch (ClassNotFoundException classnotfoundexception)
                {
                    throw new NoClassDefFoundError(classnotfoundexception.getMessage());
                }
            }
            LogForm.logError(recordFormClass, throwable);
        }
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("do");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    private RecordForm screen;
}
