/*
 * Keeps the set of open conversations. chatList shows them, and chatItems holds one ChatContent
 * per conversation, matched by contact, by provider with name or id, or by confId. Incoming events
 * go to the matching ChatContent. When the chat window is not showing that conversation, the
 * contact's errorCode becomes -1, MainCanvas.bounceTicks becomes 1 and the list is marked dirty;
 * otherwise the event is only logged. Closing a conversation notifies the server, removes the chat
 * window tab if it was showing it, and sets errorCode to -99. Every search walks chatItems from
 * the end, so later entries win.
 */
package unnamed;

import calrarel.CalraRel;

public class ChatScreen extends BaseScreen {
   public ChatListView chatList;
   /**
    * Runs parallel to chatList: each ChatContent here wraps a contact that is also an item of
    * chatList's model. showEntry, startChat and the remove methods update both lists.
    */
   private EntryVector chatItems = new EntryVector();
   private MenuItem openCommand;
   private MenuItem roomCommand;
   private MenuItem newChatCommand;
   // cached Class objects used as log tags
   private static Class chatScreenClass;
   /**
    * Tag for room-lookup logs; it is resolved from unnamed.HomeMenu, not from this class.
    */
   private static Class roomScreenClass;

   static {
      CalraRel.classLoaded("kw");
   }

   public ChatScreen() {
      this.inputMode = 1;
      this.chatList = new ChatListView(0, 0, MainCanvas.canvasWidth, MainCanvas.canvasHeight);
      this.chatList.setText(Strings.getInstance().chatListTitle);
      this.addChild(this.chatList);
      this.chatList.setFocused(true);
      this.openCommand = new MenuItem(Strings.getInstance().closeText, new ListRefreshAction2(this));
      this.roomCommand = new MenuItem(Strings.getInstance().closeAllText, new ResetSettingsAction(this));
      this.newChatCommand = new MenuItem(Strings.getInstance().chatWithLabel, new ClearOlaListAction(this));
   }

   protected final void openPrimaryMenu(int x, int y) {
      // Menu entries are rebuilt on every open. With at least one chat they are the closeText and
      // closeAllText entries; with none, only the chatWithLabel entry.
      this.clearOpenListeners();
      if(((ItemListScreen)this.chatList.getModel()).getList().getChildren() != null && ((ItemListScreen)this.chatList.getModel()).getList().getChildren().length != 0) {
         this.addOpenListener(this.openCommand);
         this.addOpenListener(this.roomCommand);
      } else {
         this.addOpenListener(this.newChatCommand);
      }

      super.openPrimaryMenu(x, y);
   }

   private void resetBounce() {
      // bounceTicks is cleared only while the list still holds chats; an empty list leaves it
      // unchanged.
      if(MainCanvas.bounceTicks > 0 && !this.chatList.isEmpty()) {
         MainCanvas.bounceTicks = 0;
      }

   }

   public final void showEntry(Item3 item, boolean show) {
      // An item already in the model is not added twice, so repeated calls only decide whether the
      // chat is shown.
      if(!((ItemListScreen)this.chatList.getModel()).containsItem((Contact)item)) {
         this.chatList.addItem(item);
         ChatContent chat = new ChatContent((Contact)item, true);
         this.chatItems.add(chat);
         // Provider-0 contacts get a status request as soon as their chat is created.
         if(chat.contact.getProvider() == 0) {
            Network.getInstance().sendStatusRequest(chat.contact.getId(), chat.contact.getProvider());
         }
      }

      if(show) {
         // When show is true, the newest ChatContent whose contact equals item opens in the chat
         // window. This needs MainCanvas.chatWindowScreen to be non-null.
         for(int i = this.chatItems.size() - 1; i >= 0; --i) {
            ChatContent chat;
            if((chat = (ChatContent)this.chatItems.get(i)).contact.equals(item)) {
               MainCanvas.chatWindowScreen.showChat(chat);
               return;
            }
         }
      }

   }

   public final void receiveChatMessage(ChatMessage message, short provider) {
      Contact contact;
      // Provider-0 senders are looked up in olaList; any other provider uses yahooList.
      if(provider == 0) {
         contact = (Contact)MainCanvas.olaList.getContactList().findAlias(message.getName());
      } else {
         contact = (Contact)MainCanvas.yahooList.getContactList().findAlias(message.getName());
      }

      // An unknown sender gets a placeholder contact whose name, alias and id are all the sender
      // name, with deviceType -11.
      if(contact == null) {
         contact = new Contact();
         contact.setDisplayName(message.getName());
         contact.setText(message.getName());
         contact.setAlias(message.getName());
         contact.setId(message.getName());
         contact.setDeviceType(-11);
         contact.setProvider(provider);
      }

      // The contact goes to BuddyListScreen.showEntry with show false before the search. If no
      // ChatContent matches both provider and name, the message is not stored here.
      BuddyListScreen.showEntry(contact, false);

      for(int i = this.chatItems.size() - 1; i >= 0; --i) {
         ChatContent chat;
         if((chat = (ChatContent)this.chatItems.get(i)).contact.getProvider() == provider && chat.contact.getName().equals(message.getName())) {
            // The timestamp is refreshed even when addMessage returns null.
            chat.setTimestamp(System.currentTimeMillis());
            ChatTextItem textItem;
            if((textItem = chat.addMessage(message.getMessage(), 1, message.getName())) != null) {
               textItem.setText(message.getTime());
               // The line's entries take the message's media (open the photo, play the sound); the
               // links an Ola message carries (Yahoo's are its text links) are offered, priced ones asked first.
               textItem.setLinks(TextUtil.buildActions(null, MainCanvas.currentUser, message.getMessage(), message.getMediaId(), 0L, false));
               // highlight keeps the message only for provider 0 with attachments; otherwise it is
               // reset to null.
               textItem.highlight = provider == 0 && message.getAttachments() != null ? message : null;
            }

            // With no chat window, the marker is set only when errorCode is not already -1, so a
            // second message does not restart bounceTicks.
            if(MainCanvas.chatWindowScreen == null) {
               if(chat.contact.errorCode != -1) {
                  chat.contact.errorCode = -1;
                  MainCanvas.bounceTicks = 1;
                  this.chatList.getModel().markDirty();
               }

               return;
            }

            // The conversation on screen must match on both name and provider; in that case the
            // marker is skipped and the event is only logged.
            if(MainCanvas.chatWindowScreen.active && chat.contact.getName().equals(MainCanvas.chatWindowScreen.currentContact.getName()) && chat.contact.getProvider() == MainCanvas.chatWindowScreen.currentContact.getProvider()) {
               // The tag class is resolved once by name and cached in the static field.
               // staticSuperCleaningRoutine clears that cache.
               Class logClass = chatScreenClass;
               if(logClass == null) {
                  try {
                     logClass = Class.forName("unnamed.ChatScreen");
                  } catch (ClassNotFoundException e) {
                     throw new NoClassDefFoundError(e.getMessage());
                  }

                  chatScreenClass = logClass;
               }

               LogForm.logMessage(logClass, "Khong hien thi icon co tin nhan moi");
               return;
            }

            // When the window shows another conversation, the same rule applies: the marker is set
            // only once.
            if(chat.contact.errorCode != -1) {
               chat.contact.errorCode = -1;
               MainCanvas.bounceTicks = 1;
               this.chatList.getModel().markDirty();
            }

            return;
         }
      }

   }

   public final void appendMessage(String sender, long confId, String text) {
      for(int i = this.chatItems.size() - 1; i >= 0; --i) {
         ChatContent chat;
         // Chats are matched by confId alone and the text is stored with status 2. Unlike
         // receiveChatMessage, the marker is set again even when errorCode is already -1.
         if((chat = (ChatContent)this.chatItems.get(i)).contact.confId == confId) {
            chat.addMessage(text, 2, sender);
            if(MainCanvas.chatWindowScreen != null && MainCanvas.chatWindowScreen.active && chat.contact.getName().equals(MainCanvas.chatWindowScreen.currentContact.getName()) && chat.contact.getProvider() == MainCanvas.chatWindowScreen.currentContact.getProvider()) {
               Class logClass = chatScreenClass;
               if(logClass == null) {
                  try {
                     logClass = Class.forName("unnamed.ChatScreen");
                  } catch (ClassNotFoundException e) {
                     throw new NoClassDefFoundError(e.getMessage());
                  }

                  chatScreenClass = logClass;
               }

               LogForm.logMessage(logClass, "Khong hien thi icon co tin nhan moi");
               return;
            }

            chat.contact.errorCode = -1;
            MainCanvas.bounceTicks = 1;
            this.chatList.getModel().markDirty();
            return;
         }
      }

   }

   public final void appendRoomMessage(long roomId, String sender, String text) {
      ServerInfo room;
      // An unknown room is only logged and the message is dropped.
      if((room = MainCanvas.publicRoom.findRoom(roomId)) == null) {
         Class logClass = roomScreenClass;
         if(logClass == null) {
            try {
               logClass = Class.forName("unnamed.HomeMenu");
            } catch (ClassNotFoundException e) {
               throw new NoClassDefFoundError(e.getMessage());
            }

            roomScreenClass = logClass;
         }

         LogForm.logMessage(logClass, "Khong tim thay room nao tuong ung");
         return;
      } else {
         Contact roomContact = new Contact();
         roomContact.setText(room.getName2());
         roomContact.setDisplayName(room.getName2());
         roomContact.setAlias(new StringBuffer(String.valueOf(Strings.getInstance().roomLabel)).append(" ").append(room.getName2()).toString());
         roomContact.setProvider((short)11);
      }

      // Room chats are provider-11 contacts whose name equals the room's getName2(). When none is
      // open, the message is dropped.
      for(int i = this.chatItems.size() - 1; i >= 0; --i) {
         ChatContent chat;
         if((chat = (ChatContent)this.chatItems.get(i)).contact.getProvider() == 11 && chat.contact.getName().equals(room.getName2())) {
            chat.addMessage(text, 2, sender);
            if(MainCanvas.chatWindowScreen != null && MainCanvas.chatWindowScreen.active && chat.contact.getName().equals(MainCanvas.chatWindowScreen.currentContact.getName()) && chat.contact.getProvider() == MainCanvas.chatWindowScreen.currentContact.getProvider()) {
               Class logClass = chatScreenClass;
               if(logClass == null) {
                  try {
                     logClass = Class.forName("unnamed.ChatScreen");
                  } catch (ClassNotFoundException e) {
                     throw new NoClassDefFoundError(e.getMessage());
                  }

                  chatScreenClass = logClass;
               }

               LogForm.logMessage(logClass, "Khong hien thi icon co tin nhan moi");
               return;
            }

            chat.contact.errorCode = -1;
            MainCanvas.bounceTicks = 1;
            this.chatList.getModel().markDirty();
            return;
         }
      }

   }

   public final void startChat(String id, long confId, String text) {
      // guestChatCount numbers guest chats in order, so the third call labels the contact as
      // guestPrefix followed by 3. The display name is "c: " plus the id.
      MainCanvas.guestChatCount += 1;
      Contact contact = new Contact();
      contact.setDisplayName(new StringBuffer("c: ").append(id).toString());
      contact.setText(new StringBuffer(String.valueOf(Strings.getInstance().guestPrefix)).append(" ").append(MainCanvas.guestChatCount).toString());
      contact.setAlias(new StringBuffer(String.valueOf(Strings.getInstance().guestPrefix)).append(" ").append(MainCanvas.guestChatCount).toString());
      contact.setId(id);
      contact.setDeviceType(-10);
      contact.confId = confId;
      // The chat window is shown first, and MainCanvas.chatWindowScreen is used at the end of this
      // method, so it must exist by then.
      MainCanvas.showChatWindow();
      this.chatList.addItem(contact);
      ChatContent chat = new ChatContent(contact, true);
      // The opening text is stored with status 5 and an empty sender.
      chat.addMessage(text, 5, "");
      this.chatItems.add(chat);
      MainCanvas.chatWindowScreen.showChat(chat);
      MainCanvas.closeDialog();
   }

   public final void notifyNewChat(String id, long confId, short provider) {
      // A confId that already has a chat only shows alreadyOpenNotice. Otherwise a new chat opens
      // whose first line is newChatPrefix, a space and the id.
      for(int i = this.chatItems.size() - 1; i >= 0; --i) {
         ChatContent chat;
         if((chat = (ChatContent)this.chatItems.get(i)).contact.confId == confId) {
            MainCanvas.showSimpleMessage(Strings.getInstance().alreadyOpenNotice);
            return;
         }
      }

      this.startChat(id, confId, new StringBuffer(String.valueOf(Strings.getInstance().newChatPrefix)).append(" ").append(id).toString());
   }

   public final void updateMessageStatus(long confId, String text, int status, String sender) {
      for(int i = this.chatItems.size() - 1; i >= 0; --i) {
         ChatContent chat;
         // Adds the text, with the caller's status, to the newest chat with this confId; an
         // unknown confId is ignored.
         if((chat = (ChatContent)this.chatItems.get(i)).contact.confId == confId) {
            chat.addMessage(text, status, sender);
            return;
         }
      }

   }

   public final void removeChat(Contact contact) {
      // Nothing is sent or removed when no chats are open.
      if(this.chatItems != null && this.chatItems.size() != 0) {
         // The server is told before the local lookup. A non-zero confId closes that conference;
         // otherwise a provider-11 contact closes its room by parsing roomId as a long.
         if(contact.confId != 0L) {
            Network.getInstance().sendClose(contact.confId, contact.getProvider());
         } else if(contact.getProvider() == 11) {
            Network.getInstance().sendCloseRoom(Long.parseLong(contact.roomId), (short)0);
         }

         for(int i = this.chatItems.size() - 1; i >= 0; --i) {
            Contact current;
            if((current = ((ChatContent)this.chatItems.get(i)).contact).equals(contact)) {
               // If the chat window shows this contact, its tab is removed and the reference
               // cleared. On any match the curtChats tab is then selected.
               if(MainCanvas.chatWindowScreen != null && MainCanvas.chatWindowScreen.currentContact.equals(current)) {
                  MainCanvas.tabs.removeTab("chatWindow");
                  MainCanvas.chatWindowScreen = null;
               }

               MainCanvas.tabs.selectTab("curtChats");
               ChatContent chat;
               if((chat = (ChatContent)this.chatItems.get(i)).owner != null) {
                  chat.owner = null;
               }

               this.chatItems.removeAt(i);
               // Removals leave -99 on errorCode, while new messages set it to -1.
               contact.errorCode = -99;
               this.chatList.removeItem(contact);
               return;
            }
         }

      }
   }

   public final void removeChatsOfType(short provider) {
      if(this.chatItems != null && this.chatItems.size() != 0) {
         // Walking backwards keeps removeAt from shifting entries not yet visited, so every chat
         // of the provider is removed in one pass.
         for(int i = this.chatItems.size() - 1; i >= 0; --i) {
            Contact contact;
            Item3 item = contact = ((ChatContent)this.chatItems.get(i)).contact;
            if(contact.getProvider() == provider) {
               if(MainCanvas.chatWindowScreen != null && MainCanvas.chatWindowScreen.currentContact.equals(item)) {
                  MainCanvas.tabs.removeTab("chatWindow");
                  MainCanvas.chatWindowScreen = null;
               }

               ChatContent chat;
               if((chat = (ChatContent)this.chatItems.get(i)).owner != null) {
                  chat.owner = null;
               }

               this.chatItems.removeAt(i);
               item.errorCode = -99;
               this.chatList.removeItem(item);
            }
         }

         this.resetBounce();
         if(provider == 1) {
            MainCanvas.skipRedraw = false;
         }

      }
   }

   public final ChatContent findChat(String id, short provider) {
      // Returns the newest chat matching both provider and id, or null when none matches or the
      // list is empty.
      if(this.chatItems != null && this.chatItems.size() != 0) {
         for(int i = this.chatItems.size() - 1; i >= 0; --i) {
            Contact contact;
            if((contact = ((ChatContent)this.chatItems.get(i)).contact).getProvider() == provider && contact.getId().equals(id)) {
               return (ChatContent)this.chatItems.get(i);
            }
         }

         return null;
      } else {
         return null;
      }
   }

   /**
    * Package-level entry point to the private resetBounce, for other classes.
    */
   static void clearNewMessageFlagOf(ChatScreen screen) {
      screen.resetBounce();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kw");
   }

   /**
    * Clears the cached tag classes, so the next log call looks them up again.
    */
   public static void staticSuperCleaningRoutine() {
      chatScreenClass = null;
      roomScreenClass = null;
   }
}
