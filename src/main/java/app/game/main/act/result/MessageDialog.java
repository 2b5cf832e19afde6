/*
 * Dialog sprite that adds itself to host.spriteLayer when built, sized to messageDialogBackground
 * and placed at x 30, centred vertically. showMessage lays text out inside it, 58 px right and 70
 * px down, in a 224×131 box. Nothing shows until setVisible(true), and showMessage does not change
 * visibility.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.BaseSprite;
import game.common.TextBox;
import game.common.TextStyle;
import jjx.game.images.LevelBitmaps;

public final class MessageDialog extends BaseSprite {
    public float x;
    public float y;
    public int width;
    public int height;
    public TextBox messageBox;
    private boolean visible;
    public GameScene host;

    public MessageDialog(GameScene host) {
        this.host = host;
        // messageDialogBackground must be loaded before construction; a screen 800 high and an
        // image 300 high give y 250.
        width = LevelBitmaps.messageDialogBackground.getWidth();
        height = LevelBitmaps.messageDialogBackground.getHeight();
        x = 30f;
        y = (this.host.screenHeight-height)/2f;
        host.spriteLayer.add(this);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if(visible) {
            DrawUtil.drawRegion(canvas, LevelBitmaps.messageDialogBackground, x, y, 0, 0, width, height, paint);
            if(messageBox!=null) {
                messageBox.draw(canvas, 0);
            }
        }
    }
    
    public final void setVisible(boolean visible) {
        this.visible = visible;
    }
    
    public final void showMessage(String message) {
        if(messageBox==null) {
            messageBox = new TextBox();
        }
        // The box is reused; each call resets its style, its black colour and its text.
        messageBox.setStyle(new TextStyle(20));
        messageBox.setTextColor(Color.BLACK);
        messageBox.setText(message, (int) x +58, (int) y +70, 224, 131);
    }

    @Override
    public final void update() {
        if(!visible) {
        }
    }
    
    public final boolean isVisible() {
        return this.visible;
    }
}
