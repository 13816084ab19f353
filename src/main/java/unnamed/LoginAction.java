/*
 * Checks the user and password fields of a LoginScreen, shows a waiting state, decides whether a
 * fresh login is needed, then starts or confirms the login through Network. Afterwards it records
 * the chosen slot and stores or clears the remembered credentials in SettingsStore. mode 0 and
 * mode 1 select two sets of settings slots and two kinds of feedback: a dialog, or the screen's
 * own title and waiting flag. For mode 1 with an existing session, the login can be held behind a
 * yes/cancel dialog whose yes branch is a RetryLoginAction carrying the same s value.
 */
package unnamed;

import calrarel.CalraRel;

final class LoginAction implements Action {

    static
    {
        CalraRel.classLoaded("eg");
    }

    LoginAction(LoginScreen loginscreen, byte mode)
    {
        screen = loginscreen;
        this.mode = mode;
    }

    public final void execute()
    {
        short s;
        // The user field is checked before the password field, so only one notification shows, and
        // both checks return before any state changes.
        if (screen.userField.getText() == null || screen.userField.getText().length() <= 0) {
            MainCanvas.pushNotification(Strings.getInstance().userEmpty, 5);
            return;
        } else
        if (screen.passwordField.getText() == null || screen.passwordField.getText().length() <= 0) {
            MainCanvas.pushNotification(Strings.getInstance().passwordEmpty, 5);
            return;
        }
        if (mode == 0) {
            MainCanvas.showDialogMessage(Strings.getInstance().loggingIn);
            MainCanvas.dialog.autoFocus = false;
        } else {
            screen.title = Strings.getInstance().loggingIn;
            screen.setWaiting(true);
        }
        // s is 1 when remember-password is checked and 2 otherwise; it is passed to login and
        // saved below as the selected slot for this mode.
        if (!LoginScreen.getRememberPasswordBox(screen).checked)
            s = 2;
        else
            s = 1;
        if(mode==1) {
            // In mode 1 the lowercased user name becomes currentTitle, which the check below
            // compares with stored value 27.
            MainCanvas.currentTitle = screen.userField.getText().toLowerCase();
            
        }
        // needsRelogin becomes true if the stored user differs, if the timestamp at index 25 is
        // more than 259200000 ms old, or if either read throws (a null value or a non-numeric
        // timestamp); a timestamp exactly 259200000 ms old leaves it false.
        Settings2.needsRelogin = false;
        try
        { 
            if(!MainCanvas.currentTitle.equals(SettingsStore.values[27]))
                Settings2.needsRelogin = true;
            else
            // three days in milliseconds
            if(System.currentTimeMillis() - Long.parseLong(SettingsStore.values[25]) > 259200000L )
                Settings2.needsRelogin = true;
        }catch (Throwable th){
            Settings2.needsRelogin = true;
        }
        if((mode==1) && (Settings2.hasSession))
        {
            // Each time the confirmation dialog is shown, lastNotifyId is incremented and saved at
            // index 29; once the counter exceeds 3, login is sent directly without asking.
            if(MainCanvas.lastNotifyId > 3)
            {
                Network.getInstance().login(screen.userField.getText().toLowerCase(), screen.passwordField.getText(), s);
            }
            else
            {
                String labels[] = new String[2];
                labels[0] = Strings.getInstance().yesLabel;
                labels[1] = Strings.getInstance().cancelLabel;
                Action actions[] = new Action[2];
                actions[0] = new RetryLoginAction(this, s);
                actions[1] = new DisableAction(this);
                MainCanvas.showChoiceDialog(Strings.getInstance().confirmLoginMessage, labels, actions, 1);
                MainCanvas.lastNotifyId++;
                SettingsStore.values[29] = String.valueOf(MainCanvas.lastNotifyId);
                SettingsStore.getInstance().save();
            }
        }
        else
        {
            // If value 16 equals "1", English is selected; any other string selects vn, and a null
            // value would throw NullPointerException.
            if (SettingsStore.values[16].equals("1"))
                MainCanvas.language = "en";
            else
                MainCanvas.language = "vn";
            Network.getInstance().login(screen.userField.getText().toLowerCase(), screen.passwordField.getText(), s, mode);
        }
        // The slot is recorded even when the login was held behind the confirmation dialog.
        if (mode == 0)
            MainCanvas.selectedSlotOne = s;
        else
            MainCanvas.selectedSlotTwo = s;
        if(mode==0)
            MainCanvas.currentUser = screen.userField.getText().toLowerCase();
        String rememberUserFlag = "0";
        if (LoginScreen.getRememberUserBox(screen).checked)
            rememberUserFlag = "1";
        String s2 = "0";
        if (LoginScreen.getRememberPasswordBox(screen).checked)
            s2 = "1";
        // When remember-user is checked, the flags and the raw, not lowercased, user and password
        // go into indices 0 to 3 for mode 0, or into 4, 5, 6, 7 and 9 otherwise; when it is
        // unchecked, the same indices are blanked. rememberUserFlag is always "1" inside this
        // branch.
        if (LoginScreen.getRememberUserBox(screen).checked)
        {
           
            if (mode == 0) {
                SettingsStore.values[0] = rememberUserFlag;
                SettingsStore.values[3] = s2;
                SettingsStore.values[1] = screen.userField.getText();
                SettingsStore.values[2] = screen.passwordField.getText();
            } else
            {
                SettingsStore.values[9] = rememberUserFlag;
                SettingsStore.values[6] = s2;
                SettingsStore.values[4] = screen.userField.getText();
                SettingsStore.values[5] = screen.passwordField.getText();
                SettingsStore.values[7] = MainCanvas.currentUser;
            }
        }
        else
        if (mode == 0) {
            SettingsStore.values[0] = "0";
            SettingsStore.values[3] = "";
            SettingsStore.values[1] = "";
            SettingsStore.values[2] = "";
        } else {
            SettingsStore.values[9] = "0";
            SettingsStore.values[6] = "";
            SettingsStore.values[4] = "";
            SettingsStore.values[5] = "";
            SettingsStore.values[7] = "";
        }
        // Settings are saved on every path that passes validation, before any login result is
        // known.
        SettingsStore.getInstance().save();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("eg");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

    /**
     * Fixed at construction and compared with 0 and 1 throughout execute.
     */
    private final byte mode;
    /**
     * Package-visible so RetryLoginAction can read the user and password fields when it retries.
     */
    final LoginScreen screen;
}
