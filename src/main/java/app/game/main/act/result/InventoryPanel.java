/*
 * Shows a centred inventory and character screen: the player's attack, defence, HP, MP and
 * experience, gold, the chosen skill's status, a five-column bag grid with two rows on screen at a
 * time, and the equipped items, with a blinking frame on the selected one. setVisible(true) loads
 * the background asset and builds the six buttons that draw, update and the touch handlers use.
 * setVisible(false) frees the bitmap and returns the skill buttons to the play screen. Button
 * clicks reach onClick, which scrolls, equips, opens a sell confirmation, unequips or hides the
 * panel.
 */
package app.game.main.act.result;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import game.common.DrawUtil;
import game.common.TextStyle;
import game.common.SoundIds;
import game.common.BaseSprite;
import game.common.TextBox;
import game.event.Touchable;
import game.event.ClickListener;
import jjx.game.images.GameBitmaps;
import jjx.game.item.Armguard;
import jjx.game.item.Charm;
import jjx.game.item.DragonSword;
import jjx.game.item.HealingPotion;
import jjx.game.item.HelmetItem;
import jjx.game.item.PotionItem;
import jjx.game.item.ShopItem;
import jjx.game.item.Talisman;
import game.enemy.GameButton;

import java.io.InputStream;
import java.util.ArrayList;

public final class InventoryPanel extends BaseSprite implements ClickListener {
	public GameScene game = null;
	/**
	 * Static, so it is shared by every panel; it is null while hidden because hiding recycles it.
	 */
	public static Bitmap background;// 背景
	public float bgWidth;
	public float bgHeight;
	/**
	 * Top-left corner of the background, set by setVisible(true) to centre the bitmap; every panel
	 * coordinate is an offset from it.
	 */
	public float originX;
	public float originY;
	private boolean visible;// 是否可见
	/**
	 * Index into GameData.skillLevels, skillNames and skillTips, so it must be valid for all
	 * three.
	 */
	public int skillIndex;// 技能索引
	/**
	 * Static total shared by every panel; a confirmed sale adds a quarter of the item's value.
	 */
	public static int gold;
	/**
	 * Non-null while a level notice or sell dialog is open; onClick opens no second dialog until a
	 * listener sets it back to null.
	 */
	public AlertDialog dialog;
	/**
	 * Top bag row on screen; onClick keeps it between 0 and the row count minus two.
	 */
	public int scrollRow;// 滚动的行数
	private GameButton scrollDownButton;// 向下滚动按钮
	private GameButton scrollUpButton;// 向上滚动按钮
	private GameButton sellButton;// 出售
	private GameButton backButton;// 返回
	public GameButton unequipButton;// 卸载装备
	/**
	 * When true, draw shows the skill status and info box, and the selected bag item no longer
	 * draws its own panel.
	 */
	public static boolean showInfo;// 是否显示具体详细信息
	public GameButton equipButton;// 装备
	public TextBox infoPanel;
	/**
	 * Counter that draw cycles from 0 to 7 to blink the selection frame.
	 */
	public int blinkFrame;
	/**
	 * Bag items in slot order: slot n sits in row n / 5, column n % 5.
	 */
	public ArrayList bagItems = new ArrayList();// 放在包裹中的装备
	public ArrayList equippedItems = new ArrayList();// 穿在身上的装备
	/**
	 * The dialog listeners read and clear this; equip, unequip and sell also set it back to null.
	 */
	public ShopItem selectedItem;// 当前选择的装备

	/**
	 * Calling setVisible(false) here needs game.shopLayer, game.renderer and the skill buttons to
	 * exist already, since hiding may save skill levels and move those buttons.
	 */
	public InventoryPanel(GameScene game) {
		this.game = game;
		setVisible(false);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// Nothing is drawn while hidden or before setVisible(true) has loaded the background.
		if (!visible || background == null) {
			return;
		}
		if (background != null) {
			canvas.drawBitmap(background, originX, originY, paint);
		}
		// Attack is shown as a min~max range.
		String attack = new StringBuilder(String.valueOf(game.playerSprite.getAttackMin())).append("~")
				.append(game.playerSprite.getAttackMax()).toString();
		TextStyle font = new TextStyle(18);
		// White fill and black stroke. Text is centred in a 90 px box: 40 px of text starts 25 px
		// in.
		DrawUtil.drawStrokedText(canvas, attack, (int) originX+ 172 + (90.0F - font.measureText(attack)) / 2.0F, (int) originY + 83+ (28 - font.getTextHeight() / 2)/2+font.getTextHeight()/2, Color.WHITE, Color.BLACK,
				font.paint);
		String defense = "" + game.playerSprite.getDefense();
		DrawUtil.drawStrokedText(canvas, defense, (int) originX + 172 + (90.0F - font.measureText("" + game.playerSprite.getDefense())) / 2.0F,
				(int) originY + 152 + (28 - font.getTextHeight() / 2)/2+font.getTextHeight()/2, Color.WHITE, Color.BLACK,
				font.paint);
		font = new TextStyle(15);
		// The gauge is cropped, not scaled: width * hp / maxHp in integer maths, e.g. a 200 px bar
		// at 30/120 HP draws 50 px; multiplying first stops small ratios rounding to 0, and maxHp
		// must not be zero.
		DrawUtil.drawRegion(canvas, GameBitmaps.hpGauge, originX+70, originY+193, 0, 0,
				GameBitmaps.hpGauge.getWidth() * game.playerSprite.hp/ game.playerSprite.maxHp,
				GameBitmaps.hpGauge.getHeight(), paint);

		// Shown as current/max; the text is centred over a 193 px span starting 70 px in, the same
		// for MP and experience.
		String hp = new StringBuilder(String.valueOf(game.playerSprite.hp)).append("/")
				.append(game.playerSprite.maxHp).toString();
		// 绘制血量
		DrawUtil.drawStrokedText(canvas, hp, (int) originX + 70 + (193.0F - font.measureText(hp)) / 2.0F,
				(int) originY + 192 + (20 - font.getTextHeight() / 2)/2+12, Color.WHITE, Color.BLACK,
				font.paint);
		DrawUtil.drawRegion(canvas, GameBitmaps.mpGauge, originX+70, originY+215, 0, 0,
				GameBitmaps.mpGauge.getWidth() * game.playerSprite.mp/ game.playerSprite.maxMp,
				GameBitmaps.mpGauge.getHeight(), paint);

		String mp = new StringBuilder(String.valueOf(game.playerSprite.mp)).append("/")
				.append(game.playerSprite.maxMp).toString();
		// 绘制蓝量
		DrawUtil.drawStrokedText(canvas, mp, (int) originX + 70 + (193.0F - font.measureText(mp)) / 2.0F,
				(int) originY + 215 + (20 - font.getTextHeight() / 2)/2+12, Color.WHITE, Color.BLACK,
				font.paint);

		DrawUtil.drawRegion(canvas, GameBitmaps.expGauge, originX+70, originY+236, 0, 0,
				GameBitmaps.expGauge.getWidth() * game.playerSprite.exp/ game.playerSprite.expThreshold,
				GameBitmaps.expGauge.getHeight(), paint);
		String exp = new StringBuilder(String.valueOf(game.playerSprite.exp)).append("/")
				.append(game.playerSprite.expThreshold).toString();
		// 绘制经验
		DrawUtil.drawStrokedText(canvas, exp, (int) originX + 70 + (193.0F - font.measureText(exp)) / 2.0F,
				(int) originY + 236 + (20 - font.getTextHeight() / 2)/2+12, Color.WHITE, Color.BLACK,
				font.paint);
		// The preview is placed from the camera position, not originX/originY, and steps its
		// animation once per drawn frame.
		game.playerPreview.setPosition(game.cameraX + 85,
				game.cameraY + 170);
		game.playerPreview.update();
		game.playerPreview.render(canvas, paint);
		// 拥有的金币
		DrawUtil.drawNumber(canvas, GameBitmaps.goldDigits, gold, -25,
				(int) originX + 268, (int) originY + 432, 41, 40, 2, paint);
		TextStyle skillFont = new TextStyle(20);
		String skillStatus= "";
		// Levels are stored from 0, so level 0 shows as 1; a negative level means the skill is not
		// active yet.
		if(GameData.skillLevels[skillIndex]>=0){
			skillStatus="当前技能等级" + (GameData.skillLevels[skillIndex] + 1);
			skillStatus = GameData.skillNames[skillIndex] + ":" + skillStatus;
		}
		else{
			skillStatus="技能还没有激活";
			skillStatus = GameData.skillNames[skillIndex] + ":" + skillStatus;
		}
		if(showInfo){
			DrawUtil.drawStrokedText(canvas, skillStatus, (int) (originX+536),
					(int) originY + 280, -282592, 0xFF000000,
					skillFont.paint);
			infoPanel.render(canvas, paint);
		}
		// Positions every bag item, including rows scrolled out of view, which get offsets above
		// or below the grid; e.g. slot 7 is row 1, column 2, at originX + 178 and originY + 271 +
		// 73 * (1 - scrollRow).
		for (int line = 0; line < bagItems.size() / 5 + 1; line++) {
			for (int index = 0; index < 5; index++) {
				int slot = line * 5 + index;
				if (slot <= bagItems.size() - 1) {
					((ShopItem) bagItems.get(slot)).setPosition(originX + 36 + index* 71, originY + 271
									+ 73 * (line - scrollRow)
										);
				}
			}
		}
		// The frame is drawn while blinkFrame is below 4, so the cursor is on for four frames and
		// off for four.
		if (++blinkFrame >= 8) {
			blinkFrame = 0;
		}
		// Only rows scrollRow and scrollRow + 1 are rendered; slots past the end of the list are
		// skipped.
		for (int line = scrollRow; line < scrollRow + 2; line++) {
			for (int index = 0; index < 5; index++) {
				int slot = line * 5 + index;
				if (slot <= bagItems.size() - 1) {
					ShopItem item = (ShopItem) bagItems.get(slot);
					item.dirty = true;
					item.render(canvas, paint);
					if (selectedItem != null && selectedItem.equals(item)) {
						if (!showInfo) {
							selectedItem.drawPanel(canvas);
						}
						Paint cursorPaint = new Paint();
						if (blinkFrame < 4) {
							canvas.drawBitmap(GameBitmaps.selectionFrame, originX + 30 + 3 + index* 71,
											originY+264+3 + 73* (line - scrollRow),
											cursorPaint);
						}
					}
				}
			}
		}

		for (int i = 0; i < equippedItems.size(); i++) {
			ShopItem item = (ShopItem) equippedItems.get(i);
			item.dirty = false;
			item.render(canvas, paint);
			if (selectedItem != null && selectedItem.equals(item)) {
				selectedItem.drawPanel(canvas);
				Paint cursorPaint = new Paint();
				if (blinkFrame < 4) {
					canvas.drawBitmap(GameBitmaps.selectionFrame,
							item.x - 3,
							item.y - 3, cursorPaint);
				}
			}
		}

		// The buttons exist only after the first setVisible(true); all six are checked together
		// through scrollUpButton.
		if (scrollUpButton != null) {
			scrollUpButton.render(canvas, paint);
			scrollDownButton.render(canvas, paint);
			equipButton.render(canvas, paint);
			sellButton.render(canvas, paint);
			backButton.render(canvas, paint);
			unequipButton.render(canvas, paint);
		}
	}

	@Override
	public void onClick(Touchable button) {
		game.soundManager.play(SoundIds.CLICK);
		if (button.getSource() == scrollDownButton) {
			// Rows rounded up: 12 items give 3 rows and maxLine 1, so the last two rows can come
			// into view; 10 or fewer items give maxLine 0.
			int line = bagItems.size() / 5
					+ (bagItems.size() % 5 > 0 ? 1 : 0);
			int maxLine = line >= 2 ? line - 2 : 0;
			System.out.println("(line >= 2 ? line - 2 : 0)==" + maxLine);
			if (++scrollRow >= maxLine) {
				scrollRow = maxLine;
			}
		}
		if (button.getSource() == scrollUpButton) {
			if (--scrollRow <= 0) {
				scrollRow = 0;
			}
		}
		// Equip acts only on an item still in this bag; "hp" and "mp" items are used up at once,
		// adding restoreAmount through setHp or setMp, with no level check.
		if (button.getSource() == equipButton && bagItems.contains(selectedItem)) {
			if (selectedItem.getKey()
					.equals("hp")) {
				game.playerSprite.setHp(game.playerSprite.hp+ ((HealingPotion) selectedItem).restoreAmount());
				takeFromBag(selectedItem);
			} else if (selectedItem.getKey()
					.equals("mp")) {
				game.playerSprite.setMp(game.playerSprite.mp+ ((PotionItem) selectedItem).restoreAmount());
				takeFromBag(selectedItem);
			} else if (game.playerSprite.level< selectedItem.getRequiredLevel()) {
				if (dialog != null) {
					return;
				}
				dialog = new AlertDialog.Builder(GameScene.activity).setTitle("提示")
				.setMessage("你当前的等级为"+ game.playerSprite.level+ "，等级不够无法装备")
				.setPositiveButton("确定", new DismissListener(this))
				.create();
				dialog.show();
				dialog.setOnKeyListener(new EquipKeyBlocker(this));
			} else if (selectedItem != null) {
				// A new item of the class matching the key is built for the equipped list, placed
				// at that slot's fixed spot and given the bag item's level; the bag copy is then
				// taken out.
				ShopItem equipped = null;
				if (selectedItem.getKey().equals("fujia")) {
					equipped = new Talisman(game);
					equipped.setPosition(originX + 355 - 4,originY +118 - 6);
				}
				if (selectedItem.getKey().equals(
						"fujian")) {
					equipped = new Armguard(game);
					equipped.setPosition(originX + 300 - 4,originY +60 - 6);
				}
				if (selectedItem.getKey().equals(
						"fujiao")) {
					equipped = new Charm(game);
					equipped.setPosition(originX + 300 - 4,originY +176 - 6);
				}
				if (selectedItem.getKey().equals(
						"fushou")) {
					equipped = new DragonSword(game);
					equipped.setPosition(originX + 408 - 4,originY +176 - 6);
				}
				if (selectedItem.getKey().equals(
						"toukui")) {
					equipped = new HelmetItem(game);
					equipped.setPosition(originX + 408 - 4,originY +60 - 6);
				}
				equipped.level=selectedItem.level;
				takeFromBag(selectedItem);
				// Looked up before the new item is added, so it returns the item already in that
				// slot; that item leaves the equipped list and a fresh copy with its level goes to
				// the bag through game.shopLayer.addToBag.
				ShopItem replaced = findEquipped(equipped.getKey());
				equippedItems.add(equipped);
				if (replaced != null) {
					equippedItems.remove(replaced);
					ShopItem returned = null;
					if (replaced.getKey().equals(
							"fujia")) {
						returned = new Talisman(game);
					}
					if (replaced.getKey().equals(
							"fujian")) {
						returned = new Armguard(game);
					}
					if (replaced.getKey().equals(
							"fujiao")) {
						returned = new Charm(game);
					}
					if (replaced.getKey().equals(
							"fushou")) {
						returned = new DragonSword(game);
					}
					if (replaced.getKey().equals(
							"toukui")) {
						returned = new HelmetItem(game);
					}
					returned.level=replaced.level;
					game.shopLayer.addToBag(returned);
				}
				DrawUtil.showMessage("装备成功!");
				selectedItem = null;
				game.renderer.saveInventory();
			}
		}
		if (button.getSource() == sellButton) {
			// While stageVisited[24] is false, selling is refused with a message and onClick
			// returns.
			if(!StoryDialog.stageVisited[24]){
				DrawUtil.showMessage("试玩关卡！无法操作!");
				return;
			}
			// The sale itself happens in SellConfirmListener; SellKeyBlocker consumes every key,
			// so the dialog closes only through its buttons, which also clear the dialog field.
			if (selectedItem != null) {
				if (dialog != null) {
					return;
				}
				dialog = new AlertDialog.Builder(GameScene.activity).setTitle("提示")
						.setMessage("是否出售？")
						.setPositiveButton("确定", new SellConfirmListener(this))
						.setNegativeButton("取消", new SellCancelListener(this))
						.create();
				dialog.show();
				dialog.setOnKeyListener(new SellKeyBlocker(this));
			}
		}
		if (button.getSource() == backButton) {
			if (visible) {
				setVisible(false);
				return;
			}
		}
		// Works on selectedItem in whichever list it is: it is removed from equippedItems and a
		// fresh item of the same class and level goes to the bag; the selection is cleared and the
		// message shown only when the key matched one of the five classes.
		if (button.getSource() == unequipButton
				&& selectedItem != null) {
			equippedItems.remove(selectedItem);
			ShopItem returned = null;
			if (selectedItem.getKey()
					.equals("fujia")) {
				returned = new Talisman(game);
			}
			if (selectedItem.getKey().equals(
					"fujian")) {
				returned = new Armguard(game);
			}
			if (selectedItem.getKey()
					.equals("fujiao")) {
				returned = new Charm(game);
			}
			if (selectedItem.getKey()
					.equals("fushou")) {
				returned = new DragonSword(game);
			}
			if (selectedItem.getKey()
					.equals("toukui")) {
				returned = new HelmetItem(game);
			}
			if (returned != null) {
				returned.level=selectedItem.level;
				game.shopLayer.addToBag(returned);
				selectedItem = null;
				DrawUtil.showMessage("成功卸下!");
			}
		}

	}

	/**
	 * Works on game.packetLayer.bagItems: the first entry with the same key and level has its
	 * quantity lowered by one when item.quantity is above 1, otherwise item is removed; later
	 * matches are left alone.
	 */
	public void takeFromBag(ShopItem item) {
		for (int i = 0; i < game.packetLayer.bagItems.size(); i++) {
			ShopItem stack = (ShopItem) game.packetLayer.bagItems
					.get(i);
			if (stack.getKey().equals(
					item.getKey())
					&& stack.level==item.level) {
				if (item.quantity> 1) {
					stack.quantity--;
				} else {
					game.packetLayer.bagItems.remove(item);
				}
				break;
			}
		}
	}

	public void setVisible(boolean value) {
		visible = value;
		// Play controls come back only when the shop layer is also hidden: skill levels are saved,
		// the four skill buttons return to skillButtonPositions, each shows only if its level is 0
		// or more, and the background is recycled.
		if (!visible && !game.shopLayer.isVisible()) {
			game.renderer.saveSkillLevels();
			game.skillButtons[0].setPosition(game.skillButtonPositions[0][0],game.skillButtonPositions[0][1]);
			game.skillButtons[1].setPosition(game.skillButtonPositions[1][0],game.skillButtonPositions[1][1]);
			game.skillButtons[2].setPosition(game.skillButtonPositions[2][0],game.skillButtonPositions[2][1]);
			game.skillButtons[3].setPosition(game.skillButtonPositions[3][0],game.skillButtonPositions[3][1]);
			for(int i=0;i<GameData.skillLevels.length;i++){
				game.skillButtons[i].setVisible(GameData.skillLevels[i]>=0?true:false);
			}
			game.fireButton.setVisible(true);
			game.rockerSprite.setVisible(true);
			if (background != null) {
				background.recycle();
				background = null;
				System.gc();
				System.out.println("exit pack");
			}
		}
		if (visible) {
			try {
				if (background != null) {
					background.recycle();
					background = null;
				}
				// try-with-resources closes the asset stream even if decoding throws; a failure is
				// printed and background stays null.
				try (InputStream in = game.getContext().getAssets().open("beibaoxingljineng001.jpg")) {
					background = BitmapFactory.decodeStream(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			bgWidth = background.getWidth();
			bgHeight = background.getHeight();
			// Centres the bitmap, e.g. an 800 px screen and a 760 px background give originX 20.
			originX = (game.screenWidth - bgWidth) / 2;
			originY = (game.screenHeight - bgHeight) / 2;
			setCenter(new PointF(originX+bgWidth / 2, originY+bgHeight / 2));
			// The info box sits beside the skill buttons and shows the tip for skillIndex; draw
			// renders it only when showInfo is true.
			infoPanel =new TextBox((int)(originX+534),(int)originY + 280,245,200);
			infoPanel.setTextColor(0xFFFFFFFF);
			infoPanel.setStyle(new TextStyle(20));
			infoPanel.setText(GameData.skillTips[skillIndex]);
			// 向上滚动按钮
			scrollUpButton=new GameButton(
							"button_xiangshang",
							GameData.spriteCache
									.get(GameData.indexOfScene("button_xiangshang")),
							game);
			scrollUpButton.setSize(124, 43);
			scrollUpButton.setPosition(originX+436, originY +300);
			scrollUpButton.clickHandler=this;
			// 向下滚动按钮
			scrollDownButton=new GameButton(
							"button_xiangxia",
							GameData.spriteCache
									.get(GameData.indexOfScene("button_xiangxia")),
							game);
			scrollDownButton.setSize(124, 43);
			scrollDownButton.setPosition(originX+436, originY +376);
			scrollDownButton.clickHandler=this;
			// 装备按钮
			equipButton =new GameButton(
					"button_zhuangbei",
					GameData.spriteCache
							.get(GameData.indexOfScene("button_zhuangbei")),
							game);
			equipButton.setSize(124, 43);
			equipButton.setPosition(originX+419, originY + 450);
			equipButton.clickHandler=this;
			// 出售按钮
			sellButton=new GameButton(
					"button_chushou",
					GameData.spriteCache
							.get(GameData.indexOfScene("button_chushou")),
							game);
			sellButton.setSize(124, 43);
			sellButton.setPosition(originX+81, originY + 450);
			sellButton.clickHandler=this;
			// 返回按钮
			backButton=new GameButton(
					"button_zfanhui",
					GameData.spriteCache
							.get(GameData.indexOfScene("button_zfanhui")),
							game);
			backButton.setSize(47, 47);
			// Placed from the screen size rather than from originX/originY.
			backButton.setPosition(game.screenWidth - 23, game.screenHeight- 23);
			backButton.clickHandler=this;
			// 卸下按钮
			unequipButton=new GameButton(
					"button_xiezai",
					GameData.spriteCache
							.get(GameData.indexOfScene("button_xiezai")),
							game);
			unequipButton.setSize(124, 43);
			// Shares the equip button's spot and starts hidden.
			unequipButton.setPosition(originX+419,originY + 450);
			unequipButton.clickHandler=this;
			unequipButton.setVisible(false);
		}
	}

	/**
	 * Returns the first equipped item whose key equals tag, or null when tag is null or nothing
	 * matches.
	 */
	public ShopItem findEquipped(String tag) {
		if (tag == null) {
			return null;
		}
		for (int i = 0; i < equippedItems.size(); i++) {
			ShopItem item = (ShopItem) equippedItems
					.get(i);
			if (item.getKey().equals(tag)) {
				return item;
			}
		}
		return null;
	}

	public boolean isVisible() {
		return visible;
	}

	@Override
	public boolean onTouchDown(float x, float y) {
		// visible becomes true only in setVisible(true), which builds the buttons used below
		// without null checks; every button and item sees each touch, and the method always
		// returns false.
		if (!visible) {
			return false;
		}
		scrollUpButton.onTouchDown(x,y);
		scrollDownButton.onTouchDown(x,y);
		equipButton.onTouchDown(x,y);
		sellButton.onTouchDown(x,y);
		unequipButton.onTouchDown(x,y);
		if (visible) {
			backButton.onTouchDown(x,y);
		}
		for (int i = 0; i < bagItems.size(); i++) {
			((ShopItem) bagItems.get(i)).onTouchDown(x,y);
		}
		for (int i = 0; i < equippedItems.size(); i++) {
			((ShopItem) equippedItems.get(i)).onTouchDown(x,y);
		}
		return false;
	}

	@Override
	public boolean onTouchMove(float x, float y) {
		// Forwards to the same buttons and items as onTouchDown and always returns false.
		if (!visible) {
			return false;
		}
		scrollUpButton.onTouchMove(x,y);
		scrollDownButton.onTouchMove(x,y);
		equipButton.onTouchMove(x,y);
		sellButton.onTouchMove(x,y);
		backButton.onTouchMove(x,y);
		unequipButton.onTouchMove(x,y);
		for (int i = 0; i < bagItems.size(); i++) {
			((ShopItem) bagItems.get(i)).onTouchMove(x,y);
		}
		for (int i = 0; i < equippedItems.size(); i++) {
			((ShopItem) equippedItems.get(i)).onTouchMove(x,y);
		}
		return false;
	}

	@Override
	public boolean onTouchUp(float x, float y) {
		// Forwards to the same buttons and items as onTouchDown and always returns false.
		if (!visible) {
			return false;
		}
		scrollUpButton.onTouchUp(x,y);
		scrollDownButton.onTouchUp(x,y);
		equipButton.onTouchUp(x,y);
		sellButton.onTouchUp(x,y);
		backButton.onTouchUp(x,y);
		unequipButton.onTouchUp(x,y);
		for (int i = 0; i < bagItems.size(); i++) {
			((ShopItem) bagItems.get(i)).onTouchUp(x,y);
		}
		for (int i = 0; i < equippedItems.size(); i++) {
			((ShopItem) equippedItems.get(i)).onTouchUp(x,y);
		}
		return false;
	}

	@Override
	public void update() {
		if (!visible) {
			return;
		}
		if (scrollUpButton != null) {
			scrollUpButton.update();
			scrollDownButton.update();
			equipButton.update();
			sellButton.update();
			backButton.update();
			unequipButton.update();
		}
		for (int i = 0; i < bagItems.size(); i++) {
			((ShopItem) bagItems.get(i)).update();
		}
		for (int i = 0; i < equippedItems.size(); i++) {
			((ShopItem) equippedItems.get(i)).update();
		}
		// At scale 1 the four skill buttons move onto the panel's right side, shown and enabled at
		// full alpha, while the fire button and rocker are hidden; setVisible(false) can put them
		// back.
		if (getScaleX() == 1&& visible) {
			game.skillButtons[0].setPosition(originX+592,originY +91);
			game.skillButtons[1].setPosition(originX+706,originY +90);
			game.skillButtons[2].setPosition(originX+592,originY +184);
			game.skillButtons[3].setPosition(originX+706,originY +181);
			for (int i = 0; i < game.skillButtons.length; i++) {
				game.skillButtons[i].setVisible(true);
				game.skillButtons[i].setAlpha(255);
				game.skillButtons[i].setEnabled(true);
			}
			game.fireButton.setVisible(false);
			game.rockerSprite.setVisible(false);
		}
		// Re-centres the sprite on the background every frame.
		setCenter(new PointF(originX+bgWidth / 2, originY+bgHeight / 2));
	}
}
