package app.game.main.act.result;

final class ReloadTimerTask extends java.util.TimerTask {
    final GameScene scene;

    ReloadTimerTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread and re-adds dialogSprite in StoryDialog.nextStory.
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(StoryDialog.nextStory);
    }
}
