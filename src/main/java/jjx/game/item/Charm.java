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
			case 0:bitmap = GameBitmaps.bitmapLu;break;//第i个装备
			case 1:bitmap = GameBitmaps.bitmapLz;break;
			case 2:bitmap = GameBitmaps.bitmapE;break;
			case 3:bitmap = GameBitmaps.bitmapJ;break;
			}
			width = bitmap.getWidth();
			height = bitmap.getHeight();
			c.drawBitmap(bitmap, x, y, p);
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
		public final void setVisible(boolean isShow){
			super.setVisible(isShow);
			if(isVisible()){
				int gold = 0;
			String type = null;
			if(game.shopLayer.isVisible()){
				gold = this.getValue();
				type = "";
			}
			if(game.packetLayer.isVisible()){
				gold = this.getValue()/4;
				type ="";
			}
			
			drawTooltip(""+labels[level]
					+""
			        +this.getLevelBonus() + ""
			        +this.getQuantity()+""
			        +(InventoryPanel.gold<gold?""
			        		:"")
			        +type+""+gold+"");
			}
		}
		@Override
		public final void update() {
			
		}


		@Override
		public final int getValue(){
			int value = 0;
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
		public final int getQuantity(){
			int quantity = 0;
			switch(level){
				case 0:
					quantity = 1;
					break;
				case 1:
					quantity = 8;
					break;
				case 2:
					quantity = 15;
					break;
				case 3:
					quantity = 20;
					break;		
			}
			return quantity;
		}

		@Override
		public final int getLevelBonus(){
			int levelBonus = 0;
			switch(level){
				case 0:
					levelBonus = 1;
					break;
				case 1:
					levelBonus = 2;
					break;
				case 2:
					levelBonus = 3;
					break;
				case 3:
					levelBonus = 4;
					break;
			}
			return levelBonus;
		}
	}
