/*
 * A list screen that owns a single unsorted root ChatGroup and shows that group's children as its
 * items. reload copies the children into items and clamps the cursor, or sets items to null when
 * there are none. hasItems ignores children of kind -99, and containsItem matches a contact by
 * name and provider.
 */
package unnamed;

import calrarel.CalraRel;

public final class ItemListScreen extends ItemList {

  private ChatGroup list = new ChatGroup(Strings.getInstance().rootTitle);

  static {
    CalraRel.classLoaded("an");
  }

  public ItemListScreen() {
    list.expanded = false;
    list.sortOnlineFirst = false;
    addItem(list);
  }

  protected final void reload() {
    // A fresh array is built on every reload, so later changes to the group show up only after the
    // next reload.
    if (list.getChildren() != null && list.getChildren().length != 0) {
      items = new Item3[list.getChildren().length];
      for (int i = 0; i < list.getChildren().length; i++) {
        items[i] = list.getChildren()[i];
      }
      clampCursor();
    } else {
      items = null;
    }
  }

  public final ChatGroup getList() {
    return list;
  }

  public final boolean hasItems() {
    if (list == null || list.getChildren() == null || list.getChildren().length == 0) {
      return false;
    }
    // Returns true on the first child whose kind is not -99; a list holding only such children
    // counts as empty.
    for (int i = list.getChildren().length - 1; i >= 0; i--) {
      if (list.getChildren()[i].errorCode != -99) {
        return true;
      }
    }
    return false;
  }

  public final boolean containsItem(Contact contact) {
    if (list.getChildren() == null || list.getChildren().length == 0) {
      return false;
    }
    for (int i = 0; i < list.getChildren().length; i++) {
      // Each child is cast to Contact, so every child checked must be a Contact or the cast
      // throws.
      if (list.getChildren()[i].getName().equals(contact.getName())
          && ((Contact) list.getChildren()[i]).getProvider() == contact.getProvider()) {
        return true;
      }
    }
    return false;
  }

  public static void staticClinitSuperClone() {
    CalraRel.classLoaded("an");
  }

  public static void staticSuperCleaningRoutine() {
  }
}
