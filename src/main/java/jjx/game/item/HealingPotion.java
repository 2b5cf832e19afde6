/*
 * A healing potion with three tiers, 0 to 2, each mapped to a bitmap, a price and a restore
 * amount. draw refreshes width and height from the bitmap and shows the stack quantity in the bag
 * on dirty frames. setVisible(true) passes the label, restore amount and price to drawTooltip. The
 * class keeps ShopItem's default bonuses and its required level of 1.
 */
package jjx.game.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.TextStyle;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;
import jjx.game.images.GameBitmaps;

public final class HealingPotion extends ShopItem {
	//道具的标签
	public static final String[] labels ={"初级生命药水","中级生命药水","高级生命药水" };
	public HealingPotion(GameScene game) {
		super(game);
		setAnimation("hp");
	}

	@Override
	public final void draw(Canvas c, android.graphics.Paint p) {
		android.graphics.Bitmap bitmap = null;
		switch (level) {
		case 0:bitmap = GameBitmaps.lowHpPotion;break;//第i个装备
		case 1:bitmap = GameBitmaps.midHpPotion;break;
		case 2:bitmap = GameBitmaps.highHpPotion;break;
		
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
	public final void setVisible(boolean visible){
		super.setVisible(visible);
		if(isVisible()){
			int price = 0;
		String action = null;
		if(game.shopLayer.isVisible()){
			price = this.getValue();
			action = "";
		}
		// In the bag the price is a quarter of the value; the top potion gives 4000 / 4 = 1000.
		if(game.packetLayer.isVisible()){
			price = this.getValue()/4;
			action ="";
		}
		drawTooltip(""+labels[level]
		+""
		        +this.restoreAmount() + "|<"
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
		switch(level){
		case 0:
			value = 500;
			break;
		case 1:
			value = 1600;
			break;
		case 2:
			value = 4000;
			break;
		
	}
		return value;
	}
	/**
	 * restoreAmount is not declared in ShopItem, so callers need a HealingPotion reference to
	 * reach it. Levels outside 0 to 2 restore 0.
	 */
	public final int restoreAmount(){
	int hp = 0;
	switch(level){
	case 0:
		hp = 2500;
		break;
	case 1:
		hp = 8000;
		break;
	case 2:
		hp = 20000;
		break;
	
}
	return hp;
}
	

}
