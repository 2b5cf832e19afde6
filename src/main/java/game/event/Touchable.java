/*
 * Each of the three touch handlers takes a point and returns a boolean, while getKey and getSource
 * identify the control to listeners.
 */
package game.event;

/**
 * A control that takes touches in design coordinates and reports itself to its listeners.
 */
public interface Touchable {
    String getKey();

    Touchable getSource();

    boolean onTouchDown(float x, float y);

    boolean onTouchMove(float x, float y);

    boolean onTouchUp(float x, float y);
}
