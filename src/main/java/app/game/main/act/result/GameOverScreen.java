/*
 * Full-screen closing sprite: draw clears the whole canvas to transparent and writes one white
 * line at (100, 100); a touch down sends the host to state 3 without consuming the touch.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import game.common.BaseSprite;

public final class GameOverScreen extends BaseSprite {
    public GameScene host;
    public GameOverScreen(GameScene host) {
        this.host = host;
    }

    @Override
    public final void update() {
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // CLEAR mode wipes colour and alpha of everything drawn earlier this frame.
        canvas.drawColor(0x00000000, PorterDuff.Mode.CLEAR);
        paint.setColor(Color.WHITE);
        canvas.drawText("游戏完结：鸣谢！！！", 100, 100, paint);
    }
    
    @Override
    public final boolean onTouchDown(float x, float y) {
        host.setState(3);
        return false;
    }
}
