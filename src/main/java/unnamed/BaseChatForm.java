/*
 * Keeps a grouped chat list in contentPanel in step with paged network results and builds the
 * primary menu from mainItems, extraItems and two links. loadMore and onLinkSelected ask Network
 * to open a chat. appendMessages adds each returned page and keeps a load-more entry whose index
 * counts the messages loaded so far, which loadMore later sends back as the offset. prependMessage
 * and removeMessage edit one group's children and skip groups whose statusText equals
 * lockedStatus.
 */
package unnamed;

import calrarel.CalraRel;

/**
 * Base screen for grouped chat items. Its menu is built from the main and extra items, and group
 * changes call contentPanel.markDirty().
 */
public abstract class BaseChatForm extends MenuScreen
{
  /**
   * Menu entries for openPrimaryMenu; a null mainItems drops the main section and a null
   * extraItems drops the extras.
   */
  protected EntryVector mainItems;
  protected EntryVector extraItems;
  /**
   * Page size for appendMessages: a page of at least this many contacts keeps the load-more entry,
   * and a smaller page drops it.
   */
  private int maxBatch = 10;
  /**
   * 0 lists every main item; any other value lists only the first and last main items, with the
   * two links between them.
   */
  protected int mode2 = 0;

  /**
   * Rebuilt, disabled, each time the menu opens in compact mode.
   */
  private MenuItem topLink;

  private MenuItem refreshLink;
  /**
   * Renderer count plus 5, read once when the form is built.
   */
  protected int rowHeight2 = TextLayout.renderer.getCount() + 5;

  static
  {
    // Passes this class's tag to CalraRel.classLoaded; staticClinitSuperClone makes the same call.
    CalraRel.classLoaded("ph");
  }

  public BaseChatForm()
  {
    BaseChatForm thisRef = this;

    // Rows chosen in menuList go to an ItemOpenAction that holds this form.
    ItemOpenAction openAction = new ItemOpenAction(thisRef);
    this.menuList.setListener(openAction);
  }

  public final void handleKey(int keyCode)
  {
    super.handleKey(keyCode);
  }

  protected void openPrimaryMenu(int x, int y)
  {
    openListeners = null;
    // A new vector on each opening, so no entry from the previous menu carries over.
    openListeners = new EntryVector();
    // The main section is offered only when contentPanel has items and mainItems is set.
    if ((!contentPanel.isEmpty()) && (mainItems != null)) {
      if (mode2 == 0) {
        for (int i = 0; i < mainItems.size(); i++) {
          openListeners.add(mainItems.get(i));
        }

      }
      else
      {
        // Compact order is the first main item, the top link, the refresh link, then the last main
        // item, so a single main item is listed twice.
        openListeners.add(mainItems.get(0));
        topLink = new MenuItem(Strings.getInstance().topLinkLabel, new LayoutAction(this));

        topLink.enabled = false;
        addOpenListener(this.topLink);
        refreshLink = new MenuItem(Strings.getInstance().viewText, new ListRefreshAction(this));

        refreshLink.enabled = false;
        addOpenListener(this.refreshLink);
        openListeners.add(mainItems.get(mainItems.size() - 1));
      }

    }

    // Extras are added even when the panel is empty.
    if (extraItems != null) {
      for (int j = 0; j < extraItems.size(); j++) {
        openListeners.add(extraItems.get(j));
      }
    }
    // The superclass opens the menu only after openListeners is complete.
    super.openPrimaryMenu(x, y);
  }

  protected void openSelectedItem()
  {
    // The subclass animation starts at the horizontal middle of the form, at the menu list's
    // height.
    startMenuAnimation(this.width / 2, this.menuList.height);
  }

  protected abstract void startMenuAnimation(int x, int y);

  protected void onLinkSelected(ChatGroup group)
  {
    MainCanvas.showChatScreenPrompt();
    // group.id must parse as a long. The offset here is 0, while loadMore passes the count kept in
    // the load-more entry.
    Network.getInstance().openChat(Long.parseLong(group.id), 0);
  }

  protected void loadMore(Item3 item)
  {
    MainCanvas.showChatScreenPrompt();
    // The index holds the number of messages appendMessages has added, e.g. "10" after one full
    // page, so the request carries on from there.
    Network.getInstance().openChat(Long.parseLong(item.id), Integer.parseInt(item.getIndex()));
  }

  public void appendMessages(String groupId, Contact[] contacts)
  {
    ChatGroup group = contentPanel.findItem(groupId);

    // Look for the group's existing "load more" entry
    Item3 found = null;
    if (group != null && group.getChildren() != null) {
      for (int i = 0; i < group.getChildren().length; i++) {
        if (group.getChildren()[i].getName().equals(Strings.getInstance().loadMoreKey)) {
          found = group.getChildren()[i];
          break;
        }
      }
    }

    // Reusing the group's entry lets its count grow across pages.
    Item3 loadMore = (CacheEntry)found;
    if (loadMore == null) {
      // A new entry starts with index "0", status 2, state -8, the group's id and cached set to
      // false.
      CacheEntry entry = new CacheEntry();
      loadMore = entry;

      String key = Strings.getInstance().loadMoreKey;
      String id = group.id;

      entry.setDisplayName(key);
      entry.setIndex(String.valueOf("0"));
      entry.setStatus((short)2);

      entry.setStateCode(-8);
      entry.id = id;
      entry.setCached(false);
    }
    // Advances the count by this page: "10" with 7 contacts becomes "17".
    loadMore.setIndex(String.valueOf(Integer.parseInt(loadMore.getIndex()) + contacts.length));

    // The entry is taken out before the contacts go in, so when it is kept it ends up last.
    if ((group.getChildren() != null) && (group.getChildren().length > 0)) {
      group.removeChild(loadMore);
    }

    for (int j = 0; j < contacts.length; j++) {
      group.addChild(contacts[j]);
    }

    // A full batch means more messages may follow, so the entry goes back at the end
    if (contacts.length >= this.maxBatch) {
      group.addChild(loadMore);

      // With maxBatch 10, a page of 10 keeps the entry and sets sortIndex 1, while a page of 9
      // leaves it out and sets 0.
      group.sortIndex = 1;
    } else {
      group.sortIndex = 0;
    }
    // Clearing statusText also lifts the lockedStatus check in prependMessage and removeMessage.
    group.setClosed(false);
    group.setStateCode(-6);
    group.statusText = null;

    contentPanel.markDirty();
    MainCanvas.popDialog();
  }

  public final void prependMessage(Item3 item, String groupId)
  {
    // item must be a CacheEntry, or the cast throws.
    CacheEntry entry = (CacheEntry)item;
    entry.refresh();
    ChatGroup group;
    if ((group = contentPanel.findItem(groupId)).statusText != null) {
      if (group.statusText.equals(Strings.getInstance().lockedStatus)) {
        return;
      }
    }
    // An empty group just receives the entry through addChild.
    if ((group.getChildren() == null) || (group.getChildren().length == 0)) {
      group.addChild(entry); return;
    }
    // Copies into an array one slot longer with the entry first: [a, b] becomes [entry, a, b].
    Item3[] children = new Item3[group.getChildren().length + 1];

    children[0] = entry;

    for (int i = 0; i < group.getChildren().length; i++) {
      children[(i + 1)] = group.getChildren()[i];
    }
    group.setChildren(children);

    contentPanel.markDirty();
  }

  public final void removeMessage(String index, String groupId)
  {
    ChatGroup group = contentPanel.findItem(groupId);

    if (group == null) {
      return;
    }
    Item3[] children = group.getChildren();
    if (group.statusText != null)
      if (group.statusText.equals(Strings.getInstance().lockedStatus)) {
        return;
      }
    if ((children == null) || (children.length == 0)) {
      return;
    }
    // Room for all children but one, so the update applies only when exactly one child is dropped.
    Item3[] kept = new Item3[children.length - 1];

    int count = 0;
    for (int j = 0; j < children.length; j++) {
      // Null children and the matching message are dropped; the load-more entry stays even when
      // its index matches.
      if ((children[j] == null) || ((children[j].getIndex().equals(index)) && (!children[j].getName().equals(Strings.getInstance().loadMoreKey))))
        continue;
      // If no child is skipped, kept is full before the last copy, and the group is left as it
      // was.
      if (count == kept.length) {
        return;
      }
      kept[(count++)] = children[j];
    }

    // Two or more dropped children leave kept short. For example, 3 children with 2 dropped give a
    // count of 1 out of 2, and the group is left unchanged.
    if (count < kept.length) {
      return;
    }
    group.setChildren(kept);

    contentPanel.markDirty();
  }

  /**
   * Repeats the static block's CalraRel call.
   */
  public static void staticClinitSuperClone()
  {
    CalraRel.classLoaded("ph");
  }

  public static void staticSuperCleaningRoutine()
  {
  }
}
