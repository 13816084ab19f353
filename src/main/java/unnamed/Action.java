package unnamed;

/**
 * Something the user can trigger: a menu item, a button, a dialog choice or a control's listener.
 */
public interface Action {
	void execute();
}
