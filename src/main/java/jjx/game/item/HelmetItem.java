/*
 * Shop and inventory entry for a helmet with four levels; level indexes the bitmap, the name table
 * and fixed stat and price tables. draw renders the bitmap and, on a dirty frame while the packet
 * layer shows, the quantity. setVisible builds a tooltip whose action and price depend on which of
 * the shop or packet layers is visible, and whose price colour depends on InventoryPanel.gold.
 */
package jjx.game.item;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import game.common.DrawUtil;
import game.common.TextStyle;

import jjx.game.images.GameBitmaps;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;

public final class HelmetItem extends ShopItem {
	/**
	 * Indexed by level; each entry holds a name and a description separated by a colon.
	 */
	public static final String[] helmetNames = {
		"霸铁头盔:用铁反复捶打而成的头盔","绝铜头盔:用绝色铜水七七四十九天浇铸而成的头盔","狂银头盔:天上银河中的水银千锤百炼而成的头盔","龙金头盔:龙族始祖部分龙鳞所化龙族最高级的头盔",	
	};
	 public HelmetItem(GameScene g) {
		super(g);
		setAnimation("toukui");
	}
	 @Override
		public final void draw(Canvas canvas, Paint paint) {
			Bitmap bmp = null;
	            // Only levels 0 to 3 have a bitmap, and the bitmap's size becomes the item's width
	            // and height for placing the count.
	            switch (level) {
	                case 0:
	                    bmp = GameBitmaps.ironHelmet;
	                    break;
	                case 1:
	                    bmp = GameBitmaps.bronzeHelmet;
	                    break;
	                case 2:
	                    bmp = GameBitmaps.silverHelmet;
	                    break;
	                case 3:
	                	bmp = GameBitmaps.goldHelmet;
	            }
	            width = bmp.getWidth();
	            height = bmp.getHeight();
	            canvas.drawBitmap(bmp, x, y, paint);
	        //字符
	        if (dirty) {
	            if ((game.packetLayer != null) && game.packetLayer.isVisible()) {
	                TextStyle label = new TextStyle(20);
	                label.paint.setColor(Color.WHITE);
	                label.paint.setAntiAlias(true);
	                label.paint.setStyle(Paint.Style.FILL_AND_STROKE);
	                DrawUtil.drawStrokedText(canvas, "" + quantity,
	                    x + 0.5f * (width - label.measureText("" + quantity)), y + height - 8.0F, Color.WHITE, 0, label.paint);
	            }
	            dirty = false;
	        }
		}

		 @Override
		 public final void setVisible(boolean visible) {
			 super.setVisible(visible);
			 if(isVisible()){
		            int price = 0;
		            String action = null;
		            //配置文字提示
		            if (game.shopLayer.isVisible()) {
		                action = "购买";
		                price = getValue();
		            }
		            // This is checked after the shop layer, so when both layers show, selling at a
		            // quarter of the price wins; e.g. level 2 sells for 12000 / 4 = 3000.
		            if (game.packetLayer.isVisible()) {
		                action = "卖出";
		                price = getValue() / 4;
		            }
		            StringBuilder b = new StringBuilder("");
		            // Tooltip lines are separated by |, and each opens with < followed by a colour
		            // code.
		            b = b.append("<0xbbf3f7" + this.helmetNames[level] + ">|");
		            // getAttackBonus supplies the attack bonus, getDefenseBonus the defence and getRequiredLevel
		            // the level requirement shown here.
		            b = b.append("<0xbfc2fa攻击力+" + this.getAttackBonus() + " 防御" + this.getDefenseBonus() + " 等级需求:" + this.getRequiredLevel() + "|");
		            b = b.append("<");
		            // The first colour is used when gold is below the price being shown, white
		            // otherwise.
		            b = b.append(((InventoryPanel.gold < price) ?
		                // 金钱不足
		                "0xf75b06" :
		                // 金钱充足
		                "0xffffff"));
		            b = b.append(action + "价格:" + price + "金币" );
		            this.drawTooltip(b.toString());
		         }
			 }

		 @Override
		 public final void update() {}
		 
		 /**
		  * 得到护甲
		  */
		 @Override
		 public final int getDefenseBonus(){
			 // Level 3 gives 360 defence against 120 at level 2; levels outside 0 to 3 give 0 here
			 // and in the other tables.
			 switch(level){
			 	case 0: 
			 		return 30;
			 	case 1:
			 		 return 60;
			 	case 2:
			 		return 120;
			 	case 3:
		            return 360;
		        default:
		            return 0;
			 	}
		 }

		    /**
		     * 得到价格
		     */
		    @Override
		    public final int getValue() {
		        // E.g. level 3 costs 36000 and needs player level 20, while level 0 costs 600 and
		        // needs level 1.
		        switch (level) {
		            case 0:
		                return 600;
		            case 1:
		                return 6000;
		            case 2:
		            	return 12000;
		            case 3:
		                return 36000;
		            default:
		                return 0;
		        }
		    }
		    
		    
		    /**
		     * 得到等级需求
		     */
		    @Override
		    public final int getRequiredLevel(){
		    	switch(level){
		    	case 0: 
		    		return 1;
		    	case 1:
		    		return 8;
		    	case 2:
		    		return 15;
		    	case 3:
		    		return 20;
		    	default:
		    		return 0;
		    	}
		    }
		    
		    @Override
		    public final int getAttackBonus(){
		    	// Attack rises by 20 per level, from 20 to 80.
		    	switch(level){
		    	case 0: 
		    		return 20;
		    	case 1:
		    		return 40;
		    	case 2:
		    		return 60;
		    	case 3:
		    		return 80;
		    	default:
		    		return 0;
		    	}
		    }

}
