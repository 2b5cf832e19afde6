package app.game.main.act.result;

final class HpRecoverTask extends java.util.TimerTask {
    final GameScene scene;

    HpRecoverTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        // Same as the other dialog tasks, but it shows story 10 rather than StoryDialog.nextStory.
        this.scene.dialogSprite.showStory(10);
    }
}
