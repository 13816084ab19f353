/*
 * Action that sets MainCanvas.clipboardText to a marker built from a fixed prefix,
 * CaptureScreen.title2 and a closing "#".
 */
package unnamed;

import calrarel.CalraRel;

final class SetPrefixAction
    implements Action
{
    static 
    {
        CalraRel.classLoaded("gh");
    }

    SetPrefixAction(ImageViewScreen imageviewscreen)
    {
    }

    public final void execute()
    {
        // title2 is read at execute time; a null title is appended as "null".
        MainCanvas.clipboardText = (new StringBuffer("#\u001b")).append(CaptureScreen.title2).append("#").toString();
    }

    public static void staticClinitSuperClone()
    {
        CalraRel.classLoaded("gh");
    }

    public static void staticSuperCleaningRoutine()
    {
    }
}
