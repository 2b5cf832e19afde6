/*
 * A charm item whose level, 0 to 3, picks its bitmap, speed bonus, price and required level
 * through parallel switches. draw paints the bitmap for that level and stores its size for
 * ShopItem's touch rectangle. On a dirty frame with the bag layer open, it also centers the
 * quantity near the bottom. setVisible(true) puts together the tooltip text from the label, speed
 * bonus, required level and a price, then passes it to drawTooltip. The price is the full value in
 * the shop layer or a quarter of it in the bag layer.
 */
package jjx.game.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.TextStyle;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;
import jjx.game.images.GameBitmaps;

public final class Charm extends ShopItem {
	//道具的标签
		public static final String[] labels ={"",
			"",
			"",
			"" };
		public Charm(GameScene game) {
			super(game);
			setAnimation("fujiao");
		}

		@Override
		public final void draw(Canvas c, android.graphics.Paint p) {
			android.graphics.Bitmap bitmap = null;
			switch (level) {
			case 0:bitmap = GameBitmaps.ironCharm;break;//第i个装备
			case 1:bitmap = GameBitmaps.bronzeCharm;break;
			case 2:bitmap = GameBitmaps.silverCharm;break;
			case 3:bitmap = GameBitmaps.goldCharm;break;
			}
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			c.drawBitmap(bitmap, x, y, p);
			// The quantity text is drawn once per dirty mark; later frames show only the bitmap
			// until dirty is set again.
			if (dirty) {
				if (game.packetLayer != null && game.packetLayer.isVisible()) {
					TextStyle style = new TextStyle(20);
					style.paint.setColor(0xFFFFFFFF);
					style.paint.setAntiAlias(true);
					style.paint.setStyle(Paint.Style.FILL_AND_STROKE);
					DrawUtil.drawStrokedText(c, "" + quantity, x + (width - style.measureText(""+ quantity))
							/ 2.0F, y + height - 8.0F, 0xFFFFFFFF, 0,style.paint);
				}
				dirty = false;
			}
		}
		@Override
		public final void setVisible(boolean visible){
			super.setVisible(visible);
			if(isVisible()){
				int price = 0;
			String action = null;
			if(game.shopLayer.isVisible()){
				price = this.getValue();
				action = "";
			}
			// Because this follows the shop check, the bag price overrides when both layers are
			// visible; at level 3 that gives 24000 / 4 = 6000.
			if(game.packetLayer.isVisible()){
				price = this.getValue()/4;
				action ="";
			}
			
			drawTooltip(""+labels[level]
					+""
			        +this.getSpeedBonus() + ""
			        +this.getRequiredLevel()+""
			        +(InventoryPanel.gold<price?""
			        		:"")
			        +action+""+price+"");
			}
		}
		@Override
		public final void update() {
			
		}


		@Override
		public final int getValue(){
			int value = 0;
			// A level with no case leaves value at 0, which makes both the shop price and the bag
			// price 0.
			switch(level){
			case 0:
				value = 400;
				break;
			case 1:
				value = 4000;
				break;
			case 2:
				value = 10000;
				break;
			case 3:
				value = 24000;
				break;
		}
			return value;
		}
		@Override
		public final int getRequiredLevel(){
			int requiredLevel = 0;
			switch(level){
				case 0:
					requiredLevel = 1;
					break;
				case 1:
					requiredLevel = 8;
					break;
				case 2:
					requiredLevel = 15;
					break;
				case 3:
					requiredLevel = 20;
					break;		
			}
			return requiredLevel;
		}

		@Override
		public final int getSpeedBonus(){
			int speedBonus = 0;
			switch(level){
				case 0:
					speedBonus = 1;
					break;
				case 1:
					speedBonus = 2;
					break;
				case 2:
					speedBonus = 3;
					break;
				case 3:
					speedBonus = 4;
					break;
			}
			return speedBonus;
		}
	}
