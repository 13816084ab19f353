/*
 * A MIDP form titled "All log" whose first entry is a start line with the current time. Back sets
 * MainCanvas as the current display, and Clear empties the form and writes a new start line.
 * describeFailure turns numeric failure codes into constant names. The two static counters start
 * at 0 on class load, and the two static routines set them back to 0.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import java.util.Date;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import calrarel.CalraRel;

public final class LogForm extends Form
  implements CommandListener {
  private static int logIndex;
  private static int entryCount;

  static {
    CalraRel.classLoaded("oz");
    logIndex = 0;
    entryCount = 0;
  }

  protected LogForm() {
    super("All log");
    setCommandListener(this);
    // commandAction tells commands apart by label, so these strings must match the ones it checks.
    // The types are BACK (2) and OK (4), both at priority 1.
    addCommand(new Command("Back", 2, 1));
    addCommand(new Command("Clear", 4, 1));
    append(new StringBuffer().append("Start at ").append(new Date(System.currentTimeMillis()).toString()).toString());
    // Prints the time 90000 ms, or 90 seconds, from now as a millisecond count to CalraRel.out.
    CalraRel.out.println(System.currentTimeMillis() + 90000L);
  }

  public final void commandAction(Command command, Displayable displayable) {
    // When CalraRel.previewCommandAction returns true, the command is treated as handled and is
    // not matched here.
    if (CalraRel.previewCommandAction(this, command, displayable)) {
      return;
    }
    // Any label other than Back or Clear does nothing.
    if (command.getLabel().equals("Back")) {
      OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
    } else if (command.getLabel().equals("Clear")) {
      // deleteAll also removes the earlier start line, so the new start line is the only entry,
      // and entryCount goes back to 0.
      deleteAll();
      entryCount = 0;
      append(new StringBuffer().append("Start at ").append(new Date(System.currentTimeMillis()).toString()).toString());
    }
  }

  public static void logInfo(String message)
  {
  }

  public static void logMessage(Class source, String message)
  {
  }

  public static void logError(Class source, Throwable error)
  {
  }

  public static void logObject(Class source, Object value)
  {
  }

  /**
   * For example, 23 gives "FAIL_LOCKED_ACCOUNT". Every code from 1 to 37 has a name, and any other
   * code, such as 0 or 38, gives "Unknown reason".
   */
  public static String describeFailure(int code)
  {
    switch (code) {
    case 3:
      return "FAIL_DUPLICATED_USERNAME";
    case 4:
      return "FAIL_BAD_PHONENUMBER_FORMAT";
    case 5:
      return "FAIL_WRONG_PHONE_CONFIRMATION_CODE";
    case 6:
      return "FAIL_LACK_INFORMATION";
    case 7:
      return "FAIL_INVALID_USERNAME_PASSWORD";
    case 1:
      return "FAIL_CONNECTION";
    case 8:
      return "FAIL_BUDDY_NOT_EXIST";
    case 9:
      return "FAIL_NO_OFFLINE_MESSAGES";
    case 10:
      return "FAIL_INVALID_PASSWORD";
    case 11:
      return "FAIL_INVALID_FULL_NAME";
    case 2:
      return "FAIL_WRONG_VERIFICATION_CODE";
    case 12:
      return "FAIL_USER_NOT_ONLINE";
    case 13:
      return "FAIL_CANNOT_SHARE_MORE_PHOTO";
    case 14:
      return "FAIL_ROOM_IS_FULL";
    case 15:
      return "FAIL_PHOTO_NOT_AVAILABLE";
    case 16:
      return "FAIL_RECONNECTING";
    case 17:
      return "FAIL_CANNOT_SET_PERMISSION";
    case 18:
      return "FAIL_NO_SHARING_PHOTO";
    case 19:
      return "FAIL_DUPLICATED_GROUP_ID";
    case 20:
      return "FAIL_CANNOT_ADD_BUDDY_TO_THIS_GROUP";
    case 21:
      return "FAIL_INVALID_GROUP_ID";
    case 22:
      return "FAIL_INACTIVATED_ACCOUNT";
    case 23:
      return "FAIL_LOCKED_ACCOUNT";
    case 24:
      return "FAIL_SPAM_ACTION";
    case 25:
      return "FAIL_INVALID_PERMISSION";
    case 26:
      return "FAIL_CATEGORY_NOT_FOUND";
    case 27:
      return "FAIL_NEWS_NOT_FOUND";
    case 28:
      return "FAIL_NO_MORE_NEWS";
    case 29:
      return "FAIL_YAHOO_CONNECTION";
    case 30:
      return "FAIL_YAHOO_PROBLEM";
    case 31:
      return "FAIL_PHONE_SECURITY_PROBLEM";
    case 32:
      return "FAIL_LOGIN_SERVER_BUSY";
    case 33:
      return "FAIL_NOT_CONNECTED";
    case 34:
      return "FAIL_CANNOT_LOAD_MORE";
    case 35:
      return "FAIL_CONTENT_NOT_FOUND";
    case 36:
      return "FAIL_ACTION_NOT_ALLOWED";
    case 37:
      return "FAIL_DIFFERENCE_VERSION";
    }return "Unknown reason";
  }

  /**
   * Repeats the static initializer: the CalraRel call, then both counters set to 0.
   */
  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("oz");
    logIndex = 0;
    entryCount = 0;
  }

  /**
   * Sets both counters to 0 without the CalraRel call.
   */
  public static void staticSuperCleaningRoutine()
  {
    logIndex = 0;

    entryCount = 0;
  }
}
