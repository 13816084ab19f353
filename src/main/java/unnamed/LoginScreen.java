/*
 * Builds a login form in one of two modes. Mode 0 fills it from SettingsStore slots 1, 2, 0 and 3
 * with Ola labels. Mode 1 uses Yahoo labels and slots 4, 5, 9 and 6, and fills in name and
 * password only when MainCanvas.currentUser equals slot 7. The constructor places two text fields
 * and two checkboxes, wires menu items to actions that receive this screen, and records an anchor
 * position for each widget. setLoginMode sets the user label and loads the icon that onRender
 * draws above the user field, while the static accessors hand the private widgets to other
 * classes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import calrarel.CalraRel;

public final class LoginScreen extends BaseScreen
{
	public MessageBar userField;
	public MessageBar passwordField;
	/**
	 * 0 selects the Ola layout and 1 the Yahoo layout; the constructor sets it through
	 * setLoginMode.
	 */
	public byte loginMode;
	/**
	 * These four static items are shared by all instances, replaced by each constructor call and
	 * cleared by staticSuperCleaningRoutine.
	 */
	public static MenuItem registerButton;
	public static MenuItem exitButton;
	public static MenuItem olaSignupButton;
	public static MenuItem forgotButton;
	private MenuItem cancelButton;
	private MenuItem helpButton;
	private MenuItem loginButton;
	
	private CheckBox rememberUser;
	private CheckBox rememberPassword;
	
	private MenuItem settingsButton;	
	private MenuItem recoverButton;
	private MenuItem switchButton;
	
	/**
	 * Vertical shift, half of which is added to the top of the form; it is 18 for screenSizeMode
	 * 1, 32 for mode 0 and 0 otherwise.
	 */
	private int topOffset;
	private Image yahooIcon;
	
	static
	{
		CalraRel.classLoaded("bq");
	}
	
	public LoginScreen(byte mode)
	{
		loginMode = 0;
		topOffset = 0;
		title = Strings.getInstance().loggingIn;
		if (MainCanvas.screenSizeMode == 1)
			topOffset = 18;
		else if (MainCanvas.screenSizeMode == 0)
			topOffset = 32;

		// The same value is also copied into every widget's colorIndex below.
		menuHeight = 75;
		
		// The field width is seven-eighths of the canvas, capped at 200: a 240-pixel canvas gives
		// 210, capped to 200, and a 176-pixel canvas gives 154.
		int w = (7 * MainCanvas.canvasWidth) / 8;
		
		if (w > 200)
			w = 200;
		
		// Centers the stack vertically: canvas height minus six TextLayout.renderer counts and 27
		// pixels, halved, plus half of topOffset. For example, height 320, count 14 and offset 0
		// give (320 - 84 - 27) / 2 = 104.
		int h = (MainCanvas.canvasHeight - 6 * TextLayout.renderer.getCount() - 27) / 2 + topOffset / 2;
		// x0 centers the widgets in the screen's own width field, not in canvasWidth.
		int x0 = (width - w) / 2;

		// The x values given at construction, offset by whole canvas widths, are replaced later in
		// this constructor.
		if (mode == 0)
		{
			userField = new MessageBar(Strings.getInstance().olaNickLabel, SettingsStore.values[1],
					x0 + MainCanvas.canvasWidth, h, w, 0);
			userField.setHint(Strings.getInstance().enterAccountText + " Ola");
		}
		else
		{
			// Saved Yahoo credentials are shown only to the user stored in slot 7; any other user
			// gets empty fields.
			if (MainCanvas.currentUser.equals(SettingsStore.values[7]))
				userField = new MessageBar(Strings.getInstance().olaNickLabel, SettingsStore.values[4],
						x0 + MainCanvas.canvasWidth, h, w, 0);
			else
				userField = new MessageBar(Strings.getInstance().olaNickLabel, "",
					x0 + MainCanvas.canvasWidth, h, w, 0);
			userField.setHint(Strings.getInstance().enterAccountText + " Yahoo");
		}
		addChild(userField); 
		userField.colorIndex = menuHeight;
		userField.setFocused(true);
		
		if (mode == 0)
		{
			// The password field sits two renderer counts plus 15 pixels below the user field.
			passwordField = new MessageBar(Strings.getInstance().passwordLabel, SettingsStore.values[2],
						x0 + 2 * MainCanvas.canvasWidth, h + 2 * TextLayout.renderer.getCount() + 15, w, 2);
			passwordField.setHint(Strings.getInstance().enterPasswordText + " Ola");
		}
		else
		{
			if (MainCanvas.currentUser.equals(SettingsStore.values[7]))
				passwordField = new MessageBar(Strings.getInstance().passwordLabel, SettingsStore.values[5], x0 + 2 * MainCanvas.canvasWidth,
						h + 2 * TextLayout.renderer.getCount() + 15, w, 2);
			else
				passwordField = new MessageBar(Strings.getInstance().passwordLabel, "", x0 + 2 * MainCanvas.canvasWidth,
						h + 2 * TextLayout.renderer.getCount() + 15, w, 2);
			passwordField.setHint(Strings.getInstance().enterPasswordText + " Yahoo");
		}
		
		passwordField.colorIndex = menuHeight;
		addChild(passwordField);
		
		// rememberUser carries rememberPasswordText as its label and rememberPassword carries
		// hiddenLoginText.
		rememberUser = new CheckBox(Strings.getInstance().rememberPasswordText);
		rememberPassword = new CheckBox(Strings.getInstance().hiddenLoginText);
		
		rememberUser.x = x0 + 3 * MainCanvas.canvasWidth;
		rememberUser.y = h + 4 * TextLayout.renderer.getCount() + 20;
		
		if (mode == 0)
		{
			// Any stored value other than "0" checks the box.
			if (SettingsStore.values[0].equals("0"))
				rememberUser.checked = false;
			else
				rememberUser.checked = true;
		}
		else
		{
			if (SettingsStore.values[9].equals("0"))
				rememberUser.checked = false;
			else
				rememberUser.checked = true;			
		}
		
		rememberUser.colorIndex = menuHeight;
		
		rememberPassword.x = x0 + 4 * MainCanvas.canvasWidth;
		rememberPassword.y = h + 5 * TextLayout.renderer.getCount() + 27;
		
		if (mode == 0)
		{
			// Only the exact value "1" checks this box, and in mode 1 the current user must also
			// match slot 7.
			if (SettingsStore.values[3].equals("1"))
				rememberPassword.checked = true;
			else
				rememberPassword.checked = false;
		}
		else
		{
			if (SettingsStore.values[6].equals("1") && MainCanvas.currentUser.equals(SettingsStore.values[7]))
				rememberPassword.checked = true;
			else
				rememberPassword.checked = false;			
		}
		rememberPassword.colorIndex = menuHeight;
		
		addChild(rememberUser);
		addChild(rememberPassword);
		
		// This must come after userField exists, because it relabels that field.
		setLoginMode(mode);
		
		loginButton = new MenuItem(Strings.getInstance().loginText,
				new LoginAction(this, mode));
		addOpenListener(loginButton);
		
		// In mode 1 helpButton, switchButton, recoverButton and cancelButton stay null, so
		// getLoginCancelButton returns null for that mode.
		if (mode == 0)
		{
			helpButton = new MenuItem(Strings.getInstance().registerText,
				new ResumeAction(this));
			addOpenListener(helpButton); 
		}
		
		if (mode == 0)
		{
			// olaSignupButton and forgotButton are created here but not added with
			// addOpenListener.
			olaSignupButton = new MenuItem(Strings.getInstance().sendMeText,
					new MenuOpenAction(this));
			forgotButton = new MenuItem(Strings.getInstance().verifyNickText,
					new XtMenuAction(this));
			
			switchButton = new MenuItem(Strings.getInstance().operationText, new ConfigureBoardAction(this));
			// The item is added in a disabled state, as is recoverButton below.
			switchButton.enabled = false;
			addOpenListener(switchButton);
		}
		
		if (mode == 0)
		cancelButton = new MenuItem(Strings.getInstance().forgotPasswordText,
				new ChoiceMenuAction2(this));
		
		// exitButton, registerButton and settingsButton are built in both modes but are not added
		// here.
		exitButton = new MenuItem(Strings.getInstance().giftOlaText,
				new ConfirmMenuAction(this));
		registerButton = new MenuItem(Strings.getInstance().settingsText,
				new OpenPanelAction(this));
		
    	settingsButton = new MenuItem(Strings.getInstance().olaInfoText, new ShowDataAction(this));	
    	
    	if (mode == 0)
    	{
    		recoverButton = new MenuItem(Strings.getInstance().featuresText, new ShowSetupMenuAction(this));
    		recoverButton.enabled = false;
    		addOpenListener(recoverButton); 
    	}
		
		// The exit item is always added last and receives the mode.
		addOpenListener(new MenuItem(Strings.getInstance().exitLabel,
				new ExitAppAction(this, mode)));
				
		// The final x positions start userField and rememberPassword two canvas widths right of
		// their anchor, and passwordField and rememberUser two canvas widths left. The anchors are
		// x0 (x0 + 4 for the checkboxes) at each widget's current y.
		userField.x = x0 + 2 * MainCanvas.canvasWidth;	
		userField.anchorX = x0;
		userField.anchorY = userField.y;
		
		passwordField.x = x0 - 2 * MainCanvas.canvasWidth;
		passwordField.anchorX = x0;
		passwordField.anchorY = passwordField.y;
		
		rememberPassword.x = x0 + 2 * MainCanvas.canvasWidth;
		rememberPassword.anchorX = x0 + 4;
		rememberPassword.anchorY = rememberPassword.y;
		
		rememberUser.x = x0 - 2 * MainCanvas.canvasWidth;
		rememberUser.anchorX = x0 + 4;
		rememberUser.anchorY = rememberUser.y;
		
		userField.pinned = true;
		passwordField.pinned = true;
		rememberPassword.pinned = true;
		rememberUser.pinned = true;
		
		// In the Yahoo mode the widgets start at their anchors rather than offset from them.
		if (loginMode == 1)
		{
			userField.x = x0;
			passwordField.x = x0;
			rememberPassword.x = x0 + 4;
			rememberUser.x = x0 + 4;
		}
	}
	
	public void dispose()
	{
		// Drops the icon reference before the base class disposes the screen.
		yahooIcon = null;
		super.dispose();
	}
	
	private void setLoginMode(byte mode)
	{
		loginMode = mode;
		
		// The icon is loaded at most once per instance, and a failed load leaves it null. A call
		// in mode 1 after the icon is loaded takes the else branch and sets the Ola label.
		if (loginMode == 1 && yahooIcon == null)
		{
			userField.setLabel(Strings.getInstance().yahooNickLabel);
			
			try
			{
				yahooIcon = MainCanvas.loadImage("yahooicon");
			}
			catch (Throwable e) {}
		}
		else
			userField.setLabel(Strings.getInstance().olaNickLabel);
	}
	
	protected void onRender(Graphics g)
	{
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
		
		// The icon is centered horizontally, with its top 14 pixels plus both renderer counts
		// above the user field; nothing is drawn for screenSizeMode 2.
		if (loginMode == 1 && MainCanvas.screenSizeMode != 2)
			g.drawImage(yahooIcon, originX + width / 2, userField.y - 14
					- (TextLayout.measureRenderer.getCount() + TextLayout.renderer.getCount()),
					Graphics.HCENTER | Graphics.TOP);
	}
	
	public void activate()
	{
		super.activate();
		// In mode 1 with a non-empty user name, showing the screen drops focus and ticks the
		// second checkbox.
		if (loginMode == 1 && userField.getText().length() > 0)
		{
			clearFocus();
			rememberPassword.checked = true;
		}
	}
	
	/**
	 * These static accessors return the private widgets to other classes in the package.
	 */
	static CheckBox getRememberUserBox(LoginScreen screen)
	{
		return screen.rememberUser;
	}
	
	static CheckBox getRememberPasswordBox(LoginScreen screen)
	{
		return screen.rememberPassword;
	}
	
	static MenuItem getLoginCancelButton(LoginScreen screen)
	{
		return screen.cancelButton;
	}
	
	static MenuItem getSettingsButton(LoginScreen screen)
	{
		return screen.settingsButton;
	}
	
	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bq");
	}
	
	/**
	 * Clears the static references to the four shared menu items; the next constructor call
	 * creates them again.
	 */
	public static void staticSuperCleaningRoutine()
	{
		registerButton = null;
		exitButton = null;
		olaSignupButton = null;
		forgotButton = null;
	}
}
