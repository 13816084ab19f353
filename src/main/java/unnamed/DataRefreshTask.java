package unnamed;

import calrarel.CalraRel;

final class DataRefreshTask
        implements Action {

    private SettingsScreen owner;

    DataRefreshTask(SettingsScreen screen) {
        this.owner = screen;
    }

    public final void execute() {
        Strings.getInstance();
        // The selected index itself is passed as the history limit, so option order in the
        // selector defines the limit values.
        Strings.setHistoryLimit(SettingsScreen.getHistoryToggle(this.owner).getSelectedIndex());
        MainCanvas.showSimpleMessage(Strings.getInstance().showListMenuAction);
    }

    static {
        CalraRel.classLoaded("ha");
    }

    public static void staticClinitSuperClone() {
        CalraRel.classLoaded("ha");
    }

    public static void staticSuperCleaningRoutine() {
    }
}
