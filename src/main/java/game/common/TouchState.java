/*
 * Holds shared touch constants and the static pointer id of the touch being dispatched, which is
 * -1 until a touch sets it.
 */
package game.common;

/**
 * The pointer of the touch being dispatched. A press takes hold of a control and a drag steers it
 * in the same state, so PRESSED and DRAGGING are one value.
 */
public final class TouchState {
    public static final int PRESSED = 1;
    public static final int DRAGGING = PRESSED;
    public static int currentPointer = -1;

    private TouchState() {
    }
}
