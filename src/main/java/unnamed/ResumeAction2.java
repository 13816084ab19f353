/*
 * Action that resumes MainCanvas screens, then pushes the resume text as a notification with 3 as
 * its second argument.
 */
package unnamed;

import calrarel.CalraRel;

final class ResumeAction2
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gb");
    }

    /**
     * The screen argument is not kept.
     */
    ResumeAction2(MenuScreen menuscreen)
    {
    }

    public final void execute()
    {
        MainCanvas.resumeScreens();
        MainCanvas.pushNotification(Strings.getInstance().resumeText, 3);
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gb");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
