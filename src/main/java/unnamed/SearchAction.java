/*
 * Gathers candidate names from the groups listed in the owning menu screen and sends them to
 * Network.search, together with the text in MainCanvas.reserved2 and the screen's mode. It then
 * closes the dialog.
 */
package unnamed;

import calrarel.CalraRel;

final class SearchAction implements Action {
   /**
    * The menu screen is reached as owner.owner, through the ChoiceMenuAction that created this
    * action.
    */
   private ChoiceMenuAction owner;

   static {
      CalraRel.classLoaded("er");
   }

   SearchAction(ChoiceMenuAction owner) {
      this.owner = owner;
   }

   /**
    * Runs only with non-empty search text and groups present; the contact rows of an open group are passed over.
    */
   public final void execute() {
      if(MainCanvas.reserved2.getText() != null && MainCanvas.reserved2.getText().length() > 0 && 
         this.owner.owner.contentPanel.items != null && 
         this.owner.owner.contentPanel.items.length > 0) {
         EntryVector names = new EntryVector();

         // collect the names longer than three characters from every group
         for(int i = 0; i < this.owner.owner.contentPanel.items.length; ++i) {
            if(!(this.owner.owner.contentPanel.items[i] instanceof ChatGroup)) {
               continue;
            }
            ChatGroup group = (ChatGroup)this.owner.owner.contentPanel.items[i];
            if(group.getChildren() != null && group.getChildren().length > 0) {
               for(int j = 0; j < group.getChildren().length; ++j) {
                  // Only names of four or more characters are kept, so "Ann" is skipped and "Anna"
                  // is added.
                  if(group.getChildren()[j].getText().length() > 3) {
                     names.add(group.getChildren()[j].getText());
                  }
               }
            }
         }

         // Copies the collected names into a String array in collection order, group by group.
         String[] result = new String[names.size()];

         for(int i = 0; i < result.length; ++i) {
            result[i] = (String)names.get(i);
         }

         Network.getInstance().search(result, MainCanvas.reserved2.getText(), this.owner.owner.mode);
      }

      // Runs whether or not a search was sent, so Search with empty text just closes the dialog.
      MainCanvas.popDialog();
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("er");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
