/*
 * Pop-up gold purchase menu sprite that starts hidden. setVisible(true) decodes the menu
 * background into the shared GameBitmaps.menuBackground and sizes the panel from it. It then
 * centres the panel vertically, at the right edge in the nextState 3 layout or the left edge
 * otherwise, and builds four buttons. While visible, draw paints the panel, title, buttons and
 * labels, and touch events and update go to all four buttons. setVisible(false) recycles the
 * background.
 */
package app.game.main.act.result;

import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.BaseSprite;
import game.common.TextStyle;
import game.event.Touchable;
import game.event.ClickListener;
import jjx.game.base.LevelLoader;
import jjx.game.images.GameBitmaps;
import game.enemy.GameButton;
import java.io.InputStream;

public final class ShopMenuPanel extends BaseSprite implements ClickListener {
    private GameScene scene;
    private GameButton buyButtonOne;
    private GameButton buyButtonThree;
    private GameButton buyButtonFive;
    private GameButton restButton;
    private float posX;
    private float posY;
    private float height;
    private boolean visible;
    private float width;
    /**
     * One label per button row. draw treats the last one separately, so the purchase labels are
     * all but the last.
     */
    private static final String[] labels = new String[]{"1元10万金币", "3元45万金币", "5元80万金币", "返回游戏"};

    public ShopMenuPanel(GameScene scene) {
        this.scene = scene;
        this.visible = false;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if (this.visible) {
            // Body: a source region starting 50 px down in the bitmap, width by height, drawn at
            // posX, posY.
            DrawUtil.drawRegion(canvas, GameBitmaps.menuBackground, this.posX, this.posY, 0, 50, (int) this.width, (int) this.height, paint);
            // The bitmap's bottom 50 px strip is then drawn over the top edge of the body, 5 px
            // above posY.
            DrawUtil.drawRegion(canvas, GameBitmaps.menuBackground, this.posX, this.posY - 5f, 0, GameBitmaps.menuBackground.getHeight() - 50, (int) this.width, 50, paint);

            // A new TextStyle is created on each frame while visible.
            TextStyle textStyle = new TextStyle(30);
            textStyle.paint.setColor(Color.RED);
            // The title is skipped when posY is exactly 0, which happens when the screen height
            // equals the panel height.
            if (this.posY != 0f)
                canvas.drawText("购买金币", 100f + this.posX, 30f + this.posY, textStyle.paint);

            this.buyButtonFive.render(canvas, paint);
            this.buyButtonOne.render(canvas, paint);
            this.buyButtonThree.render(canvas, paint);
            this.restButton.render(canvas, paint);

            textStyle = new TextStyle(22);
            // The first three labels are red with a black stroke. Rows are 85 px apart from
            // posY+108: 108, 193, 278.
            for (int i = 0; i < labels.length - 1; i++)
                DrawUtil.drawStrokedText(canvas, labels[i], (int) this.posX + 100, (int) this.posY + 108 + 85 * i, Color.RED, Color.BLACK, textStyle.paint);
            // The return label is white, sits 10 px further right, and lands on row 4 at
            // posY+363.
            DrawUtil.drawStrokedText(canvas, labels[labels.length - 1], (int) this.posX + 110, (int) this.posY + 108 + 85 * (labels.length - 1), Color.WHITE, Color.BLACK, textStyle.paint);
        }
    }

    @Override
    public final void onClick(Touchable event) {
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            // A fresh bitmap is decoded on every show and replaces the static
            // GameBitmaps.menuBackground. On failure the trace is printed and the size reads below
            // use whatever that field then holds.
            try (InputStream in = this.scene.getContext().getAssets().open("xitongcaidandf001.png")) {
                GameBitmaps.menuBackground = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.width = GameBitmaps.menuBackground.getWidth();
            // The height excludes the 50 px strip drawn separately. For example, a 400x450 bitmap
            // gives width 400 and height 400, and on an 800x480 screen posY is 40 and the state 3
            // posX is 400.
            this.height = (GameBitmaps.menuBackground.getHeight() - 50);
            if (this.scene.nextState == 3) {
                this.posX = (this.scene.screenWidth - this.width);
                this.posY = ((this.scene.screenHeight - this.height) / 2f);
            } else {
                this.posX = 0.0f;
                this.posY = ((this.scene.screenHeight - this.height) / 2f);
            }
            // All four buttons are rebuilt on every show, each reading the button_level_select
            // sheet data anew. They sit at the panel's horizontal middle, with rows at posY+100,
            // 185, 270 and 355.
            this.buyButtonOne = new GameButton("button_level_select", LevelLoader.readSheetData(this.scene.getContext(), "button_level_select"), this.scene);
            this.buyButtonOne.setAnimation("yuan_1");
            this.buyButtonOne.setSize(160, 49);
            this.buyButtonOne.setPosition(this.posX + this.width / 2.0F, this.posY + 100f);
            this.buyButtonThree = new GameButton("button_level_select", LevelLoader.readSheetData(this.scene.getContext(), "button_level_select"), this.scene);
            this.buyButtonThree.setAnimation("yuan_3");
            this.buyButtonThree.setSize(160, 49);
            this.buyButtonThree.setPosition(this.posX + this.width / 2.0F, this.posY + 100f + 85f);
            this.buyButtonFive = new GameButton("button_level_select", LevelLoader.readSheetData(this.scene.getContext(), "button_level_select"), this.scene);
            this.buyButtonFive.setAnimation("yuan_5");
            this.buyButtonFive.setSize(160, 49);
            this.buyButtonFive.setPosition(this.posX + this.width / 2f, this.posY + 100f + 170f);
            this.restButton = new GameButton("button_level_select", LevelLoader.readSheetData(this.scene.getContext(), "button_level_select"), this.scene);
            this.restButton.setAnimation("button_restgame");
            this.restButton.setSize(160, 49);
            // Each label row in draw sits 8 px below its button's y, so this row at posY+355 pairs
            // with the return label at posY+363.
            this.restButton.setPosition(this.posX + this.width / 2F, this.posY + 100f + 255);
        } else {
            // Recycling is skipped when the shared bitmap is already null. The buttons are kept,
            // and the next show replaces them.
            if (GameBitmaps.menuBackground != null) {
                GameBitmaps.menuBackground.recycle();
                GameBitmaps.menuBackground = null;
            }
        }
    }

    @Override
    public final boolean onTouchDown(float x, float y) {
        if (this.visible) {
            // Every touch is offered to all four buttons, and the panel still returns false, so it
            // never reports the event as consumed.
            this.buyButtonFive.onTouchDown(x, y);
            this.buyButtonOne.onTouchDown(x, y);
            this.buyButtonThree.onTouchDown(x, y);
            this.restButton.onTouchDown(x, y);
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        if (this.visible) {
            this.buyButtonFive.onTouchMove(x, y);
            this.buyButtonOne.onTouchMove(x, y);
            this.buyButtonThree.onTouchMove(x, y);
            this.restButton.onTouchMove(x, y);
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(float x, float y) {
        if (this.visible) {
            this.buyButtonFive.onTouchUp(x, y);
            this.buyButtonOne.onTouchUp(x, y);
            this.buyButtonThree.onTouchUp(x, y);
            this.restButton.onTouchUp(x, y);
        }
        return false;
    }

    @Override
    public final void update() {
        if (this.visible) {
            // update null-checks each button, while draw and the touch handlers rely on visible
            // being true only after the buttons were built.
            if (this.buyButtonFive != null) {
                this.buyButtonFive.update();
            }
            if (this.buyButtonOne != null) {
                this.buyButtonOne.update();
            }
            if (this.buyButtonThree != null) {
                this.buyButtonThree.update();
            }
            if (this.restButton != null)
                this.restButton.update();
        }
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
