/*
 * Timer callback, run on the Timer's thread, that puts dialogSprite back on spriteLayer and shows
 * story StoryDialog.nextStory.
 */
package app.game.main.act.result;

final class CooldownTimerTask extends java.util.TimerTask {
    final GameScene scene;

    CooldownTimerTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(StoryDialog.nextStory);
    }
}
