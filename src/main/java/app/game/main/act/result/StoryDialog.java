/*
 * Shows one entry of the story string array on a dark panel while the scene layer is paused.
 * onTouchUp only records a tap. The next update marks that story in stageVisited, saves the array
 * through Renderer.saveUnlocks, unpauses the scene and takes the dialog off the sprite layer.
 * Nothing is drawn or closed while story is -1.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.BaseSprite;
import game.common.Renderer;
import game.common.TextBox;
import game.common.TextStyle;

/**
 * A story shown over the game. While it is shown, play is held; a tap closes it, and a closed
 * story is marked seen and saved, so it is not shown again. stageVisited also holds the chapter
 * unlocks 29 and 30.
 */
public final class StoryDialog extends BaseSprite {
    public static boolean[] stageVisited = new boolean[31];
    /**
     * The story to show next.
     */
    public static int nextStory;
    private final GameScene game;
    private final TextBox text = new TextBox(60, 330, 680, 120);
    /**
     * -1 means no story is open; isActive tests it, so a tap while closed sets nothing.
     */
    private int story = -1;
    private boolean tapped;

    public StoryDialog(GameScene game) {
        this.game = game;
        text.setStyle(new TextStyle(24));
    }

    public void showStory(int id) {
        story = id;
        tapped = false;
        text.setText(game.getResources().getStringArray(R.array.story)[id]);
        game.sceneLayer.setPaused(true);
    }

    public boolean isActive() {
        return story >= 0;
    }

    @Override
    public boolean onTouchUp(float x, float y) {
        tapped = isActive();
        return false;
    }

    /**
     * Closes on the frame after the tap, so the tap itself reaches nothing under the story.
     */
    @Override
    public void update() {
        if (tapped) {
            tapped = false;
            // Story ids must lie in 0..30 to index this array.
            stageVisited[story] = true;
            Renderer.saveUnlocks();
            story = -1;
            game.sceneLayer.setPaused(false);
            game.spriteLayer.remove(this);
        }
    }

    @Override
    public void draw(Canvas canvas, Paint paint) {
        if (isActive()) {
            paint.setColor(0xDD000000);
            canvas.drawRect(40, 310, 760, 460, paint);
            text.draw(canvas, 0);
        }
    }
}
