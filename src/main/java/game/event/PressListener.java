/*
 * Callback that a control runs with itself as the pressed source.
 */
package game.event;

public interface PressListener {
    void onPress(Touchable source);
}
