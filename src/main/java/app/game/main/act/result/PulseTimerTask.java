/*
 * TimerTask bound to one GameScene at construction. Every time it fires, it performs the same two
 * steps on that scene's dialog sprite.
 */
package app.game.main.act.result;

final class PulseTimerTask extends java.util.TimerTask {
    final GameScene scene;

    PulseTimerTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Timer-thread callback that re-adds dialogSprite and shows StoryDialog.nextStory.
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(StoryDialog.nextStory);
    }
}
