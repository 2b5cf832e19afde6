package app.game.main.act.result;

final class MpRecoverTask extends java.util.TimerTask {
    final GameScene scene;

    MpRecoverTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        // Runs from the Timer and re-adds dialogSprite with StoryDialog.nextStory.
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(StoryDialog.nextStory);
    }
}
