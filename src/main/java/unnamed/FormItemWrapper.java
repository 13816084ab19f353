/*
 * Pairs a form Item with label and value arrays and turns the item's current input into one
 * string. Text fields give their trimmed text, choice groups give the values at the selected
 * positions, and date fields give milliseconds. Any result containing an inner space is wrapped in
 * double quotes. The values array must line up, index for index, with the group's choices.
 */
package unnamed;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import calrarel.CalraRel;

public final class FormItemWrapper {
	private Item		item;
	private String[]	labels;
	private String[]	values;

	static {
		CalraRel.classLoaded("ba");
	}

	public FormItemWrapper() {
	}

	public final Item getItem() {
		return item;
	}

	public final void setItem(Item i) {
		this.item = i;
	}

	public final String[] getLabels() {
		return labels;
	}

	public final void setLabels(String[] l) {
		this.labels = l;
	}

	public final void setValues(String[] v) {
		this.values = v;
	}

	public final String getValue() {
		if (item instanceof TextField) {
			String v = ((TextField) item).getString();
			if (v == null || v.length() < 0) return null;
			v = v.trim();
			// After trimming, a space cannot sit at index 0, so any remaining space triggers
			// quoting: "new york" becomes "\"new york\"".
			if (v.indexOf(" ") > 0) {
				v = new StringBuffer("\"").append(v).append("\"").toString();
			}
			return v;
		} else if (item instanceof IndexedChoiceGroup) {
			IndexedChoiceGroup cg = (IndexedChoiceGroup) item;
			String s = "";
			// The group is read as multi-select when its getIndex equals Choice.MULTIPLE.
			if (cg.getIndex() == Choice.MULTIPLE) {
				boolean[] mask = new boolean[((ChoiceGroup) cg).size()];
				((ChoiceGroup) cg).getSelectedFlags(mask);

				try {
					// Selected values are joined by single spaces in order. With flags at 0 and 2
					// and values {"a","b","c"}, this gives "a c", which is then quoted.
					for (int i = 0; i < mask.length; i++) {
						if (mask[i]) {
							if (s.length() > 0)
								s = new StringBuffer(String.valueOf(s)).append(" ").append(values[i]).toString();
							else
								s = values[i];
						}
					}
				} catch (Throwable e) {
				}
			} else {
				try {
					// With nothing selected (-1) or an index out of range, the exception is
					// swallowed and s stays "".
					s = values[((ChoiceGroup) cg).getSelectedIndex()];
				} catch (Throwable e) {
				}
			}

			if (s == null || s.length() < 0) return null;
			s = s.trim();
			if (s.indexOf(" ") > 0) {
				s = new StringBuffer("\"").append(s).append("\"").toString();
			}
			return s;
		} else if (item instanceof DateField) {
			DateField df = (DateField) item;
			if (df.getDate() == null) return null;
			return String.valueOf(df.getDate().getTime());
		} else

		{
			// Item types other than the three handled above give null.
			return null;
		}
	}

	public final String toString() {
		if (item == null) return "";
		String s = new StringBuffer("[Type] ").append(item.getClass().getName()).append(" [Label] ").append(
				item.getLabel()).toString();

		if (labels != null) {
			// values must be at least as long as labels.
			for (int i = 0; i < labels.length; i++) {
				s = new StringBuffer(String.valueOf(s)).append(" [Label] ").append(labels[i]).append(" [Value] ")
						.append(values[i]).toString();
			}

			return s;
		} else

		{
			return s;
		}
	}

	public static void staticClinitSuperClone() {
		CalraRel.classLoaded("ba");
	}
	public static void staticSuperCleaningRoutine() { }
}
