/*
 * Draws a horizontal slider whose value runs from 0 to 1, with the knob placed from that value and
 * the percentage drawn beside the bar from a digit sheet. A touch down inside the bar starts a
 * drag, touch moves shift the knob by the finger's X change, and touch up ends the drag. Sprites
 * keyed hp or mp pass each new value to Renderer. layout places the bar at X 280 and a given Y.
 */
package game.enemy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.Renderer;
import game.common.BaseSprite;

import jjx.game.images.GameBitmaps;
import app.game.main.act.result.GameScene;

public final class SliderBar extends BaseSprite {
	private GameScene game;
	private Bitmap barBitmap;
	private Bitmap knobBitmap;
	private Bitmap icon;
	private float barX,knobY;
	private float barY,knobX;
	private float barWidth,barHeight;
	private float lastX;
	/**
	 * Fraction of the knob track: 0 at the left end, 1 at the right.
	 */
	private float value;
	private boolean dragging;
	public SliderBar(GameScene game,Bitmap barBitmap,Bitmap knobBitmap){
		this.game = game;
		this.barBitmap = barBitmap;
		this.knobBitmap = knobBitmap;
		barWidth = barBitmap.getWidth();
		barHeight = barBitmap.getHeight();
		icon = GameBitmaps.percentDigits;
	}
	 @Override
	 public final void draw(Canvas canvas, Paint paint) {
	        canvas.drawBitmap(barBitmap, barX, barY, paint);
	        // The knob is drawn from value, not from knobX, so setValue moves it as well.
	        canvas.drawBitmap(knobBitmap, barX + value * (barWidth - knobBitmap.getWidth()), knobY, paint);
	        // A value of 0.5 prints 50, placed 5 right of the bar's end.
	        DrawUtil.drawNumber(canvas, icon, (int)(value * 100), -15, (int)(barX + barWidth) + 5, (int)barY + 5,37, 35, 0,paint);
	        DrawUtil.drawRegion(canvas, icon,64 + (barX + barWidth),5 + barY,370,0,37, 35,paint);
	    }
	//重新布局
	 public final void layout(float y) {
		 this.barX = 280.0F;
	     this.barY = y;
	     this.knobX = barX + (barWidth - knobBitmap.getWidth()) / 2.0F;
	     // The knob is centred vertically on the bar.
	     this.knobY = barY + (barBitmap.getHeight() - knobBitmap.getHeight()) / 2;
	    }
	 
	 @Override
	 public final boolean onTouchDown(float x, float y) {
		 // A press inside the bar starts a drag and centres the knob on the touch, clamped to the
		 // track. Tag hp or mp pushes the new value to the Renderer.
		 if(x > barX && x < barX + barWidth && y > barY && y < barY + barHeight){
			 dragging = true;
			 knobX = x - knobBitmap.getWidth()/2;
			 if(knobX < barX)
				 knobX = barX;
			 if(knobX > barX + barWidth -  knobBitmap.getWidth())
				 knobX = barX + barWidth - knobBitmap.getWidth();
			 // With a 200-wide bar and a 40-wide knob the track is 160; a touch 100 in from barX
			 // puts knobX at barX + 80, giving value 0.5.
			 value = (knobX-barX)/(barWidth-knobBitmap.getWidth());
			 if(getKey().equals("hp"))
					Renderer.setHpValue(value);
				if(getKey().equals("mp"))
					Renderer.setMpValue(value);
			 lastX = x;
		 }
		 return false;
	 }
	 
	 @Override
	 public final boolean onTouchMove(float x, float y) {
		 if(dragging){
			 // Movement is relative to the last touch X, so the knob keeps its offset from the
			 // finger.
			 knobX += x - lastX;
			 if(knobX < barX)
				 knobX = barX;
			 if(knobX > barX + barWidth -  knobBitmap.getWidth())
				 knobX = barX + barWidth - knobBitmap.getWidth(); 
			 value = (knobX-barX)/(barWidth-knobBitmap.getWidth());
			 if(getKey().equals("hp"))
				Renderer.setHpValue(value);
			if(getKey().equals("mp"))
				Renderer.setMpValue(value);
			 lastX = x;
		 }
		 return false;
	 }
	 
	 @Override
	 public final void update() {
		 
	 }
	 
	 public final float getValue() {
		    return value;
		}
	public final void setValue(float value){
		this.value = value;
	}
	@Override
	public final boolean onTouchUp(float x, float y) {
		// Ends the drag, so later moves change nothing until the next press inside the bar.
		dragging = false;
		 return false;
	}
}
