/*
 * Shows the asset images logo0.jpg, logo1.jpg and so on in turn, each for six seconds. When the
 * next image can't be opened, it hands over to scene state -1. Only the current image is kept in
 * memory.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.BaseSprite;
import java.io.InputStream;

public final class LogoSlideshow extends BaseSprite {
	public GameScene gameView;
	public long startTime;
	public int lastFrame;
	public int frame;
	Bitmap frameBitmap;

	public LogoSlideshow(GameScene gameView) {
		// Starts at -1 so the first update always sees a change and loads logo0.jpg.
		frame = -1;
		this.gameView = gameView;
		startTime = System.currentTimeMillis();
	}

	@Override
	public final void draw(Canvas canvas, Paint style) {
		if (frameBitmap != null) {
			DrawUtil.drawRegion(canvas, frameBitmap, 0, 0, 0, 0,
					frameBitmap.getWidth(), frameBitmap.getHeight(), style);
		}
	}

	@Override
	public final void update() {
		lastFrame = frame;
		// Each logo is shown for six seconds
		frame = (int) ((System.currentTimeMillis() - startTime) / 1000 / 6);
		if (frame != lastFrame) {
			// The previous image is recycled before the next is decoded, so two are never held at
			// once.
			if (frameBitmap != null) {
				frameBitmap.recycle();
				frameBitmap = null;
			}
			try (InputStream in = GameScene.activity.getAssets().open("logo" + frame + ".jpg")) {
				frameBitmap = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				// No further logo image: leave the slideshow
				e.printStackTrace();
				if (frameBitmap != null) {
					frameBitmap.recycle();
					frameBitmap = null;
				}
				// Resetting the clock means that if update runs again, frame drops back to 0 and
				// logo0.jpg loads again.
				startTime = System.currentTimeMillis();
				gameView.setState(-1);
			}
		}
	}
}
