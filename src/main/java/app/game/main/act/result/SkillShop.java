/*
 * Shop screen that sells potions and equipment and lets the player open or upgrade skills, drawn
 * as one panel centred on the screen. setVisible(true) loads the background and lays out the
 * buttons and the 26-entry item grid. setVisible(false) frees the bitmap and, when the bag is also
 * closed, puts the in-game controls back. While the shop is shown, touches go to the buttons and
 * items, and button clicks come back to onClick, which scrolls the grid, opens purchase or skill
 * dialogs, or closes the shop. The dialog field tracks the open AlertDialog, and each listener
 * class resets it to null.
 */
package app.game.main.act.result;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;

import java.util.ArrayList;

import game.common.DrawUtil;
import game.common.TextBox;
import game.common.Renderer;
import game.common.SoundIds;
import game.common.TextStyle;
import game.common.BaseSprite;
import game.event.ClickListener;
import game.event.Touchable;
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

public final class SkillShop extends BaseSprite implements ClickListener {
	private GameButton buyButton;
	/**
	 * The dialog now on screen, or null. The purchase path refuses to open a second dialog while
	 * this is set.
	 */
	public AlertDialog dialog;

	public TextBox infoPanel;
	public float bgWidth, bgHeight, originX, originY;

	/**
	 * Shop stock in grid order, five per row; rebuilt on each setVisible(true).
	 */
	private ArrayList items = new ArrayList();
	public ShopItem selectedItem;

	public GameScene scene;
	/**
	 * Static background bitmap, loaded on show and recycled on hide; draw does nothing while it is
	 * null.
	 */
	public static Bitmap shopBitmap;

	private GameButton upButton;
	private GameButton downButton;

	/**
	 * Index of the topmost of the three visible grid rows; onClick keeps it in 0..3.
	 */
	public int scrollRow;

	private GameButton upgradeButton;
	private GameButton backButton;

	private boolean visible;
	/**
	 * Skill shown in the status text and the info box, and acted on by the upgrade button; onClick
	 * handles the values 0 to 3.
	 */
	public int skillIndex;
	/**
	 * Animation counter for the selection cursor, kept in 0..7 by draw.
	 */
	public int blinkFrame;

	/**
	 * Starts hidden; nothing is laid out until setVisible(true).
	 */
	public SkillShop(GameScene scene) {
		this.scene = scene;
		setVisible(false);
	}

	/**
	 * Asks to open a skill (level below zero, base price) or upgrade it (upgrade cost). Any open
	 * dialog is cancelled first. Then the dialog shows either a gold-shortage notice or a
	 * confirm/cancel choice, depending on whether the current gold covers that price.
	 */
	private void showSkillDialog(int skill) {
		if (dialog != null) {
			dialog.cancel();
			dialog = null;
		}
		if (InventoryPanel.gold < (GameData.skillLevels[skill] < 0 ? GameData.getBasePrice(skill) : GameData.getUpgradeCost(skill))) {
			dialog = new AlertDialog.Builder(GameScene.activity)
					.setTitle("提示")
					.setMessage(
							"需要"
									+ (GameData.skillLevels[skill] < 0 ? GameData
											.getBasePrice(skill) : GameData
											.getUpgradeCost(skill)) + "金币,金币不够无法"
									+ (GameData.skillLevels[skill] < 0 ? "开启"
											: "升级")).setPositiveButton("确定",
							new CoinShortDismissListener(this))
					.create();
			dialog.show();
			// Attached after show. The blocker consumes every key, so the back key cannot close
			// the dialog.
			dialog.setOnKeyListener(new CoinShortKeyBlocker(this));
		} else {
			dialog = new AlertDialog.Builder(GameScene.activity)
					.setTitle("提示")
					.setMessage(
							(GameData.skillLevels[skill] < 0 ? "开启" : "升级")
									+ "技能需要" + (GameData.skillLevels[skill] < 0 ? GameData.getBasePrice(skill) : GameData.getUpgradeCost(skill))
									+ "金币,是否"
									+ (GameData.skillLevels[skill] < 0 ? "开启"
											: "升级") + "?")
					.setPositiveButton("确定",
							new UpgradeConfirmListener(this, skill))
					.setNegativeButton("取消", new UpgradeCancelListener(this))
					.create();
			dialog.show();
			dialog.setOnKeyListener(new UpgradeKeyBlocker(this));
		}
	}

	@Override
	public final void draw(Canvas c, Paint p) {
		if ((!visible) || (shopBitmap == null))
			return;
		c.drawBitmap(shopBitmap, originX, originY, p);
		// Positions every item, not only the visible rows. The row count is the ceiling of size /
		// 5, so 26 items give 5 + 1 = 6 rows. Item 25 lands in row 5, column 0: 32 px from the
		// panel's left and 55 + (5 - scrollRow) * 75 px down.
		for (int y = 0; y < items.size() / 5 + (items.size() % 5 > 0 ? 1 : 0); y++) {
			for (int x = 0; x < 5; x++) {
				int index = y * 5 + x;
				// Skips the empty cells of a partly filled last row.
				if (index > items.size() - 1)
					continue;
				((ShopItem) items.get(index)).setPosition(originX + 32.0F + x
						* 72, originY + 55.0F + (y - this.scrollRow) * 75);
			}
		}
		// the selection cursor blinks on an 8-frame cycle
		blinkFrame += 1;
		this.blinkFrame %= 8;
		// Renders only rows scrollRow to scrollRow + 2. With scrollRow at its maximum of 3, that
		// is rows 3 to 5, the last rows of the 26-item stock.
		for (int y = scrollRow; y < scrollRow + 3; y++) {
			for (int x = 0; x < 5; x++) {
				int index = y * 5 + x;
				if (index <= items.size() - 1) {
					ShopItem item = (ShopItem) items.get(index);
					item.render(c, p);
					// Only the selected item gets its detail panel and the cursor.
					if ((this.selectedItem == null)
							|| (!this.selectedItem.equals(item)))
						continue;
					this.selectedItem.drawPanel(c);
					Paint cursorPaint = new Paint();
					// The cursor shows on frames 0 to 3 and hides on frames 4 to 7, so it blinks
					// once every eight draws.
					if (this.blinkFrame >= 4)
						continue;
					c.drawBitmap(GameBitmaps.selectionFrame, originX + 29.0F + x * 72,
							originY + 52.0F + (y - scrollRow) * 76, cursorPaint);
				}
			}
		}

		int digit = 2;
		int gap = -25;
		int width = 41;
		int height = 40;

		// The player's gold is drawn as bitmap digits near the bottom of the panel, using the
		// layout values set just above.
		DrawUtil.drawNumber(c, GameBitmaps.goldDigits, InventoryPanel.gold, gap,
				(int) this.originX + 200, (int) this.originY + 430, width,
				height, digit, p);

		upButton.render(c, p);
		downButton.render(c, p);

		buyButton.render(c, p);
		new TextStyle(18).paint.setColor(Color.WHITE);
		TextStyle style = new TextStyle(20);
		// Levels count from zero, so a stored 0 reads as level 1. A negative level means the skill
		// is not activated yet.
		String skillStatus = GameData.skillLevels[skillIndex] >= 0 ? (GameData.skillNames[skillIndex]
				+ ":当前技能等级" + (GameData.skillLevels[skillIndex] + 1))
				: (GameData.skillNames[skillIndex] + ":技能还没有激活");

		upgradeButton.render(c, p);
		backButton.render(c, p);

		DrawUtil.drawStrokedText(c, skillStatus, (int) (this.originX + 536.0F),
				(int) this.originY + 274, -282592, Color.BLACK, style.paint);
		infoPanel.render(c, p);
	}

	/**
	 * Merges a purchase into the bag. An entry with the same key and level gets its quantity
	 * raised by one; otherwise the purchase object itself is appended with quantity 1. Example:
	 * buying a second level-1 helmet raises the existing stack to 2.
	 */
	public final void addToBag(ShopItem purchase) {
		boolean added = false;
		for (int i = 0; i < scene.packetLayer.bagItems.size(); i++) {
			ShopItem item = (ShopItem) scene.packetLayer.bagItems.get(i);
			if ((!item.getKey().equals(purchase.getKey()))
					|| (purchase.level != item.level))
				continue;
			item.quantity += 1;
			added = true;
			break;
		}
		if (!added) {
			purchase.quantity = 1;
			scene.packetLayer.bagItems.add(purchase);
		}
	}

	@Override
	public final void onClick(Touchable button) {
		// The click sound plays for every button, before the source is checked.
		scene.soundManager.play(SoundIds.CLICK);
		if (button.getSource() == upButton) {
			// Up and down move the grid one row, clamped to the range 0..3.
			scrollRow -= 1;
			if (scrollRow <= 0) {
				scrollRow = 0;
			}
		}
		if (button.getSource() == downButton) {
			scrollRow += 1;
			if (scrollRow >= 3) {
				scrollRow = 3;
			}
		}
		if (button.getSource() == buyButton) {
			if (selectedItem != null) {
				// A new item of the selected kind is built, so the bag gets its own object rather
				// than the grid's, and it takes the selection's level.
				ShopItem item = null;
				if (this.selectedItem.getKey().equals("fujia")) {
					item = new Talisman(this.scene);
				}
				if (this.selectedItem.getKey().equals("fujian")) {
					item = new Armguard(this.scene);
				}
				if (this.selectedItem.getKey().equals("fujiao")) {
					item = new Charm(this.scene);
				}
				if (this.selectedItem.getKey().equals("fushou")) {
					item = new DragonSword(this.scene);
				}
				if (this.selectedItem.getKey().equals("hp")) {
					item = new HealingPotion(this.scene);
				}
				if (this.selectedItem.getKey().equals("mp")) {
					item = new PotionItem(this.scene);
				}
				if (this.selectedItem.getKey().equals("toukui")) {
					item = new HelmetItem(this.scene);
				}
				item.level = selectedItem.level;
				// Not enough gold: show a notice with the current gold, unless a dialog is already
				// open.
				if (InventoryPanel.gold < item.getValue()) {
					if (this.dialog != null)
						return;
					this.dialog = new AlertDialog.Builder(GameScene.activity)
							.setTitle("提示")
							.setMessage(
									"你包裹里的金币为"
											+ InventoryPanel.gold
											+ ",金币不够无法购买")
							.setPositiveButton("确定",
									new CoinShortPurchaseListener(this))
							.create();
					dialog.show();
					dialog.setOnKeyListener(new PurchaseShortKeyBlocker(this));
				} else if ((!item.getKey().equals("hp"))
						&& (!item.getKey().equals("mp"))) {
					if (dialog != null)
						return;
					dialog = new AlertDialog.Builder(GameScene.activity)
							.setTitle("提示")
							.setMessage(
									"购买此物品需要"
											+ selectedItem.getValue()
											+ "金币,是够购买?")
							.setPositiveButton("确定",
									new PurchaseConfirmListener(this, item))
							.setNegativeButton("取消",
									new PurchaseCancelListener(this)).create();
					dialog.show();
					dialog.setOnKeyListener(new PurchaseKeyBlocker(this));
				} else {
					scene.showBuyDialog();
				}
			} else
				DrawUtil.showMessage("没用选中物品！！请点击想要购买的物品！！");
		}
		if (button.getSource() == upgradeButton) {
			// A skillIndex outside 0 to 3 matches no case, so nothing happens.
			switch (this.skillIndex) {
			case 0:
				showSkillDialog(0);
				break;
			case 1:
				showSkillDialog(1);
				break;
			case 2:
				showSkillDialog(2);
				break;
			case 3:
				showSkillDialog(3);
				break;
			}
		}
		// Back acts only while the shop is shown. Hiding also frees the bitmap and, if the bag is
		// closed, restores the game controls.
		if ((button.getSource() == this.backButton) && (this.visible))
			setVisible(false);
	}

	@Override
	public final boolean onTouchMove(float x, float y) {
		if (this.visible) {
			this.buyButton.onTouchMove(x, y);
			this.upButton.onTouchMove(x, y);
			this.downButton.onTouchMove(x, y);

			upgradeButton.onTouchMove(x, y);
			backButton.onTouchMove(x, y);
			for (int i = 0; i < this.items.size(); i++)
				((ShopItem) this.items.get(i)).onTouchMove(x, y);
		}
		return false;
	}

	@Override
	public final boolean onTouchDown(float x, float y) {
		// Same fan-out as onTouchMove, for presses.
		if (this.visible) {
			buyButton.onTouchDown(x, y);
			upButton.onTouchDown(x, y);
			downButton.onTouchDown(x, y);

			upgradeButton.onTouchDown(x, y);
			backButton.onTouchDown(x, y);
			for (int index = 0; index < this.items.size(); index++) {
				((ShopItem) this.items.get(index)).onTouchDown(x, y);
			}
		}
		return false;
	}

	@Override
	public final boolean onTouchUp(float x, float y) {
		// Same fan-out, for releases; button clicks then reach onClick through the clickHandler
		// set in setVisible.
		if (this.visible) {
			this.buyButton.onTouchUp(x, y);
			this.upButton.onTouchUp(x, y);
			this.downButton.onTouchUp(x, y);

			upgradeButton.onTouchUp(x, y);
			backButton.onTouchUp(x, y);
			for (int index = 0; index < items.size(); index++) {
				((ShopItem) items.get(index)).onTouchUp(x, y);
			}
		}
		return false;
	}

	@Override
	public final void update() {
		if (!this.visible)
			return;
		if (buyButton != null) {
			buyButton.update();
			upButton.update();
			downButton.update();

			upgradeButton.update();
			backButton.update();
		}
		for (int i = 0; i < this.items.size(); i++) {
			((ShopItem) items.get(i)).update();
		}
		// once fully shown, the skill buttons are placed inside the shop panel
		if (getScaleX() == 1.0F) {
			this.scene.skillButtons[0].setPosition(this.originX + 590.0F,
					this.originY + 90.0F);
			this.scene.skillButtons[1].setPosition(this.originX + 711.0F,
					this.originY + 89.0F);
			this.scene.skillButtons[2].setPosition(this.originX + 590.0F,
					this.originY + 184.0F);
			this.scene.skillButtons[3].setPosition(this.originX + 711.0F,
					this.originY + 180.0F);
			for (int i = 0; i < this.scene.skillButtons.length; i++) {
				this.scene.skillButtons[i].setVisible(true);
				this.scene.skillButtons[i].setAlpha(255);
				this.scene.skillButtons[i].setEnabled(true);
			}
			// Movement and attack controls stay hidden while the shop is open; setVisible(false)
			// shows them again.
			this.scene.fireButton.setVisible(false);
			this.scene.rockerSprite.setVisible(false);
		}
		// The centre is the panel's midpoint: an origin of (100, 40) with an 800×480 bitmap gives
		// (500, 280).
		setCenter(new PointF(this.originX + this.bgWidth / 2.0F, this.originY
				+ this.bgHeight / 2.0F));
	}

	public final boolean isVisible() {
		return this.visible;
	}

	/**
	 * Hiding recycles the background. Showing reloads it, centres the panel, and rebuilds the info
	 * box, all five buttons and the item list.
	 */
	public final void setVisible(boolean visible) {
		this.visible = visible;
		if (!this.visible) {
			if (shopBitmap != null) {
				shopBitmap.recycle();
				shopBitmap = null;
				System.out.println("exit shop");
			}
		} else {
			try {
				// Any earlier bitmap is recycled before decoding, so two copies are not held at
				// once.
				if (shopBitmap != null) {
					shopBitmap.recycle();
					shopBitmap = null;
				}
				try (InputStream in = this.scene.getContext().getAssets().open("jinengshengjidaoju01.jpg")) {
					shopBitmap = BitmapFactory.decodeStream(in);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			this.bgWidth = shopBitmap.getWidth();
			this.bgHeight = shopBitmap.getHeight();
			// Centres the panel: an 800-wide bitmap on a 1280-wide screen gives originX = (1280 -
			// 800) / 2 = 240.
			this.originX = ((scene.screenWidth - this.bgWidth) / 2.0F);
			this.originY = ((scene.screenHeight - this.bgHeight) / 2.0F);
			this.infoPanel = new TextBox((int) (this.originX + 534.0F),
					(int) this.originY + 265, 241, 143);
			this.infoPanel.setTextColor(Color.WHITE);
			this.infoPanel.setStyle(new TextStyle(20));
			// The info box starts with the tip for the current skillIndex.
			this.infoPanel.setText(GameData.skillTips[this.skillIndex]);
			buyButton = new GameButton(
					"button_goumai",
					GameData.spriteCache.get(GameData
							.indexOfScene("button_goumai")), scene);
			buyButton.setSize(124, 43);
			buyButton.setPosition(this.originX + 420.0F, this.originY + 447.0F);
			// Each button reports clicks back to this shop's onClick.
			buyButton.clickHandler = this;
			upButton = new GameButton(
					"button_xiangshang",
					GameData.spriteCache.get(GameData
							.indexOfScene("button_xiangshang")), scene);
			upButton.setSize(124, 43);
			upButton.setPosition(this.originX + 435.0F, this.originY + 88.0F);
			upButton.clickHandler = this;
			downButton = new GameButton(
					"button_xiangxia",
					GameData.spriteCache.get(GameData
							.indexOfScene("button_xiangxia")), scene);
			downButton.setSize(124, 43);
			downButton
					.setPosition(this.originX + 435.0F, this.originY + 238.0F);
			downButton.clickHandler = this;

			upgradeButton = new GameButton("button_shengji",
					GameData.spriteCache.get(GameData
							.indexOfScene("button_shengji")), scene);
			upgradeButton.setSize(124, 43);
			upgradeButton.setPosition(this.originX + 658.0F,
					this.originY + 429.0F);
			upgradeButton.clickHandler = this;
			backButton = new GameButton("button_zfanhui",
					GameData.spriteCache.get(GameData
							.indexOfScene("button_zfanhui")), scene);
			backButton.setSize(47, 47);
			backButton.setPosition(scene.screenWidth - 23,
					scene.screenHeight - 23);
			backButton.clickHandler = this;
			// Cleared first so that repeated shows do not append duplicates. The code below adds
			// 26 items: three levels of each potion and four of each of the five equipment types.
			items.clear();
			ShopItem item = new HealingPotion(this.scene);
			item.level = 0;
			this.items.add(item);
			item = new HealingPotion(this.scene);
			item.level = 1;
			this.items.add(item);
			item = new HealingPotion(this.scene);
			item.level = 2;
			this.items.add(item);

			item = new PotionItem(this.scene);
			item.level = 0;
			this.items.add(item);
			item = new PotionItem(this.scene);
			item.level = 1;
			this.items.add(item);
			item = new PotionItem(this.scene);
			item.level = 2;
			this.items.add(item);

			item = new HelmetItem(this.scene);
			item.level = 0;
			this.items.add(item);
			item = new HelmetItem(this.scene);
			item.level = 1;
			this.items.add(item);
			item = new HelmetItem(this.scene);
			item.level = 2;
			this.items.add(item);
			item = new HelmetItem(this.scene);
			item.level = 3;
			this.items.add(item);

			item = new Talisman(this.scene);
			item.level = 0;
			this.items.add(item);
			item = new Talisman(this.scene);
			item.level = 1;
			this.items.add(item);
			item = new Talisman(this.scene);
			item.level = 2;
			this.items.add(item);
			item = new Talisman(this.scene);
			item.level = 3;
			this.items.add(item);

			item = new Armguard(this.scene);
			item.level = 0;
			this.items.add(item);
			item = new Armguard(this.scene);
			item.level = 1;
			this.items.add(item);
			item = new Armguard(this.scene);
			item.level = 2;
			this.items.add(item);
			item = new Armguard(this.scene);
			item.level = 3;
			this.items.add(item);

			item = new DragonSword(this.scene);
			item.level = 0;
			this.items.add(item);
			item = new DragonSword(this.scene);
			item.level = 1;
			this.items.add(item);
			item = new DragonSword(this.scene);
			item.level = 2;
			this.items.add(item);
			item = new DragonSword(this.scene);
			item.level = 3;
			this.items.add(item);

			item = new Charm(this.scene);
			item.level = 0;
			this.items.add(item);
			item = new Charm(this.scene);
			item.level = 1;
			this.items.add(item);
			item = new Charm(this.scene);
			item.level = 2;
			this.items.add(item);
			item = new Charm(this.scene);
			item.level = 3;
			this.items.add(item);
		}
		// restore the in-game controls once neither the shop nor the bag is open
		if ((this.scene.packetLayer != null)
				&& (!this.visible)
				&& (!this.scene.packetLayer.isVisible())) {
			// Skill levels are saved whenever the shop closes while the bag is closed. Each skill
			// button then returns to its fixed game position and is shown only if that skill's
			// level is zero or more.
			Renderer.saveSkillLevels();
			this.scene.skillButtons[0].setPosition(
					GameScene.skillButtonPositions[0][0],
					GameScene.skillButtonPositions[0][1]);
			this.scene.skillButtons[1].setPosition(
					GameScene.skillButtonPositions[1][0],
					GameScene.skillButtonPositions[1][1]);
			this.scene.skillButtons[2].setPosition(
					GameScene.skillButtonPositions[2][0],
					GameScene.skillButtonPositions[2][1]);
			this.scene.skillButtons[3].setPosition(
					GameScene.skillButtonPositions[3][0],
					GameScene.skillButtonPositions[3][1]);
			for (int i = 0; i < GameData.skillLevels.length; i++) {
				this.scene.skillButtons[i]
						.setVisible(GameData.skillLevels[i] >= 0);
			}
			this.scene.fireButton.setVisible(true);
			this.scene.rockerSprite.setVisible(true);
		}
	}
}
