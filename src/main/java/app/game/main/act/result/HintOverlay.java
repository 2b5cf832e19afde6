package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.GameObject;
import jjx.game.images.GameBitmaps;

public final class HintOverlay extends GameObject {
    private GameView host;
    public HintOverlay(GameView host) {
        this.host = host;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        // The hint appears only while the shop, packet and hud layers are all hidden. Its frame is
        // taken from playerSprite.maxHp.
        if(!host.shopLayer.isVisible() && !host.packetLayer.isVisible() && !host.hudLayer.isVisible()) {
            DrawUtil.drawSheetFrame(canvas, GameBitmaps.hintIcon, host.playerSprite.maxHp, -25, 14, 5, 41, 40, 2, paint);
        }
    }

    @Override
    public final void update() {}
}
