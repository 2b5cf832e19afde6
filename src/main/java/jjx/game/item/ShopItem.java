/*
 * Base type for items shown in the shop and bag panels. It holds position, size, level, stack
 * quantity and a tooltip text box, and turns touches into selection. A touch inside the item's
 * rectangle makes the item the selectedItem of whichever layer is visible. The previous selection
 * is hidden through setVisible(false), and the new one is shown through setVisible(true), which
 * subclasses override to build their text and call drawTooltip. In the bag, a touch also toggles
 * the equip and unequip buttons by checking which list holds the item. drawPanel paints the
 * tooltip box only while visible is set.
 */
package jjx.game.item;

import android.graphics.Canvas;
import android.graphics.RectF;

import game.common.TextBox;
import game.common.TextStyle;
import game.common.BaseSprite;

import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;

public class ShopItem extends BaseSprite {
	 public int level;
	 public float x;
	 public float y;
	 public int width;
	 public int height;
	 private TextBox panel;
	 public int quantity;
	 public boolean dirty;
	 public GameScene game;
	 private boolean selected;
	 private boolean visible;
	 public final int stateIdle = 0;
	 public final int stateHover = 1;
	 public final int stateDown = 2;
	 public ShopItem(GameScene game) {
	  this.game = game;
	  panel = new TextBox();
	  panel.setStyle(new TextStyle(20));
	 }

	 /**
	  * The rectangle is rebuilt on each call from x, y, width and height, so it tracks setPosition
	  * and the size that subclass draw methods write.
	  */
	 private RectF bounds(){
	  return new RectF(x, y, x + width, y + height);
	 }
	 public final void drawPanel(Canvas c) {
	  if (visible) {
	   panel.draw(c, 0);
	  }
	 }
	 @Override
	 public void draw(Canvas c, android.graphics.Paint p) {}
	 
	 public void setVisible(boolean visible) {
	  this.visible = visible;
	 }
	 public final boolean isVisible(){
	  return visible;
	 }
	 /**
	  * Each visible layer places the box at a fixed offset from its origin; a shop origin of (100,
	  * 50) puts the box at (122, 330), sized 460 by 130. If both layers are visible, the bag
	  * placement runs second and wins.
	  */
	 public final void drawTooltip(String s) {
	  if (game.shopLayer.isVisible()) {
	   panel.setText(s, (int) game.shopLayer.originX + 22, (int) game.shopLayer.originY + 280,
	     460, 130);
	  }
	  if (game.packetLayer.isVisible()) {
	   panel.setText(s, (int) game.packetLayer.originX + 533,
	     (int) game.packetLayer.originY + 265, 246, 182);
	   InventoryPanel.showInfo = false;
	  }
	 }
	 @Override
	 public void update() {
		 
	 }

	 public int getDefenseBonus(){
		 return 0;
	 }

	 @Override
	 public final boolean onTouchDown(float touchX, float touchY) {
	  if (bounds().contains(touchX, touchY)) {
	   selected = true;
	   if (game.shopLayer.isVisible()) {
	    // Hiding the old selection first leaves one tooltip active per layer; touching the same
	    // item again hides and then reshows it, which rebuilds its text.
	    if (game.shopLayer.selectedItem != null) {
	     game.shopLayer.selectedItem.setVisible(false);
	    }
	    game.shopLayer.selectedItem = this;
	    game.shopLayer.selectedItem.setVisible(true);
	   }
	   if (game.packetLayer.isVisible()) {
	    if (game.packetLayer.selectedItem != null) {
	     game.packetLayer.selectedItem.setVisible(false);
	    }
	    game.packetLayer.selectedItem = this;
	    game.packetLayer.selectedItem.setVisible(true);
	   
	    // 0: item is in the bag, 1: item is equipped, -1: neither
	    int listType=-1;
	    // Both lists are scanned, with the equipped list checked last, so its result wins. If
	    // listType stays -1, no case matches and the buttons keep their earlier state.
	    for(int idx=0;idx<game.packetLayer.bagItems.size();idx++)
	     if(game.packetLayer.bagItems.get(idx).equals(this)){   
	      listType=0;break;
	     }
	    for(int idx=0;idx<game.packetLayer.equippedItems.size();idx++)
	     if(game.packetLayer.equippedItems.get(idx).equals(this)){
	      listType=1;break;
	     }
	    switch(listType){
	     case 0:
	      game.packetLayer.equipButton.setVisible(true);
	                game.packetLayer.unequipButton.setVisible(false);
	                break;
	            case 1:
	      game.packetLayer.equipButton.setVisible(false);
	                game.packetLayer.unequipButton.setVisible(true);
	                break;
	    }
	   }
	   return true;
	  }
	  return false;
	 }

	 @Override
	 public final boolean onTouchMove(float touchX, float touchY) {
	  // Dragging off the item clears selected but returns false, so the move is not consumed.
	  if (!bounds().contains(touchX, touchY)) {
	   selected = false;
	  }
	  return false;
	 }

	 @Override
	 public final boolean onTouchUp(float touchX, float touchY) {
	  if (bounds().contains(touchX, touchY)) {
	   selected = false;
	   return true;
	  }
	  return false;
	 }

	 public final void setPosition(float x, float y) {
	  this.x = x;
	  this.y = y;
	 }

	 public int getValue() {
	  return 0;
	 }
	 public int getRequiredLevel(){
		 return 1;
	 }
	 
	 public int getAttackBonus(){
		 return 0;
	 }
	 public int getSpeedBonus(){
		 return 0;
	 }

}
