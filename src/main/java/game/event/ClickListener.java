/*
 * Callback that a control runs with itself as the clicked source.
 */
package game.event;

public interface ClickListener {
    void onClick(Touchable source);
}
