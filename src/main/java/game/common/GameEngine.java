/*
 * A plain holder: both fields are public and set by its user.
 */
package game.common;

import android.graphics.Bitmap;

/**
 * One decoded level image and the asset name it was read from.
 */
public class GameEngine {
    public String name;
    public Bitmap bitmap;
}
