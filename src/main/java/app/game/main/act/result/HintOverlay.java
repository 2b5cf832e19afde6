/*
 * Draws the player's maxHp with the damageDigits images, but only while the shop, packet and
 * settings panels are all hidden, so the number does not show over those panels.
 */
package app.game.main.act.result;

import android.graphics.Canvas;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.BaseSprite;
import jjx.game.images.GameBitmaps;

public final class HintOverlay extends BaseSprite {
    private GameScene host;
    public HintOverlay(GameScene host) {
        this.host = host;
    }

    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if(!host.shopLayer.isVisible() && !host.packetLayer.isVisible() && !host.settingsPanel.isVisible()) {
            DrawUtil.drawNumber(canvas, GameBitmaps.damageDigits, host.playerSprite.maxHp, -25, 14, 5, 41, 40, 2, paint);
        }
    }

    @Override
    public final void update() {}
}
