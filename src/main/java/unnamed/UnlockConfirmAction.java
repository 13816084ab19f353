/*
 * execute resets two SettingsStore entries, saves them, closes all dialogs and shows the
 * saved-profile message. createFormItem maps numeric type codes to LCDUI form items.
 */
package unnamed;

import java.util.Date;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public class UnlockConfirmAction implements Action {

static {
    CalraRel.classLoaded("az");
}

UnlockConfirmAction(DeviceInfo owner)
{
}


public final void execute() {
    // Both entries are set before save, so they are stored together; the dialogs close before the
    // message is shown.
    SettingsStore.values[32] = "0";
    SettingsStore.values[31] = "";
    SettingsStore.getInstance().save();
    MainCanvas.closeAllDialogs();
    MainCanvas.showSimpleMessage(Strings.getInstance().profileSavedMessage);
  }

public UnlockConfirmAction() {}



  public static Item createFormItem(int itemType) {
    Item item = null;
    // Codes 1 to 3 give 150-character text fields with non-predictive, numeric or phone-number
    // constraints. Codes 4 to 6 give multiple, exclusive or popup choice groups. Codes 7 and 8
    // give date or date-time fields set to now. Code 10 gives an uneditable text field. Code 9 and
    // any other code return null.
    switch (itemType) {
      case 1:
        item = new TextField("", "", 150, TextField.NON_PREDICTIVE); break;
      case 2:
        item = new TextField("", "", 150, TextField.NUMERIC); break;
      case 3:
        item = new TextField("", "", 150, TextField.PHONENUMBER); break;
      case 4:
        item = new IndexedChoiceGroup("", Choice.MULTIPLE); break;
      case 5:
        item = new IndexedChoiceGroup("", Choice.EXCLUSIVE); break;
      case 6:
        item = new IndexedChoiceGroup("", Choice.POPUP); break;
      case 7:
        item = new DateField("", DateField.DATE); ((DateField)item).setDate(new Date(System.currentTimeMillis())); break;
      case 8:
        item = new DateField("", DateField.DATE_TIME); ((DateField)item).setDate(new Date(System.currentTimeMillis())); break;
      case 10:
        item = new TextField("", "", 150, TextField.UNEDITABLE); break;
    }
    return item;
  }

public static void staticClinitSuperClone() {
    CalraRel.classLoaded("az");
}

public static void staticSuperCleaningRoutine() {}
  
}
