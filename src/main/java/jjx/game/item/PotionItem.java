/*
 * Shop and inventory entry for a magic potion with three levels; level selects the bitmap, the
 * name and fixed price and restore tables. draw shows the bitmap and, on dirty frames while the
 * packet layer shows, the quantity. setVisible builds a buy or sell tooltip priced from getValue.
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

public final class PotionItem extends ShopItem{
	public static final String[] potionNames = {
		"初级魔法药水","中级魔法药水","高级魔法药水",
	};
	public PotionItem(GameScene g) {
		super(g);
		setAnimation("mp");
	}

	@Override
	public final void draw(Canvas canvas, Paint paint) {
		Bitmap bmp = null;
            // Only levels 0 to 2 have a bitmap, and the bitmap size sets the width and height used
            // to centre the count.
            switch (level) {
                case 0:
                    bmp = GameBitmaps.lowMpPotion;
                    break;
                case 1:
                    bmp = GameBitmaps.midMpPotion;
                    break;
                case 2:
                    bmp = GameBitmaps.highMpPotion;
                    break;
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
		 if (isVisible()) {
	            int price = 0;
	            String action = null;
	            //配置文字提示
	            if (game.shopLayer.isVisible()) {
	                action = "购买";
	                price = getValue();
	            }
	            // This is checked last, so when both layers show, selling at a quarter of the
	            // price wins; level 1 sells for 1600 / 4 = 400.
	            if (game.packetLayer.isVisible()) {
	                action = "卖出";
	                price = getValue() / 4;
	            }
	            StringBuilder b = new StringBuilder("");
	            b = b.append("<0xaa0000" + this.potionNames[level] + ">|");
	            // The second line shows restoreAmount, e.g. 8000 at level 1.
	            b = b.append("<0xaaaaaa魔法+" + this.restoreAmount() + "|");
	            b = b.append("<");
	            b = b.append(((InventoryPanel.gold < price) ?
	                // 金钱不足
	                "0xf75b06" :
	                // 金钱充足
	                "0xffffff"));
	            b = b.append(action + "价格:" + price + "金币");
	            this.drawTooltip(b.toString());
	        }
	 }

	 @Override
	 public final void update() {}

	 /**
	     * 得到价格
	     */
	    @Override
	    public final int getValue() {
	        // Each level restores five times its price: 2500 for 500, 8000 for 1600, 20000 for
	        // 4000.
	        switch (level) {
	            case 0:
	                return 500;
	            case 1:
	                return 1600;
	            case 2:
	                return 4000;
	            default:
	                return 0;
	        }
	    }
	    
	    /**
	     * Amount the tooltip lists as magic restored; levels outside 0 to 2 give 0.
	     */
	    public final int restoreAmount(){
	    	switch(level){
	    	case 0: return 2500;
	    	case 1:return 8000;
	    	case 2: return 20000;
	    	default: return 0;
	    	}
	    }
}
