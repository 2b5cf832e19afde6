/*
 * Callback that a control runs with itself as the released source.
 */
package game.event;

public interface ReleaseListener {
    void onRelease(Touchable source);
}
