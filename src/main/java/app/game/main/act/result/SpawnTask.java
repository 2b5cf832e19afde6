/*
 * Timer task that adds the dialog sprite and shows story 22. It then puts six level-0 healing
 * potions into the bag through shopLayer.addToBag and saves the inventory so they are stored.
 */
package app.game.main.act.result;

import jjx.game.item.HealingPotion;

final class SpawnTask extends java.util.TimerTask {
    final GameScene scene;

    SpawnTask(GameScene scene) {
        super();
        this.scene = scene;
    }

    @Override
    public final void run() {
        this.scene.spriteLayer.add(this.scene.dialogSprite);
        this.scene.dialogSprite.showStory(22);
        int potionCount = 6;
        for (int i = 0; i < potionCount; i++) {
            HealingPotion potion = new HealingPotion(this.scene);
            potion.level = 0;
            this.scene.shopLayer.addToBag(potion);
        }
        this.scene.renderer.saveInventory();
    }
}
