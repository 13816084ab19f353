/*
 * A null item array on the current chats screen's list shows a no-selection message. Otherwise a
 * two-choice dialog opens: the first label runs ShowSelectedAction and the second runs the canvas
 * default action. The owner passed in is not kept.
 */
package unnamed;

import calrarel.CalraRel;

final class ShowListAction implements Action {
   static {
      CalraRel.classLoaded("mx");
   }

   ShowListAction(MainMenuScreen2 owner) {
   }

   public final void execute() {
      Item3[] selected;
      if((selected = MainCanvas.curtChatsScreen.chatList.getItems()) == null) {
         MainCanvas.showSimpleMessage(Strings.getInstance().noSelectionText);
      } else {
         Action[] actions;
         (actions = new Action[2])[0] = new ShowSelectedAction(this);
         actions[1] = MainCanvas.defaultAction;
         MainCanvas.showChoiceDialog(Strings.getInstance().selectPrompt, new String[]{Strings.getInstance().openLabel, Strings.getInstance().closeText}, actions, 10);
      }

   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("mx");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
