/*
 * A dragon sword item whose level, 0 to 3, chooses its bitmap, attack bonus, price and required
 * level from matching switches. draw paints the level's bitmap and records its size for hit
 * testing in ShopItem. When dirty is set and the bag layer is open, draw also stamps the quantity
 * centered near the bottom. setVisible(true) joins the label, attack bonus, required level and a
 * price into the tooltip. That price is the full value in the shop layer and a quarter of it in
 * the bag layer.
 */
package jjx.game.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.TextStyle;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;
import jjx.game.images.GameBitmaps;

public final class DragonSword extends ShopItem {
//装备的标签
	public static final String[] labels ={"霸铁龙剑:用铁反复捶打而成的龙剑",
		"绝铜龙剑:用绝色铜水浇铸成的龙剑",
		"狂银龙剑:银河中的水银浇铸成的龙剑",
		""};
	public DragonSword(GameScene game) {
		super(game);
		setAnimation("fushou");
	}

	@Override
	public final void draw(Canvas c, android.graphics.Paint p) {
		android.graphics.Bitmap bitmap = null;
		switch (level) {
		case 0:bitmap = GameBitmaps.ironDragonSword;break;//第i个装备
		case 1:bitmap = GameBitmaps.bronzeDragonSword;break;
		case 2:bitmap = GameBitmaps.silverDragonSword;break;
		case 3:bitmap = GameBitmaps.goldDragonSword;break;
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
			int price = 0;//金币
			String action = null;
		if(game.shopLayer.isVisible()){
			price = this.getValue();
			action = "";
		}
		// The bag price is set last, so it wins when both layers are visible; at level 1 that is
		// 10000 / 4 = 2500.
		if(game.packetLayer.isVisible()){
			price = this.getValue()/4;
			action ="";
		}
		
		drawTooltip(""+labels[level]
				+""
		        +this.getAttackBonus()+""
		        +this.getRequiredLevel()+"|<"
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
			value = 1000;
			break;
		case 1:
			value = 10000;
			break;
		case 2:
			value = 25000;
			break;
		case 3:
			value = 75000;
			break;
	}
		return value;
	}
	@Override
	public final int getRequiredLevel(){
		int requiredLevel = 0;
		// Required levels here step by one per tier, 1 to 4, unlike the 1, 8, 15, 20 steps of the
		// armguard and talisman.
		switch(level){
			case 0:
				requiredLevel = 1;
				break;
			case 1:
				requiredLevel = 2;
				break;
			case 2:
				requiredLevel = 3;
				break;
			case 3:
				requiredLevel = 4;
				break;		
		}
		return requiredLevel;
	}
	@Override
	public final int getAttackBonus(){
		int attack = 0;
		// Attack grows faster than the tier: 100, 320, 810 and then 1800; an unmatched level gives
		// 0.
		switch(level){
			case 0:
				attack = 100;
				break;
			case 1:
				attack = 320;
				break;
			case 2:
				attack = 810;
				break;
			case 3:
				attack = 1800;
				break;		
		}
		return attack;
	}

}
