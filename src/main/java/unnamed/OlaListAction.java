package unnamed;

/**
 * Action to show the OLA list screen.
 */
final class OlaListAction implements Action {

    /**
     * Constructs the action for the given game canvas.
     *
     * @param gameCanvas the parent game canvas
     */
    OlaListAction(ChessGameCanvas gameCanvas) {
    }

    public final void execute() {
        MainCanvas.tabs.selectTab("olaList");
        MainCanvas.pauseScreens();
    }
}
