/*
 * Visible list of open conversations, backed by its own ItemListScreen model. Additions and
 * removals go straight to the model's list and mark it dirty. ChatScreen keeps the matching
 * ChatContent objects alongside this list.
 */
package unnamed;

import calrarel.CalraRel;

public final class ChatListView extends ItemOwner {
   private ItemListScreen model = new ItemListScreen();

   static {
      CalraRel.classLoaded("kx");
   }

   static ItemListScreen getModel(ChatListView view) {
      return view.model;
   }

   public ChatListView(int x, int y, int width, int height) {
      super(0, 0, width, height);
      this.setModel(model);
      this.setText(Strings.getInstance().listHeader);
      this.setListener(new ResumeAction4(this));
   }

   public final void update() {
      super.update();
   }

   public final void addItem(Item3 item) {
      this.model.getList().addChild(item);
      this.model.markDirty();
   }

   public final void removeItem(Item3 item) {
      this.model.getList().removeChild(item);
      this.model.markDirty();
   }

   /**
    * Only the first provider-11 item whose roomId matches is removed. Every child is cast to
    * Contact, so the list must hold only contacts. Nothing happens when the model, the list or its
    * children are null.
    */
   public final void removeRoom(String roomId) {
      if(this.model != null && this.model.getList() != null && this.model.getList().getChildren() != null) {
         for(int i = 0; i < this.model.getList().getChildren().length; ++i) {
            if(((Contact)this.model.getList().getChildren()[i]).getProvider() == 11 && this.model.getList().getChildren()[i].roomId.equals(roomId)) {
               this.removeItem(this.model.getList().getChildren()[i]);
               return;
            }
         }

      }
   }

   public final boolean isEmpty() {
      return this.model.isEmpty();
   }

   /**
    * Whether some chat still carries the pending marker (any code other than -99).
    */
   public final boolean hasUnread() {
      return this.model.hasItems();
   }

   /**
    * An empty list yields null rather than an empty array, so callers must check for null.
    */
   public final Item3[] getItems() {
      return this.model.getList().getChildren() != null && this.model.getList().getChildren().length != 0 ? this.model.getList().getChildren() : null;
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("kx");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
