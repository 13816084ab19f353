/*
 * Builds a scrolling registration form. The constructor creates six centred MessageBars, a date
 * panel, a logo and a submit button, adds them as children in that order, then layoutItems stacks
 * them vertically. The scroll limit is then derived from the submit button's bottom edge. The
 * button and a menu item share one SaveAction2 instance. validateForm checks every text field and
 * then the username and password rules, stopping at the first failure with a notification and
 * focus on the offending field.
 */
package unnamed;

import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

/**
* Registration form with username, email, password and nickname fields.
*/
public final class RegisterScreen extends ScrollScreen
{

	static
	{
		CalraRel.classLoaded("nt");
	}
	
    public MessageBar usernameField;
    public MessageBar emailField;
    public MessageBar passwordField;
    /**
     * Private, and only read by validateForm to compare against the password.
     */
    private MessageBar confirmField;
    public MessageBar nicknameField;
    public MessageBar codeField;
    public DateFieldPanel titleLabel;
    private ImageItem logoImage;
    private int fieldWidth;
    private ActionButton submitButton;
    private Action submitAction;
    private MenuItem okItem;
    private MenuItem cancelItem;

    public RegisterScreen(Image i)
    {
        // The value 76 is also copied into every child's colorIndex below.
        menuHeight = 76;
        // Fields are five sixths of the width and centred. With width 240, fieldWidth is 200 and
        // the left edge is (240 - 200) / 2 = 20.
        fieldWidth = width * 5 / 6;
        usernameField = new MessageBar(Strings.getInstance().olaNickLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 0);
        usernameField.setHint(Strings.getInstance().atLeastSixText);
        usernameField.setMaxLength(20);
        usernameField.colorIndex = menuHeight;
        addChild(usernameField);
        emailField = new MessageBar(Strings.getInstance().phoneLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 0);
        emailField.setHint(Strings.getInstance().emailHint);
        emailField.setMaxLength(32);
        emailField.colorIndex = menuHeight;
        addChild(emailField);
        // The last constructor argument is 2 for both password fields, 1 for nickname and code,
        // and 0 for username and email.
        passwordField = new MessageBar(Strings.getInstance().passwordLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 2);
        passwordField.setHint(Strings.getInstance().atLeastSixText);
        passwordField.setMaxLength(32);
        passwordField.colorIndex = menuHeight;
        addChild(passwordField);
        confirmField = new MessageBar(Strings.getInstance().confirmPasswordLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 2);
        confirmField.setHint(Strings.getInstance().hintThird);
        confirmField.setMaxLength(32);
        confirmField.colorIndex = menuHeight;
        addChild(confirmField);
        nicknameField = new MessageBar(Strings.getInstance().nameLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 1);
        nicknameField.setHint(Strings.getInstance().nicknameHint);
        nicknameField.setMaxLength(14);
        nicknameField.colorIndex = menuHeight;
        addChild(nicknameField);
        titleLabel = new DateFieldPanel(Strings.getInstance().dateTitle, (width - fieldWidth) / 2, 0);
        // The logo is centred by its own width, so the image passed in must not be null.
        logoImage = new ImageItem(i, (width - i.getWidth()) / 2, 0);
        logoImage.colorIndex = menuHeight;
        ((Widget)titleLabel).colorIndex = menuHeight;
        addChild(logoImage);
        addChild(titleLabel);
        codeField = new MessageBar(Strings.getInstance().codeLabel, "", (width - fieldWidth) / 2, 0, fieldWidth, 1);
        codeField.setHint(Strings.getInstance().codeHint);
        codeField.setMaxLength(10);
        codeField.colorIndex = menuHeight;
        addChild(codeField);
        submitAction = new SaveAction2(this);
        // The button is 100 pixels wide, centred, and one text line plus 6 pixels tall.
        submitButton = new ActionButton(Strings.getInstance().submitLabel, submitAction, (width - 100) / 2, 0, 100, TextLayout.renderer.getHeight() + 6);
        submitButton.colorIndex = menuHeight;
        addChild(submitButton);
        // layoutItems must run before minOffset is computed, because minOffset reads
        // submitButton.y.
        layoutItems();
        // minOffset is the canvas height minus the button's bottom and two text lines. For
        // example, with canvas 320, button y 400, height 22 and lines of 16: 320 - (400 + 22 + 32)
        // = -134. It is static on ScrollScreen.
        ScrollScreen.minOffset = MainCanvas.canvasHeight - (submitButton.y + submitButton.height + 2 * TextLayout.renderer.getHeight());
        okItem = new MenuItem(Strings.getInstance().okLabel, new CloseAction2(this));
        // Shows the submit label and runs the same submitAction as the button.
        cancelItem = new MenuItem(Strings.getInstance().submitLabel, submitAction);
        addOpenListener(cancelItem);
        addOpenListener(okItem);
        usernameField.setFocused(true);
    }

    /**
     * Every y derives from scrollPos, so the whole form moves together when scrollPos changes.
     */
    protected final void layoutItems()
    {
        // Stack the items vertically, each below the previous one.
        usernameField.y = scrollPos + padding + topMargin;
        // Each text field sits padding plus two text lines plus 4 below the previous one. For
        // example, with padding 4 and a 16-pixel line: 4 + 32 + 4 = 40.
        emailField.y = usernameField.y + padding + 2 * TextLayout.renderer.getHeight() + 4;
        passwordField.y = emailField.y + padding + 2 * TextLayout.renderer.getHeight() + 4;
        confirmField.y = passwordField.y + padding + 2 * TextLayout.renderer.getHeight() + 4;
        nicknameField.y = confirmField.y + padding + 2 * TextLayout.renderer.getHeight() + 4;
        ((Widget)titleLabel).y = nicknameField.y + padding + 2 * TextLayout.renderer.getHeight() + 4;
        // The date panel is given only one text line plus 2 before the logo.
        logoImage.y = ((Widget)titleLabel).y + padding + TextLayout.renderer.getHeight() + 2;
        // The code field is placed below the logo by the image height plus two lines plus 4, with
        // no padding.
        codeField.y = logoImage.y + logoImage.image.getHeight() + 2 * TextLayout.renderer.getHeight() + 4;
        submitButton.y = codeField.y + padding + TextLayout.renderer.getHeight() + 1;
        // The scroll bar is refreshed only after all positions are final.
        updateScrollBar();
    }

    public final String getScreenName()
    {
        return "registerScreen";
    }

    public final void forwardKeyEvent(int i)
    {
        // Key codes -1 and -2 go to handleKey, and every other code goes to dispatchKey.
        if(i != -1 && i != -2)
        {
            dispatchKey(i);
            return;
        }
        handleKey(i);
    }

    /**
     * Returns true only if every check passes. Each failure pushes a notification with argument 5,
     * clears focus, focuses one field, invalidates the screen and returns false.
     */
    static boolean validateForm(RegisterScreen screen)
    {
        // Checks children in order, so the first MessageBar that is empty after trimming spaces
        // gets focus. For example, a nickname of only spaces fails here, and so does an empty code
        // field.
        for(int i = 0; i < screen.children.length; i++)
	    {
            if(screen.children[i] instanceof MessageBar)
	        {
                if(TextLayout.trimSpaces(((MessageBar)screen.children[i]).getText()).length() == 0)
		        {
                    MainCanvas.pushNotification(Strings.getInstance().emptyFieldMsg, 5);
                    screen.clearFocus();
                    screen.children[i].setFocused(true);
                    screen.invalidate();
                    return false;
                }
            }
        }

        // The username may contain none of these punctuation characters. For example, "bob@x"
        // fails on '@'.
        for(int i = 0; i < ",?!\"-()@/:*+<=>;$%&".length(); i++)
	    {
            if(screen.usernameField.getText().indexOf(",?!\"-()@/:*+<=>;$%&".charAt(i)) >= 0)
	        {
                MainCanvas.pushNotification(Strings.getInstance().invalidCharsMsg, 5);
                screen.clearFocus();
                screen.usernameField.setFocused(true);
                screen.invalidate();
                return false;
            }
        }

        // Runs after the empty check, so a username of only spaces is already caught above.
        if(screen.usernameField.getText().indexOf(" ") >= 0)
	    {
            MainCanvas.pushNotification(Strings.getInstance().spaceMsg, 5);
            screen.clearFocus();
            screen.usernameField.setFocused(true);
            screen.invalidate();
            return false;
        }
        // A leading or trailing underscore or dot is rejected. "_bob" and "bob." fail, while
        // "b_ob" passes.
        if(screen.usernameField.getText().startsWith("_") || screen.usernameField.getText().startsWith("."))
	    {
            MainCanvas.pushNotification(Strings.getInstance().invalidStartMsg, 5);
            screen.clearFocus();
            screen.usernameField.setFocused(true);
            screen.invalidate();
            return false;
        }
        if(screen.usernameField.getText().endsWith("_") || screen.usernameField.getText().endsWith("."))
	    {
            MainCanvas.pushNotification(Strings.getInstance().invalidEndMsg, 5);
            screen.clearFocus();
            screen.usernameField.setFocused(true);
            screen.invalidate();
            return false;
        }
        // A leading digit reuses the invalid-start message. For example, "9lives" fails.
        for(int i = 0; i < "0123456789".length(); i++)
	    {
            if(screen.usernameField.getText().startsWith(String.valueOf("0123456789".charAt(i))))
	        {
                MainCanvas.pushNotification(Strings.getInstance().invalidStartMsg, 5);
                screen.clearFocus();
                screen.usernameField.setFocused(true);
                screen.invalidate();
                return false;
            }
        }

        // Length is counted without trimming, so "a1b2c" fails and six characters pass.
        if(screen.passwordField.getText().length() < 6)
	    {
            MainCanvas.pushNotification(Strings.getInstance().shortPasswordMsg, 5);
            screen.clearFocus();
            screen.passwordField.setFocused(true);
            screen.invalidate();
            return false;
        }
        // The comparison is exact, and a mismatch focuses the password field rather than the
        // confirm field.
        if(!screen.passwordField.getText().equals(screen.confirmField.getText()))
	    {
            MainCanvas.pushNotification(Strings.getInstance().passwordMismatchMsg, 5);
            screen.clearFocus();
            screen.passwordField.setFocused(true);
            screen.invalidate();
            return false;
        }

	  return true;
    }

	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("nt");
	}

	public static void staticSuperCleaningRoutine()
	{
	}

}
