/*
 * Sprite that shows InventoryPanel.gold over a counter bar and places a gold button and a
 * free-gold button beside it in sceneLayer. The constructor picks the layout from scene.nextState:
 * x 200, y 5 for state 3, and otherwise 140 px short of the bar's right-aligned spot at y 15. Each
 * update then recomputes x and y from scene.state, but the buttons are positioned only once, in
 * the constructor.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.BaseSprite;
import jjx.game.images.GameBitmaps;
import game.enemy.GameButton;

public final class GoldPanel extends BaseSprite {
    public GameScene scene;
    public float x;
    public float y;
    public GameButton goldButton;
    public boolean showSecondButton = true;
    public GameButton freeGoldButton;

    public GoldPanel(GameScene scene) {
        this.scene = scene;
        if (this.scene.nextState == 3) {
            this.x = 200f;
            this.y = 5.0f;
        } else {
            this.x = (this.scene.screenWidth - GameBitmaps.goldCounterBar.getWidth() - 140f);
            this.y = 15.0f;
        }
        this.goldButton = new GameButton("button_jinbi", GameData.spriteCache.get(GameData.indexOfScene("button_jinbi")), scene);
        this.goldButton.setSize(100, 100);
        this.goldButton.setPosition(this.x - 32f, this.y + 40f);
        this.scene.sceneLayer.add(this.goldButton);
        this.goldButton.setScaleX(0.7f);
        this.goldButton.setScaleY(0.7F);
        // Field initializers run before the constructor body, so showSecondButton is true here and
        // the free-gold button is always built.
        if (this.showSecondButton) {
            this.freeGoldButton = new GameButton("button_game_mianfjb", GameData.spriteCache.get(GameData.indexOfScene("button_game_mianfjb")), scene);
            this.freeGoldButton.setSize(100, 100);
            this.freeGoldButton.setPosition(this.x - 135f, this.y + 40f);
            this.scene.sceneLayer.add(this.freeGoldButton);
            this.freeGoldButton.setScaleX(0.7f);
            this.freeGoldButton.setScaleY(0.7f);
        }
        // In the state 3 layout both buttons move 10 px higher and the gold button moves 18 px
        // further left. With x 200 and y 5, the gold button lands at 150, 35 and the free-gold
        // button at 65, 35.
        if (this.scene.nextState == 3) {
            this.goldButton.setPosition(this.x - 50f, this.y + 30f);
            if (this.showSecondButton)
                this.freeGoldButton.setPosition(this.x - 135f, this.y + 30f);
        }
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        canvas.drawBitmap(GameBitmaps.goldCounterBar, this.x, this.y, paint);
        DrawUtil.drawNumber(canvas, GameBitmaps.damageDigits, InventoryPanel.gold, -25, (int) this.x + 40, (int) this.y + 5, 41, 40, 8, paint);
    }

    @Override
    public final void update() {
        if (this.scene.state == 3) {
            this.x = 200f;
            this.y = 5f;
        } else {
            this.x = (this.scene.screenWidth - GameBitmaps.goldCounterBar.getWidth() - 140f);
            this.y = 15f;
        }
    }
}
