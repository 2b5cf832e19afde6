/*
 * A talisman item whose level, 0 to 3, determines its bitmap, defense bonus, price and required
 * level through separate switches. draw paints the level's bitmap and saves its dimensions so
 * ShopItem's touch rectangle matches it. When dirty is set and the bag layer is open, draw also
 * centers the quantity near the bottom. setVisible(true) forms the tooltip from the label, defense
 * bonus, required level and a price. The price is the full value in the shop layer, or a quarter
 * of it in the bag layer, before being handed to drawTooltip.
 */
package jjx.game.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.TextStyle;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;
import jjx.game.images.GameBitmaps;

public final class Talisman extends ShopItem {
	//道具的标签
		public static final String[] labels ={"",
			"",
			"",
			"" };
		public Talisman(GameScene game) {
			super(game);
			setAnimation("fujia");
		}

		@Override
		public final void draw(Canvas c, android.graphics.Paint p) {
			android.graphics.Bitmap bitmap = null;
			switch (level) {
			case 0:bitmap = GameBitmaps.ironTalisman;break;//第i个装备
			case 1:bitmap = GameBitmaps.bronzeTalisman;break;
			case 2:bitmap = GameBitmaps.silverTalisman;break;
			case 3:bitmap = GameBitmaps.goldTalisman;break;
			}
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			c.drawBitmap(bitmap, x, y, p);
			// The quantity is drawn only on the frame after dirty is set, and then the flag is
			// reset.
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
				int price = 0;//金币
				String action = null;//类型
			if(game.shopLayer.isVisible()){
				price = this.getValue();
				action = "";
			}
			// The bag check follows the shop check, so its price wins if both are visible; level 2
			// gives 20000 / 4 = 5000.
			if(game.packetLayer.isVisible()){
				price = this.getValue()/4;
				action ="";
			}
			
			drawTooltip(""+labels[level]
					+""
			        +this.getDefenseBonus() + ""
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
		public final int getDefenseBonus() {
			int defense = 0;
			// Defense runs 100, 300, 600 and 1500, far above the armguard's 10 to 40; an unmatched
			// level gives 0.
			switch(level){
				case 0:
					defense = 100;
					break;
				case 1:
					defense = 300;
					break;
				case 2:
					defense = 600;
					break;
				case 3:
					defense = 1500;
					break;
				
			}
			return defense;
		}
		@Override
		public final int getValue(){
			int value = 0;
			switch(level){
			case 0:
				value = 800;
				break;
			case 1:
				value = 8000;
				break;
			case 2:
				value = 20000;
				break;
			case 3:
				value = 50000;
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

	}
