/*
 * Scrollable settings form: a theme chooser header followed by seven option lists. Each list is
 * filled from runtime state (MainCanvas flags, TextLayout.mode, the active Strings class,
 * Settings2) and placed a margin below the one above it. Each list gets a listener built with this
 * screen, and layoutItems repeats the stacking from scrollPos when the view scrolls. saveSettings
 * writes SettingsStore slots 10 to 13, 15, 16, 24 and 37 and saves them. restoreSettings puts back
 * the size mode captured at construction and the header's theme index.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import calrarel.CalraRel;

public final class SettingsScreen extends ScrollScreen
{

	/**
	 * Vertical gap between rows, set to 10 in the constructor.
	 */
	private int margin;
	
	private ThemeChooserItem header;
	/**
	 * Despite the field names, this list holds the font choice; historyToggle holds the language,
	 * fontToggle the on-receive-media choice and notifyToggle the scroll effect.
	 */
	private ComponentList modeToggle;
	private ComponentList soundToggle;
	private ComponentList vibrateToggle;
	private ComponentList notifyToggle;
	private ComponentList historyToggle;
	private ComponentList fontToggle;
	private ComponentList sizeSelector;
	private MenuItem cancelButton;
	private MenuItem okButton;
	/**
	 * Snapshot of Settings2.sizeMode taken at construction, which restoreSettings writes back.
	 */
	private int sizeMode;
	
	static
	{
		CalraRel.classLoaded("bm");
	}
	
	public SettingsScreen()
	{
		margin = 10;
		sizeMode = Settings2.sizeMode;
		inputMode = 0;
		String[] label1 = {Strings.getInstance().onText, Strings.getInstance().offText};
		
		// The header sits at originX plus the margin and takes the initial focus.
		header = new ThemeChooserItem(originX + margin);
		addChild(header);
		header.setFocused(true);
		
		//////////Sound Option
		String[] label2 = {Strings.getInstance().onText, Strings.getInstance().offText};		
		soundToggle = new ComponentList(Strings.getInstance().soundSettingText, label2, 
								 10, 100);
		addChild(soundToggle);
		soundToggle.x = originX + 10;
		// The first row is placed below the header by its height, one measureRenderer count and
		// the margin. Each later row starts one margin below the bottom of the previous row.
		soundToggle.y = header.y + header.height + TextLayout.measureRenderer.getCount() + margin;
		soundToggle.layoutItems();
		
		// In the on/off lists index 0 is on and 1 is off, so a true flag selects 0.
		if (MainCanvas.soundEnabled)
			soundToggle.selectItem(0, false);
		else
			soundToggle.selectItem(1, false);
		
		soundToggle.listener = new SoundToggleAction(this);
		
		//////////Vibrate Option
		vibrateToggle = new ComponentList(Strings.getInstance().vibrateText, label1, 
								 10, 100);
		addChild(vibrateToggle);
		vibrateToggle.x = originX + 10;
		vibrateToggle.y = soundToggle.y + soundToggle.height + margin;
		vibrateToggle.layoutItems();
		
		if (MainCanvas.vibrateEnabled)
			vibrateToggle.selectItem(0, false);
		else
			vibrateToggle.selectItem(1, false);
		vibrateToggle.listener = new SoundFlagTask(this);

		
		//////////Font
		String[] label3 = {Strings.getInstance().olaFontText, Strings.getInstance().deviceFontText};		
		modeToggle = new ComponentList(Strings.getInstance().fontText, label3, 
				10, 80);		
		addChild(modeToggle);
		modeToggle.x = originX + 10;		
		modeToggle.y = vibrateToggle.y + vibrateToggle.height + margin;
		modeToggle.layoutItems();
		modeToggle.listener = new ShowScreenAction(this);
		
		// TextLayout.mode 2 maps to the device font at index 1, and any other mode maps to the Ola
		// font.
		if (TextLayout.mode == 2)
			modeToggle.selectItem(1, false);
		else
			modeToggle.selectItem(0, false);
		
		//////////Effect Option
		String[] label4 = {Strings.getInstance().onText, Strings.getInstance().offText};	
		notifyToggle = new ComponentList(Strings.getInstance().scrollEffectText, 
										 label4, 
										 10, 100);
		addChild(notifyToggle);
		notifyToggle.x = originX + 10;		
		notifyToggle.y = modeToggle.y + modeToggle.height + margin;
		notifyToggle.layoutItems();
		notifyToggle.listener = new OptionApplyTask(this);
		if (MainCanvas.showStatusIcons)
			notifyToggle.selectItem(0, false);
		else
			notifyToggle.selectItem(1, false);
		
		//////////Language
		String[] label5 = {Strings.getInstance().vietnameseText, Strings.getInstance().englishText};		
		historyToggle = new ComponentList(Strings.getInstance().languageText,
										  label5, 
										  10, 100);
		addChild(historyToggle);
		historyToggle.x = originX + 10;
		historyToggle.y = notifyToggle.y + notifyToggle.height + margin;
		historyToggle.layoutItems();
		historyToggle.listener = new DataRefreshTask(this);
		// Index 0, Vietnamese, is chosen only when the active Strings object is a StringsVi.
		if (Strings.getInstance() instanceof StringsVi)
			historyToggle.selectItem(0, false);
		else
			historyToggle.selectItem(1, false);		
		
		////////// Xem hinh anh tren mang
		String[] label6 = {Strings.getInstance().showNotificationText, Strings.getInstance().showInChatText};
		fontToggle = new ComponentList(Strings.getInstance().onReceiveMediaText, label6, 
				10, 100);		
		addChild(fontToggle);
		fontToggle.x = originX + 10;		
		fontToggle.y = historyToggle.y + historyToggle.height + margin;
		fontToggle.layoutItems();
		fontToggle.listener = new ScreenFlagTask(this);
		// A true smileysHidden selects index 0, showNotificationText.
		if (Settings2.smileysHidden)
			fontToggle.selectItem(0, false);
		else
			fontToggle.selectItem(1, false);
		// image quality level
		String[] label7 = { Strings.getInstance().defaultText,
				Strings.getInstance().switchToImage,
				Strings.getInstance().switchToVideo };
		sizeSelector = new ComponentList(Strings.getInstance().captureSizeText,
				label7, 10, 100);
		addChild(sizeSelector);
		sizeSelector.x = originX + 10;
		sizeSelector.y = fontToggle.y + fontToggle.height + margin;
		sizeSelector.layoutItems();
		sizeSelector.listener = new ModeUpdateTask(this);
		// sizeMode 0 and 1 select the matching index, and any other value, negatives included,
		// selects index 2.
		switch (Settings2.sizeMode) {
		case 0: {
			sizeSelector.selectItem(0, false);
			break;
		}
		case 1: {
			sizeSelector.selectItem(1, false);
			break;
		}
		default: {
			sizeSelector.selectItem(2, false);
			break;
		}
		}
		
		// Save runs GamePauseTask and cancel runs GameResumeTask, both built with this screen.
		okButton = new MenuItem(Strings.getInstance().saveLabel, new GamePauseTask(this));
		addOpenListener(okButton);
		cancelButton = new MenuItem(Strings.getInstance().cancelLabel, new GameResumeTask(this));
		addOpenListener(cancelButton);
		
		// Runs once all rows are placed.
		computeMinOffset();
	}
	
	/**
	 * Repeats the constructor's stacking, starting from scrollPos plus the margin, then updates
	 * the scroll bar; the row order must match the constructor's.
	 */
	protected void layoutItems()
	{
		header.y = scrollPos + margin;
		
		soundToggle.y = header.y + header.height + TextLayout.measureRenderer.getCount() + margin;
		soundToggle.layoutItems();
		
		vibrateToggle.y = soundToggle.y + soundToggle.height + margin;
		vibrateToggle.layoutItems();
		
		modeToggle.y = vibrateToggle.y + vibrateToggle.height + margin;
		modeToggle.layoutItems();
		
		notifyToggle.y = modeToggle.y + modeToggle.height + margin;
		notifyToggle.layoutItems();
		
		historyToggle.y = notifyToggle.y + notifyToggle.height + margin;
		historyToggle.layoutItems();		
		
		fontToggle.y = historyToggle.y + historyToggle.height + margin;
		fontToggle.layoutItems();		
		
		sizeSelector.y = fontToggle.y + fontToggle.height + margin;
		sizeSelector.layoutItems();
		
		updateScrollBar();
	}	

	protected void onRender(Graphics g)
	{
		super.onRender(g);
		g.setColor(0xffffff);
		g.fillRect(0, 0, width, height);
	}
	
	protected void renderContent(Graphics g)
	{
		// The frame height stops above the bottom bar: height minus BaseScreen.barHeight plus 1.
		MainCanvas.drawFrame(g, MainCanvas.gradientColors[10], originX, originY,
						width, height - BaseScreen.barHeight + 1);
	}
	
	public String getScreenName()
	{
		return "settingScreen";
	}
	
	protected void handleNavigationKey(int key)
	{
		// Only the first focused child is handled, and a key is ignored when no child has focus. A
		// focused ComponentList receives every key. Any other child moves focus on up and down and
		// passes on all other keys.
		int length = children.length;
		for (int i = 0; i < length; i++)
		{
			if (children[i].isFocused())
			{
				// -1 and -2 are the up and down key codes
				if (children[i] instanceof ComponentList || 
								(key != -1 && key != -2) )
					forwardKey(key);
				else if (key == -1)
					focusPrevious();
				else if (key == -2)
					focusNext();
				
				return;
			}
		}
	}
	
	protected void scrollVertical(int delta)
	{
		super.scrollVertical(delta);
	}
	
	/**
	 * Copies textSize into the header's themeIndex before storing it in slot 10, so a later
	 * restoreSettings sees no difference and leaves the palette alone.
	 */
	static void saveSettings(SettingsScreen settingScreen)
	{
		if (settingScreen.header != null)
			settingScreen.header.themeIndex = MainCanvas.textSize;
		
		SettingsStore.values[10] = String.valueOf(MainCanvas.textSize);
		
		// Font index 0 is stored as "1" and index 1 as "2", the same value TextLayout.mode uses
		// for the device font.
		if (settingScreen.modeToggle.getSelectedIndex() == 0)
			SettingsStore.values[11] = String.valueOf(1);
		else
			SettingsStore.values[11] = String.valueOf(2);
		
		// (index + 1) % 2 stores on (index 0) as "1" and off (index 1) as "0".
		SettingsStore.values[12] = String.valueOf((settingScreen.soundToggle.getSelectedIndex() + 1) % 2);		
		SettingsStore.values[13] = String.valueOf((settingScreen.vibrateToggle.getSelectedIndex() + 1) % 2);
		SettingsStore.values[15] = String.valueOf((settingScreen.notifyToggle.getSelectedIndex() + 1) % 2);
		// The language index is stored as is: 0 for Vietnamese and 1 for English.
		SettingsStore.values[16] = String.valueOf(settingScreen.historyToggle.getSelectedIndex());
		// Slots 24 and 37 are read from Settings2, not from the lists, so a list choice is saved
		// only if its listener has already copied it there. Slot 24 holds the inverse of
		// smileysHidden.
		if(Settings2.smileysHidden == false)
			SettingsStore.values[24] = "1";
		else
			SettingsStore.values[24] = "0";
		// A sizeMode outside 0 to 2 leaves slot 37 unchanged.
		if(Settings2.sizeMode == 0){
			SettingsStore.values[37] = "0";
		}else if (Settings2.sizeMode == 1) {
			SettingsStore.values[37] = "1";
		}else if (Settings2.sizeMode == 2) {
			SettingsStore.values[37] = "2";
		}

		SettingsStore.getInstance().save();
	}
	
	static void restoreSettings(SettingsScreen settingScreen)
	{	
		// Undoes size changes made while the screen was open, using the value captured at
		// construction.
		Settings2.sizeMode = settingScreen.sizeMode;
		// A differing header theme index becomes MainCanvas.textSize, and the matching palette
		// entry is applied.
		if (settingScreen.header.themeIndex != MainCanvas.textSize)
		{
			MainCanvas.textSize = settingScreen.header.themeIndex;
			MainCanvas.setPaletteColor(MainCanvas.palette[MainCanvas.textSize]);
		}
	}
	
	/**
	 * These static getters give other classes access to the private option lists.
	 */
	static ComponentList getSoundToggle(SettingsScreen settingScreen)
	{
		return settingScreen.soundToggle;
	}
	
	static ComponentList getVibrateToggle(SettingsScreen settingScreen)
	{
		return settingScreen.vibrateToggle;
	}
	
	static ComponentList getNotifyToggle(SettingsScreen settingScreen)
	{
		return settingScreen.notifyToggle;
	}
	
	static ComponentList getHistoryToggle(SettingsScreen settingScreen)
	{
		return settingScreen.historyToggle;
	}
	
	static ComponentList getFontToggle(SettingsScreen settingScreen)
	{
		return settingScreen.fontToggle;
	}
	
	static ComponentList getSizeSelector(SettingsScreen settingScreen)
	{
		return settingScreen.sizeSelector;
	}
	
	public static void staticClinitSuperClone()
	{
		CalraRel.classLoaded("bm");
	}
	
	public static void staticSuperCleaningRoutine()
	{
	}
}
