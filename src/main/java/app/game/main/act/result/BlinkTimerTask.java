/*
 * When its Timer fires, re-adds the scene's dialogSprite to spriteLayer and shows story
 * StoryDialog.nextStory on it.
 */
package app.game.main.act.result;

final class BlinkTimerTask extends java.util.TimerTask {
    final GameScene scene;

    BlinkTimerTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(StoryDialog.nextStory);
    }
}
