/*
 * Contact holds a buddy's id, alias, status message, presence status, device type, provider and
 * permission flags. refresh turns these into display state: a state code chosen from provider and
 * status, an icon code, and a display text built from the alias and the status message. Before the
 * text is built, the status message is passed through stripAnsiCodes. That call also records the
 * last escape code it finds in escapeCode and sets the inherited errorCode from that entry's media
 * type. After each refresh, escapeCode and errorCode therefore match the stored status message.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Contact - This class represents a buddy.
 *
 */
public class Contact extends Item3 {

  //escape code found in the status message
  public CacheEntry escapeCode = null;

  private String alias;

  private String statusMsg;

  public long confId = 0;

  protected short status = 0;

  private short deviceType;

  protected short provider;

  private short permission;

  protected boolean modified = false;

  static {
    CalraRel.classLoaded("ax");
  }

  public Contact() {
    children = null;
    modified = false;
  }

  public final void setId(String i) { id = i; }

  public final String getId() { return id; }

  /**
   * An alias counts only when it is non-empty; otherwise the id is returned, which may itself be
   * null.
   */
  public final String getDisplayName() {
    if (alias != null && alias.length() > 0) return alias;
    return id;
  }

  public final void setAlias(String a) { alias = a; }

  public final short getStatus() { return status; }

  public final void setStatus(short s) { status = s; }

  public final String getStatusMsg() { return statusMsg; }

  public final void setStatusMsg(String statusMsg) { this.statusMsg = statusMsg; }

  public final short getDeviceType() { return deviceType; }

  public final void setDeviceType(int dt) { deviceType = (short)dt; }

  public final short getVipIcon() { return (short)vipIcon; }

  public final void setVipIcon(short vi) { vipIcon = vi; }

  public final short getFlags() { return permission; }
  public final void setFlags(short p) { permission = p; }

  //refresh display text of buddy
  public void refresh() {
    // State codes by case: provider 0 with status 2 sets -4 only when vipIcon is 0 or below, and
    // otherwise keeps the earlier state code. Provider 0 with any other status sets -5. A non-zero
    // provider sets -3 for status 2 and -2 otherwise.
    if (provider == 0) {
      if (status == 2) {
        if (vipIcon <= 0)
          setStateCode(-4);
      } else
        setStateCode(-5);
    } else {
      if (status == 2)
        setStateCode(-3);
      else
        setStateCode(-2);
    }
    // The icon code is 0 only for device type 0 together with status 2; every other combination
    // gets -99.
    if (deviceType == 0 && status == 2)
      this.iconCode = 0;
    else
      this.iconCode = -99;

    // Both branches write the stripped message back into statusMsg, so the stored message loses
    // its escape codes. Example: alias "Bob" and message "away" give "Bob - away". With no alias
    // and an empty message, the id is shown.
    if (alias != null && alias.length() > 0) {
      statusMsg = stripAnsiCodes(statusMsg);
      if (statusMsg != null && statusMsg.length() > 0)
        setText(alias + " - " + statusMsg);

      else
        setText(alias);
    } else {
      statusMsg = stripAnsiCodes(statusMsg);
      if (statusMsg != null && statusMsg.length() > 0)
        setText(statusMsg);
      else
        setText(id);
    }
    // The raw id, never the alias, is passed to setDisplayName.
    setDisplayName(id);
  }

  public final short getProvider() {

    return provider;
  }

  public final void setProvider(short p) {

    provider = p;

  }

  /*
   * String for logging/debugging purpose
   */
  public String toString() {
    // The id, alias and message parts are left out when null; the numeric fields, conference id
    // and provider are always appended.
    String output = "";
    //add username
    output += (id != null ? "[Id]: " + id : "");
    //add alias
    output += (alias != null ? "  [Alias]: " + alias : "");
    //add statusMsg
    output += (statusMsg != null ? "  [Status Msg]: <" + statusMsg + ">" : "");
    //add status etc
    output += ("  [Status]: " + status + "  [Device Type]: " + deviceType +
                "  [VIP Icon]: " + vipIcon + "  [Permission]: " + permission);
    //add conference id
    output += ("  [Conf Id]: " + String.valueOf(confId));
    //add the provider id
    output += ("  [Provider]: " + provider);
    return output;
  }

  //return buddy type
  public int getKind() { return 1; }

  //strip escape sequences from a status message
  public final String stripAnsiCodes(String input) {
    // The last escape code found is kept in escapeCode and its type sets errorCode

    escapeCode = null;
    // Both fields are reset on every call, so a code from an earlier message is cleared even when
    // the input is returned unchanged.
    errorCode = -99;

    // Input is returned untouched when it is null or empty, or when vipIcon is below 2 or equal to
    // 5; only other vipIcon values lead to stripping.
    if (input == null || input.length() == 0 || vipIcon < 2 ||
        vipIcon == 5)
      return input;
    String ret = "";
    String escStart = "\033[";
    char escCh = escStart.charAt(0);
    for (int i = 0; i < input.length(); i++) {
      // After an ESC character, the characters up to the next '#' or the end are collected as the
      // code; the for-loop's own i++ then steps past that '#'. The character right after ESC is
      // included in the code. Example: "hi\033[ab#yo" returns "hiyo" with the code "[ab".
      if (input.charAt(i) == escCh) {
        i++;
        String escCode = "";
        while (i < input.length() && input.charAt(i) != '#') {
          escCode += input.charAt(i);
          i++;
        }
        // ESC followed directly by '#' or by the end of input gives an empty code, which clears
        // escapeCode and leaves errorCode at -99.
        if (escCode.length() > 0) {
          escapeCode = new CacheEntry();
          escapeCode.setName(escCode);
          // Media types 1, 2 and 3 map to -14, -15 and -16, and any other type maps to -17. Each
          // later code overwrites the earlier one, so only the last code counts.
          if (escapeCode.getMediaType() == 1)
            errorCode = -14;
          else if (escapeCode.getMediaType() == 2)
            errorCode = -15;
          else if (escapeCode.getMediaType() == 3)
            errorCode = -16;
          else
            errorCode = -17;

        } else {
          escapeCode = null;
        }
      } else if (input.charAt(i) == '#' &&
                 (i + 1 >= input.length() || input.charAt(i + 1) == escCh)) {
        continue;
      } else {
        ret += input.charAt(i);
      }
    }
    return ret;
  }

  public final void markModified(boolean modified) { this.modified = modified; }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("ax");
  }

  public static void staticSuperCleaningRoutine() {}

}
