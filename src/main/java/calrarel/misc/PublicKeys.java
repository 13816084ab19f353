package calrarel.misc;

/** A canvas whose key events CalraRel hands back after seeing them. */
public interface PublicKeys {

    void __keyPressed(int keyCode);

    void __keyReleased(int keyCode);

    void __keyRepeated(int keyCode);
}
