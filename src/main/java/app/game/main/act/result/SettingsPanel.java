/*
 * Settings screen sprite. The constructor loads stored settings, builds two sliders restored from
 * shared preferences, music and sound toggles set from the renderer flags, and a back button.
 * setVisible(true) disables the scene's skill buttons, rocker and fire button, adds the panel's
 * controls to spriteLayer and loads a background bitmap. setVisible(false) saves settings,
 * restores skill button positions, re-enables the controls, removes those sprites and recycles the
 * background. draw paints only that background while visible, and the touch handlers always return
 * false.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.BaseSprite;
import game.common.Renderer;
import jjx.game.images.GameBitmaps;
import game.enemy.GameButton;
import game.enemy.SliderBar;
import game.enemy.ToggleButton;
import java.io.InputStream;

public final class SettingsPanel extends BaseSprite {
    /**
     * This field is static, so one background bitmap is shared by every SettingsPanel. setVisible
     * recycles it before loading a new one and again on hide.
     */
    public static Bitmap background;
    private boolean visible;
    public GameScene scene;
    public SliderBar hpSlider;
    public SliderBar mpSlider;
    public ToggleButton musicToggle;
    public ToggleButton soundToggle;
    public GameButton backButton;

    public SettingsPanel(GameScene scene) {
        this.scene = scene;
        // Storage must be loaded before musicOn and soundOn are read below.
        scene.renderer.loadInventory();

        hpSlider = new SliderBar(scene, GameBitmaps.sliderTrack, GameBitmaps.sliderKnob);
        hpSlider.layout(125.0F);
        hpSlider.setAnimation("hp");
        // Each slider reads its own preferences file and key, defaulting to 0.3 when nothing is
        // stored. Mode 0 is Context.MODE_PRIVATE.
        hpSlider.setValue(GameScene.activity.getSharedPreferences("HSlider", 0).getFloat("HSlider", 0.3F));
        mpSlider = new SliderBar(scene, GameBitmaps.sliderTrack, GameBitmaps.sliderKnob);
        mpSlider.layout(227.0F);
        mpSlider.setAnimation("mp");
        mpSlider.setValue(GameScene.activity.getSharedPreferences("MSlider", 0).getFloat("MSlider", 0.3F));
        musicToggle = new ToggleButton("choice_set", GameData.spriteCache.get(GameData.indexOfScene("choice_set")), scene);
        musicToggle.setAnimation("choice1");
        musicToggle.setSize(72, 67);
        musicToggle.setPosition(246.0F, 353.0F);
        // The two toggles use opposite polarity. musicOn true gives frame -1 and untoggled,
        // while soundOn true gives frame -2 and toggled.
        musicToggle.setState(scene.renderer.musicOn ? -1 : -2);
        musicToggle.toggled = !scene.renderer.musicOn;
        soundToggle = new ToggleButton("choice_set", GameData.spriteCache.get(GameData.indexOfScene("choice_set")), scene);
        soundToggle.setAnimation("choice2");
        soundToggle.setSize(72, 67);
        soundToggle.setPosition(565.0F, 353.0F);
        soundToggle.setState(!scene.renderer.soundOn ? -1 : -2);
        soundToggle.toggled = scene.renderer.soundOn;
        backButton = new GameButton("button_zfanhui", GameData.spriteCache.get(GameData.indexOfScene("button_zfanhui")), scene);
        backButton.setSize(47, 47);
        // Placed 23 px in from both the right and bottom screen edges, for example 777, 457 on an
        // 800x480 screen.
        backButton.setPosition(scene.screenWidth - 23.0F, scene.screenHeight - 23.0F);
        // The panel starts hidden, so draw paints nothing until setVisible(true).
        visible = false;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if (this.visible)
            canvas.drawBitmap(background, 0f, 0f, paint);
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        if (this.visible) {
            for (int i = 0; i < this.scene.skillButtons.length; i++) {
                this.scene.skillButtons[i].setEnabled(false);
            }
            // The rocker and fire button stop reacting while the panel is shown, and
            // setVisible(false) re-enables them.
            this.scene.rockerSprite.setEnabled(false);
            this.scene.fireButton.setEnabled(false);
            this.scene.spriteLayer.add(this.musicToggle);
            this.scene.spriteLayer.add(this.soundToggle);
            this.scene.spriteLayer.add(this.hpSlider);
            this.scene.spriteLayer.add(this.mpSlider);
            this.scene.spriteLayer.add(this.backButton);

            try {
                if (background != null) {
                    // Recycling any earlier bitmap first keeps repeated opens from holding two
                    // backgrounds at once.
                    background.recycle();
                    background = null;
                }
                // try-with-resources closes the asset stream even if decoding throws. Any failure
                // is printed and the panel still opens.
                try (InputStream in = scene.getContext().getAssets().open("zidongheshui016.jpg")) {
                    background = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Settings are saved on every hide, before any control is restored.
            Renderer.saveSettings();

            // 重新定位技能按钮位置
            this.scene.skillButtons[0].setPosition(GameScene.skillButtonPositions[0][0], GameScene.skillButtonPositions[0][1]);
            this.scene.skillButtons[1].setPosition(GameScene.skillButtonPositions[1][0], GameScene.skillButtonPositions[1][1]);
            this.scene.skillButtons[2].setPosition(GameScene.skillButtonPositions[2][0], GameScene.skillButtonPositions[2][1]);
            this.scene.skillButtons[3].setPosition(GameScene.skillButtonPositions[3][0], GameScene.skillButtonPositions[3][1]);

            // 激活已学会的技能
            for (int i = 0; i < GameData.skillLevels.length; i++)
                this.scene.skillButtons[i].setEnabled(GameData.skillLevels[i] >= 0);
            // Fire and rocker come back unconditionally, unlike the skill buttons, which depend on
            // learned levels.
            this.scene.fireButton.setEnabled(true);
            this.scene.rockerSprite.setEnabled(true);
            this.scene.spriteLayer.remove(this.musicToggle);
            this.scene.spriteLayer.remove(this.soundToggle);
            this.scene.spriteLayer.remove(this.hpSlider);
            this.scene.spriteLayer.remove(this.mpSlider);
            this.scene.spriteLayer.remove(this.backButton);

            if (background != null) {
                background.recycle();
                background = null;
                // Garbage collection is requested and the log written only when a bitmap was
                // actually released.
                System.gc();
                System.out.println("exit set");
            }
        }
    }

    @Override
    public final boolean onTouchDown(float x, float y) {
        if (this.visible) {
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        if (this.visible) {
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(float x, float y) {
        if (this.visible) {
        }
        return false;
    }

    @Override
    public final void update() {
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
