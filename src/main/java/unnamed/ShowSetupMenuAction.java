package unnamed;

import calrarel.CalraRel;

final class ShowSetupMenuAction implements Action {
    private LoginScreen setup;

    static
    {
        CalraRel.classLoaded("dw");
    }

    ShowSetupMenuAction(LoginScreen loginscreen)
    {
        setup = loginscreen;
    }

    public final void execute()
    {
        setup.reset();
        setup.addItem(LoginScreen.getLoginCancelButton(setup));
        setup.addItem(LoginScreen.exitButton);
        setup.addItem(MenuScreen.softKeyRight);
        setup.addItem(LoginScreen.registerButton);
        setup.addItem(LoginScreen.getSettingsButton(setup));
        setup.setLayout(13, -1);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dw");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
