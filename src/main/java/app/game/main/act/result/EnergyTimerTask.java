package app.game.main.act.result;

final class EnergyTimerTask extends java.util.TimerTask {
    final GameScene scene;

    EnergyTimerTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Runs on the Timer thread and restores dialogSprite to StoryDialog.nextStory.
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(StoryDialog.nextStory);
    }
}
