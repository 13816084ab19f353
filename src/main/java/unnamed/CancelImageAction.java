/*
 * Action that, when executed, passes the image name of the ImageViewScreen given at construction
 * to MainCanvas.openWapLink.
 */
package unnamed;

import calrarel.CalraRel;

final class CancelImageAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gj");
    }

    /**
     * The screen whose image name execute reads; set only by the constructor.
     */
    private ImageViewScreen owner;

    CancelImageAction(ImageViewScreen imageviewscreen)
    {
        owner = imageviewscreen;
    }

    public final void execute()
    {
        // Opens the owner's image name as a link.
        MainCanvas.openWapLink(ImageViewScreen.getImageName(owner));
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gj");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
