/*
 * Shows the fields of an Attachment as a form. On Submit it checks that every field has a value
 * and then builds the outgoing message. Free items are sent at once: through MainCanvas's message
 * dialog when online, or directly by Network otherwise. An item is free when it has no price label
 * or one of two free labels. Priced items first get a confirmation alert handled by
 * InviteCommandListener. Back and a finished free send both clear MainCanvas.linkForm.
 */
package unnamed;

import com.asao.ola.me.main.OlaMEMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

import calrarel.CalraRel;

public final class SubmitForm extends Form implements CommandListener {
   public Displayable returnDisplayable;
   Attachment selection;
   private String priceLabel;
   /**
    * True routes free sends through the message dialog; setSmsMode(false) sends them directly
    * instead.
    */
   private boolean online = true;
   
   public SubmitForm(String title, String ol, Attachment api, Displayable e) {
      super(title);
      returnDisplayable = e;
      priceLabel = ol;
      setItems(api);
      addCommand(new Command(Strings.getInstance().submitLabel, Command.ITEM, 0));
      addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 0));
      setCommandListener(this);
   }
   
   public final void setItems(Attachment api) {
      selection = api;
      // The form and each choice group are cleared first, so filling the form again with the same
      // Attachment does not duplicate items.
      deleteAll();
      for(int i = 0; i < api.getFields().length; i++) {
         FormField apifield = api.getFields()[i];
         if (apifield.getItem() instanceof ChoiceGroup) {
             ChoiceGroup choicegroup0 = (ChoiceGroup) apifield.getItem();
             choicegroup0.deleteAll();
             String sa[];
             if ((sa = apifield.getChoices()) != null) {
                for(int j = 0; j < sa.length; j++) {
                   choicegroup0.append(sa[j], null);
                }
             }
         }
         append(apifield.getItem());
      }
   }
      
   public final void commandAction(Command command, Displayable displayable) {
      // Preview Command
      if (CalraRel.previewCommandAction(this, command, displayable)) return;
      // Nothing is done until an Attachment has been set.
      if(selection == null) return;
      if(command.getLabel().equals(Strings.getInstance().backLabel)) {
         OlaMEMIDlet.display.setCurrent(returnDisplayable);
         ((Form) MainCanvas.linkForm).deleteAll();
         MainCanvas.linkForm = null;
         return;
      }
      for(int i = 0; i < selection.getFields().length; i++)
         if(selection.getFields()[i].getValue() == null || selection.getFields()[i].getValue().length() == 0) {
            Alert alert = new Alert(Strings.getInstance().emptyFieldMsg);
            OlaMEMIDlet.display.setCurrent(alert, this);
            return;
         }
      // The comparison ignores case: a null price label, or "Free", counts as free.
      if(priceLabel == null || 
         priceLabel != null && 
         (priceLabel.toLowerCase().equals("MIỄN PHÍ".toLowerCase()) || 
          priceLabel.toLowerCase().equals("FREE".toLowerCase()))) {
          // The message is the base text followed by each value after a space, so base "REG" with
          // values "a" and "b" gives "REG a b".
          String s = selection.getBaseText();
          if (selection.getFields() != null) {
              for(int j = 0; j < selection.getFields().length; j++) {
                 s = (new StringBuffer()).append(s).append(" ").append(selection.getFields()[j].getValue()).toString();
              }
          }
          if (online) {
             MainCanvas.showChatScreenPrompt();
             OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
             MainCanvas.showMessageDialog(s, selection.getTarget(), new ResetAction3(this));
          } else {
        	  Network.getInstance().sendMessage(new String[] {selection.getTarget()}, s, (short) 0);
              OlaMEMIDlet.display.setCurrent(MainCanvas.getInstance());
              MainCanvas.showSimpleMessage(Strings.getInstance().sentMessage);
          }
          ((Form) MainCanvas.linkForm).deleteAll();
          MainCanvas.linkForm = null;
      } else {
         // For a priced item, the alert shows the price and waits, with no timeout, for Submit or
         // Back.
         Alert alert0 = new Alert(Strings.getInstance().confirmTitle);
         alert0.setString((new StringBuffer()).append(Strings.getInstance().confirmPrefix).append(": ").append(priceLabel).append(". ").
               append(Strings.getInstance().confirmTitle).toString());
         alert0.setType(AlertType.CONFIRMATION);
         alert0.setTimeout(Alert.FOREVER);
         alert0.addCommand(new Command(Strings.getInstance().submitLabel, Command.OK, 1));
         alert0.addCommand(new Command(Strings.getInstance().backLabel, Command.BACK, 1));
         alert0.setCommandListener(new InviteCommandListener(this));
         OlaMEMIDlet.display.setCurrent(alert0);
      }
   }
   
   public final void setSmsMode(boolean online) {
	   this.online = online;
   }
   
   /**
    * Package access to the online flag.
    */
   static boolean isOnline(SubmitForm smsscreen) {
	   return smsscreen.online;
   }

   static {
      CalraRel.classLoaded("iw");
   }

   public static void staticClinitSuperClone() {
      CalraRel.classLoaded("iw");
   }

   public static void staticSuperCleaningRoutine() {
   }
}
