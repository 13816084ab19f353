/*
 * Builds and shows an implicit MIDP List with one row per string in a Vector; its commands depend
 * on edit mode and on whether there are rows. The constructor is private, so createList is the way
 * in: it fills the rows, adds commands, registers the list, selects a row, attaches the listener
 * and makes the list current. recreate rebuilds from a list's saved settings.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.List;

import calrarel.CalraRel;

public final class ItemList2 extends List
{
  public Vector items;
  public String title;
  public PagedTextBox listener;
  public boolean multiSelect;
  /**
   * These private fields are kept only so that recreate can hand them back to createList.
   */
  private int type;
  private boolean editMode;
  private boolean ellipsize;
  private CommandListener commandListener;
  /**
   * Row text cap, 32 after static initialization. staticSuperCleaningRoutine sets it to 0 and
   * staticClinitSuperClone sets it back to 32.
   */
  private static int maxLength;

  static
  {
    CalraRel.classLoaded("p");
    maxLength = 32;
  }

  private ItemList2(int type, Vector items, PagedTextBox listener, String title, boolean multiSelect, boolean editMode, boolean ellipsize, CommandListener commandListener)
  {
    // 3 is List.IMPLICIT, so choosing a row fires the select command; the title comes from
    // AppState.listStyle(type).
    super(AppState.listStyle(type), 3);

    this.type = type;
    this.items = items;
    this.listener = listener;
    this.title = title;
    this.multiSelect = multiSelect;
    this.editMode = editMode;
    this.ellipsize = ellipsize;
    this.commandListener = commandListener;
  }

  public static List createList(int type, Vector items, PagedTextBox listener, String title, boolean multiSelect, int selectedIndex, boolean editMode, boolean ellipsize, CommandListener commandListener)
  {
    ItemList2 list = new ItemList2(type, items, listener, title, multiSelect, editMode, ellipsize, commandListener);

    if (items != null) {
      for (int i = 0; i < items.size(); i++) {
        // Every element must be a non-null String, or the cast or the length check throws.
        String text = (String)items.elementAt(i);
        // With ellipsize, a 40-character entry becomes its first 32 characters plus "...", 35 in
        // all, and shorter entries stay whole. Without ellipsize, AppState.truncate cuts the text
        // to maxLength.
        if ((ellipsize) && (text.length() > maxLength))
          text = new StringBuffer().append(text.substring(0, maxLength)).append("...").toString();
        else if (!ellipsize) {
          text = AppState.truncate(text, maxLength);
        }

        list.append(text, null);
      }

      // In browse mode a non-empty list gets cmdLeft both as a command and as the select command.
      if ((!editMode) && (!items.isEmpty())) {
        list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdLeft]);
        list.setSelectCommand(BrowserCanvas.commands[BrowserCanvas.cmdLeft]);
      }

      // Edit mode always gets cmdUp, but gets cmdDown only when there are rows.
      if (editMode) {
        list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdUp]);
        if (!items.isEmpty())
          list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdDown]);
      }
      if (!items.isEmpty()) {
        list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdFirst]);
      }

    }

    list.addCommand(BrowserCanvas.commands[BrowserCanvas.cmdDismiss]);
    AppState.register(list);

    // Index 0 or an out-of-range value keeps the List's default selection; for example, 5 on a
    // 3-row list is ignored.
    if ((selectedIndex > 0) && (selectedIndex < list.size())) {
      list.setSelectedIndex(selectedIndex, true);
    }
    // The listener is attached before setDisplayable shows the list.
    list.setCommandListener(commandListener);
    AppState.setDisplayable(list);
    return list;
  }

  public static List recreate(ItemList2 source, int selectedIndex)
  {
    // source.items itself is passed, so any changes made to that Vector since the first build
    // appear in the new list.
    return createList(source.type, source.items, source.listener, source.title, source.multiSelect, selectedIndex, source.editMode, source.ellipsize, source.commandListener);
  }

  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("p");

    maxLength = 32;
  }

  public static void staticSuperCleaningRoutine()
  {
    // While maxLength is 0, every non-empty row in an ellipsized list becomes just "..." until
    // staticClinitSuperClone runs.
    maxLength = 0;
  }
}
