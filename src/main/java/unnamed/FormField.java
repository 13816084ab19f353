package unnamed;

import java.util.Date;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

/**
 * One input of a msg or sms link's form: the form item, and for choice items the texts shown and
 * the values sent.
 */
public final class FormField {
    private Item item;
    private String[] choices;
    private String[] values;

    public final void setItem(Item item) {
        this.item = item;
    }

    public final Item getItem() {
        return item;
    }

    public final void setChoices(String[] choices) {
        this.choices = choices;
    }

    public final String[] getChoices() {
        return choices;
    }

    public final void setValues(String[] values) {
        this.values = values;
    }

    /**
     * The value the user gave: a text field's text, the values of the selected choices (joined by
     * ","), or a date in milliseconds. Null when nothing is given.
     */
    public final String getValue() {
        if (item instanceof TextField) {
            return ((TextField) item).getString();
        }
        if (item instanceof ChoiceGroup) {
            ChoiceGroup group = (ChoiceGroup) item;
            String value = null;
            for (int i = 0; i < group.size(); i++) {
                if (group.isSelected(i)) {
                    String v = values != null && i < values.length ? values[i] : group.getString(i);
                    value = value == null ? v : new StringBuffer(value).append(",").append(v).toString();
                }
            }
            return value;
        }
        if (item instanceof DateField) {
            Date date = ((DateField) item).getDate();
            return date == null ? null : String.valueOf(date.getTime());
        }
        return null;
    }
}
