/*
 * Action that rebuilds the login screen's close listeners with five fixed buttons and opens its
 * secondary menu.
 */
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
        // Clearing first means each run starts from just these five listeners, added in this
        // order, before the menu opens with 13 and -1.
        setup.clearCloseListeners();
        setup.addCloseListener(LoginScreen.getLoginCancelButton(setup));
        setup.addCloseListener(LoginScreen.exitButton);
        setup.addCloseListener(MenuScreen.logoutCommand2);
        setup.addCloseListener(LoginScreen.registerButton);
        setup.addCloseListener(LoginScreen.getSettingsButton(setup));
        setup.openSecondaryMenu(13, -1);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("dw");
    }

    public static void staticSuperCleaningRoutine()
    {
    }

}
