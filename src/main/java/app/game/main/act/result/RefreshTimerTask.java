/*
 * TimerTask bound to a GameScene. Each firing adds the sprite to the layer before telling it which
 * story to show.
 */
package app.game.main.act.result;

final class RefreshTimerTask extends java.util.TimerTask {
    final GameScene scene;

    RefreshTimerTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Timer callback that re-adds dialogSprite with StoryDialog.nextStory.
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(StoryDialog.nextStory);
    }
}
