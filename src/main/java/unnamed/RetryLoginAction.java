/*
 * Action used as the yes choice of LoginAction's confirmation dialog; it closes the dialog and
 * logs in with the owner's current fields.
 */
package unnamed;

import calrarel.CalraRel;

final class RetryLoginAction implements Action {
    private LoginAction owner;
    private final short serverId;

    static
    {
        CalraRel.classLoaded("ee");
    }

    RetryLoginAction(LoginAction loginaction, short serverId)
    {
        owner = loginaction;
        this.serverId = serverId;
    }

    public final void execute()
    {
        MainCanvas.popDialog();
        // Calls the three-argument login with no mode; serverId is the s value that LoginAction
        // computed.
        Network.getInstance().login(owner.screen.userField.getText().toLowerCase(), owner.screen.passwordField.getText(), serverId);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("ee");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
