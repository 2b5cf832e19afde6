/*
 * An armguard item whose level, 0 to 3, selects its bitmap, defense bonus, attack bonus, price and
 * required level, each through its own switch. draw paints the chosen bitmap at x, y and stores
 * its size in width and height, which ShopItem's touch rectangle uses. On a dirty frame with the
 * bag layer open, draw also writes the stack quantity near the bottom. setVisible(true) builds a
 * tooltip from the same switches, pricing the item at full value in the shop layer and at a
 * quarter of it in the bag layer.
 */
package jjx.game.item;

import android.graphics.Canvas;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.TextStyle;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;
import jjx.game.images.GameBitmaps;

public final class Armguard extends ShopItem {
//装备的标签
	public static final String[] labels ={"霸铁护臂:用铁反复捶打而成的护臂",
		"绝铜护臂:用绝色铜浇铸成的护臂",
		"狂银护臂:银河中的水银浇铸成的护臂",
		""};
	public Armguard(GameScene game) {
		super(game);
		setAnimation("fujian");
	}

	@Override
	public final void draw(Canvas c, android.graphics.Paint p) {
		android.graphics.Bitmap bitmap = null;
		switch (level) {
		case 0:bitmap = GameBitmaps.ironArmguard;break;//第i个装备
		case 1:bitmap = GameBitmaps.bronzeArmguard;break;
		case 2:bitmap = GameBitmaps.silverArmguard;break;
		case 3:bitmap = GameBitmaps.goldArmguard;break;
		}
		// Width and height are refreshed on every draw, so the touch rectangle in ShopItem follows
		// the picture of the current level.
		width = bitmap.getWidth();
		height = bitmap.getHeight();
		c.drawBitmap(bitmap, x, y, p);
		// The quantity is painted only on a draw that finds dirty set, and the flag is cleared
		// whether or not the bag layer was showing.
		if (dirty) {
			if (game.packetLayer != null && game.packetLayer.isVisible()) {
				TextStyle style = new TextStyle(20);
				style.paint.setColor(0xFFFFFFFF);
				style.paint.setAntiAlias(true);
				style.paint.setStyle(Paint.Style.FILL_AND_STROKE);
				// Centering example: a 64-pixel bitmap and 12-pixel quantity text start the text
				// at x + 26, with the baseline 8 pixels above the bottom edge.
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
				// This check comes after the shop check, so when both layers are visible the bag's
				// quarter price wins; at level 2 that is 12000 / 4 = 3000.
				if(game.packetLayer.isVisible()){
					price = this.getValue()/4;
					action ="";
				}
				
				drawTooltip(""+labels[level]
						+""
				        +this.getDefenseBonus() + ""
				        +this.getAttackBonus() + ""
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
	public final int getDefenseBonus() {
		int defense = 0;
		// A level outside 0 to 3 matches no case and yields 0 here and in the other switches
		// below.
		switch(level){
			case 0:
				defense = 10;
				break;
			case 1:
				defense = 20;
				break;
			case 2:
				defense = 30;
				break;
			case 3:
				defense = 40;
				break;
			
		}
		return defense;
	}
	@Override
	public final int getValue(){
		int value = 0;
		switch(level){
		case 0:
			value = 600;
			break;
		case 1:
			value = 6000;
			break;
		case 2:
			value = 12000;
			break;
		case 3:
			value = 36000;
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
	public final int getAttackBonus(){
		int attack = 0;
		switch(level){
			case 0:
				attack = 30;
				break;
			case 1:
				attack = 60;
				break;
			case 2:
				attack = 120;
				break;
			case 3:
				attack = 360;
				break;		
		}
		return attack;
	}

}
