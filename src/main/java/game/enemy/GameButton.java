/*
 * Touch-driven sprite button that turns raw touch events into press, release and click callbacks,
 * then acts on the shared GameScene according to the sprite's key. onTouchDown hit-tests the
 * bounds, records the pointer, enters state 1 and calls pressHandler. onTouchUp acts only for that
 * same pointer: it calls releaseHandler, enters state 3, and calls clickHandler if a press was
 * recorded. The three handlers start out pointing at the button itself, so onPress casts skills or
 * shows skill tips, onRelease stops auto attack, and onClick switches scene states, toggles layers
 * and pauses the scene. update() then plays the press and release animations.
 */
package game.enemy;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import com.mappn.sdk.pay.GfanPay;
import com.mappn.sdk.pay.model.Order;

import java.util.ArrayList;

import game.common.DrawUtil;
import game.common.SoundIds;
import game.common.TouchState;
import game.event.ClickListener;
import game.event.PressListener;
import game.event.ReleaseListener;
import game.event.Touchable;
import jjx.game.base.AnimatedSprite;
import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;

/**
 * 
 * 单次触发的按钮类
 */

public class GameButton extends AnimatedSprite implements Touchable, ClickListener, PressListener, ReleaseListener
{	
	/**
	 * Pointer that began the current press, or -1 when none; onTouchUp ignores any lift whose
	 * TouchState.currentPointer differs, so a second finger lifting elsewhere cannot release or
	 * click this button.
	 */
	public int pointerId = -1;

	/**
	 * Set when a touch lands inside the bounds and cleared on the matching lift; a click fires
	 * only while it is true.
	 */
	public boolean pressed = false;

	public boolean active = true;

	/**
	 * When false, both onTouchDown and onTouchUp ignore touches entirely; a skill cast sets it
	 * false on its own button.
	 */
	private boolean enabled;
	/**
	 * Callbacks used by the touch methods; a subclass can point one elsewhere (ToggleButton does
	 * this for clicks), and a null handler simply skips that step.
	 */
	public ClickListener clickHandler;
	public PressListener pressHandler;
	public ReleaseListener releaseHandler;

	
	public GameButton(String key, ArrayList frames, GameScene game)
	{
		super(key,frames,game);
		this.game = game;
		// State 0 is idle: update() loops frame set 0 at full alpha.
		setState(0);
		clickHandler = this;
		pressHandler = this;
		releaseHandler = this;
		enabled = true;
	}

	
	@Override
	public final void draw(Canvas canvas, Paint paint)
	{
		// The hit area from getBounds is built straight from posX/posY with no toScreen
		// conversion, so it matches this no-offset drawing.
		super.drawNoOffset(canvas, paint);
	}


	/**
	 * Dispatches on the key with independent if blocks rather than else-if, so every matching
	 * block runs in order, and a return inside one ends the whole click.
	 */
	@Override
	public void onClick(Touchable sprite)
	{
		if (sprite.getKey().equals("button_game_mianfjb")) {
			com.brariria.adsdk.a_2.a(GameScene.activity).b();
		}
		
		if(sprite.getKey().equals("yuan_1")){
			game.soundManager.play(SoundIds.CLICK);
			// The value 1, 2 or 3 records which purchase button started the order; it is stored
			// before pay is called, so it is already in place when the payment flow takes over.
			game.pendingState=1;
			Order order = new Order("100000金币","100000金币", 10);
			GfanPay.getInstance(GameScene.activity).pay(order, GameScene.activity);
		}
		
		if(sprite.getKey().equals("yuan_3")){
			game.pendingState=2;
			Order order = new Order("450000游戏金币", "450000游戏金币", 30);
			GfanPay.getInstance(GameScene.activity).pay(order, GameScene.activity);
		}
		if(sprite.getKey().equals("yuan_5")){
			game.soundManager.play(SoundIds.CLICK);
			game.pendingState=3;
			Order order = new Order("800000游戏金币", "800000游戏金币", 50);
			GfanPay.getInstance(GameScene.activity).pay(order, GameScene.activity);
		}
		
		if(sprite.getKey().equals("isQueButton")){
			game.soundManager.play(SoundIds.CLICK);
			game.talkLayer.setVisible(false);
		}
		if(sprite.getKey().equals("button_jinbi")){
			game.soundManager.play(SoundIds.CLICK);
			game.statusLayer.setVisible(true);
			game.sceneLayer.setPaused(true);
		}
		if (sprite.getKey().equals("button_restgame")) {
			game.soundManager.play(SoundIds.CLICK);
			// In scene state 3 this only closes the status and talk layers. In other states it
			// does nothing while the shop, packet or settings panel is open; otherwise it closes
			// the menu and status layers. Either way it ends by unpausing the scene.
			if (game.state == 3) {
				if (game.statusLayer.isVisible())
					game.statusLayer.setVisible(false);
				if (game.talkLayer.isVisible()) {
					game.talkLayer.setVisible(false);
				}
			} else {
				if (game.shopLayer.isVisible() || game.packetLayer.isVisible()
						|| game.settingsPanel.isVisible()) {
					return;
				}
				if (game.menuLayer.isVisible()) {
					game.menuLayer.setVisible(false);
				}
				if (game.statusLayer.isVisible())
					game.statusLayer.setVisible(false);
			}
			game.sceneLayer.setPaused(false);
		}

		sprite.getKey().contains("playplus");

		// 开始游戏
		if (sprite.getKey().equals("button_gamestart")) {
			game.soundManager.play(SoundIds.CLICK);
			// Before the intro has been shown, the button goes straight to state 5. Afterwards it
			// asks for confirmation first, and the positive button runs ResetDataListener, which
			// wipes the saved data and then also sets state 5.
			if (!game.renderer.introShown) {
				game.setState(5);
			} else {
				new AlertDialog.Builder(GameScene.activity)
						.setTitle("提示").setMessage("重新开始纪录将被清除")
						.setPositiveButton("确定", new ResetDataListener(this))
						.setNegativeButton("取消", new CancelDialogListener(this))
						.create().show();
			}
		}
		// 继续游戏
		if (sprite.getKey().equals("button_gamecontinue")) {
			game.soundManager.play(SoundIds.CLICK);
			game.setState(3);
		}
		// 继续游戏按钮
		if (sprite.getKey().equals("button_continue")) {
			game.soundManager.play(SoundIds.CLICK);
			game.setState(3);
		}
		// 帮助
		if (sprite.getKey().equals("button_gamehelp")) {
			game.soundManager.play(SoundIds.CLICK);
			game.setState(-2);
		}
		// 退出游戏
		if (sprite.getKey().equals("button_tuichu")) {
			game.soundManager.play(SoundIds.CLICK);
			game.setState(-1);
		}
		// 关于
		if (sprite.getKey().equals("button_gameabout")) {
			game.soundManager.play(SoundIds.CLICK);
			game.setState(4);
		}
		// 再次挑战
		if (sprite.getKey().equals("button_agin")) {
			game.soundManager.play(SoundIds.CLICK);

			// Re-enters the level through enterLevel without changing the scene state first.
			game.enterLevel();
		}
		// 返回地图
		if (sprite.getKey().equals("button_returnmap")) {
			game.soundManager.play(SoundIds.CLICK);
			// Going back to the map is refused while the shop, packet or settings panel is open,
			// so a panel cannot be left stranded over the map.
			if (game.shopLayer.isVisible() || game.packetLayer.isVisible()
					|| game.settingsPanel.isVisible())
				return;
			game.setState(3);
		}
		// 返回按钮
		if (sprite.getKey().equals("button_return")) {
			game.soundManager.play(SoundIds.CLICK);
			game.setState(-1);
		}
		// 设置按钮
		if (sprite.getKey().equals("button_gameset")) {
			game.soundManager.play(SoundIds.CLICK);
			// Settings, shop and packet all refuse in state 2 and while any of these three panels
			// is already open, so at most one of them is shown at a time. Opening one pauses the
			// scene.
			if (game.state == 2 || game.shopLayer.isVisible()
					|| game.packetLayer.isVisible() || game.settingsPanel.isVisible())
				return;
			game.sceneLayer.setPaused(true);
			game.settingsPanel.setVisible(true);

		}
		// 设置结束
		if (sprite.getSource() == game.settingsPanel.backButton) {
			game.soundManager.play(SoundIds.CLICK);
			if (game.settingsPanel.isVisible()) {
				game.settingsPanel.setVisible(false);
			}
		}
		if (sprite.getKey().equals("button_shangdian")) {
			game.soundManager.play(SoundIds.CLICK);
			if (game.state == 2 || game.shopLayer.isVisible()
					|| game.packetLayer.isVisible() || game.settingsPanel.isVisible())
				return;
			game.shopLayer.setVisible(true);
			game.sceneLayer.setPaused(true);

		}
		if (sprite.getKey().equals("button_baoguo")) {
			game.soundManager.play(SoundIds.CLICK);
			if (game.state == 2 || game.shopLayer.isVisible()
					|| game.packetLayer.isVisible() || game.settingsPanel.isVisible())
				return;
			game.packetLayer.setVisible(true);
			game.sceneLayer.setPaused(true);
		}
		// 菜单键
		if (sprite.getKey().equals("button_gamemenu")) {
			game.soundManager.play(SoundIds.CLICK);
			// The menu is also blocked while the status layer is shown or a story dialog is
			// active, on top of the panel checks.
			if (game.state == 2 || game.statusLayer.isVisible()
					|| game.shopLayer.isVisible() || game.packetLayer.isVisible()
					|| game.settingsPanel.isVisible()
					|| (game.dialogSprite != null && game.dialogSprite.isActive())
					) {
				return;
			}

			// Flips the menu's visibility, then sets the pause to match it, so opening the menu
			// pauses the scene and closing it resumes play.
			game.menuLayer.setVisible(!game.menuLayer.isVisible());

			if (game.menuLayer.isVisible()) {
				game.sceneLayer.setPaused(true);
			} else {
				game.sceneLayer.setPaused(false);
			}
		}
	}


	@Override
	public final Touchable getSource()
	{
		// Returns the button itself so handlers can compare the touched sprite by identity with
		// known buttons, such as the settings back button.
		return this;
	}



	
	@Override
	public final void onPress(Touchable sprite)
	{
		if (sprite.getKey().equals("button_fire")) {
			// Auto attack stays on only while the fire button is held; onRelease clears it.
			game.playerSprite.autoAttack=true;
		}
		
		// Each skill button works in one of two modes. While the packet or shop panel is shown, it
		// picks that skill for both panels, writes its tip into the visible panel's info box
		// (packet first), and hides the packet's selected item. Otherwise it casts the skill.
		if (sprite.getKey().equals("button_skill_0")) {
			if(game.packetLayer.isVisible() || game.shopLayer.isVisible()){
			InventoryPanel.showInfo=true;
			game.packetLayer.skillIndex=0;
			game.shopLayer.skillIndex=0;
			if(game.packetLayer.isVisible()){
			game.packetLayer.infoPanel.setText(GameData.skillTips[0]);
			}else{
				game.shopLayer.infoPanel.setText(GameData.skillTips[0]);
			}	
			if(game.packetLayer.selectedItem != null){
				game.packetLayer.selectedItem.setVisible(false);
			}
			}else{
			// No cast while the scene is paused or the player is in state 4.
			if(game.sceneLayer.isPaused()||game.playerSprite.state == 4){
				return;
			}
			PlayerSprite player=game.playerSprite;
			// Mana must be strictly greater than the cost: with mp 20 and a cost of 20 the cast is
			// refused with a message.
			if (player.mp <= player.skillMpCost(0)) {
				DrawUtil.showMessage("魔法值不够！！");
				return;
			}
			// The state check is repeated here and also excludes state -3, so a player in -3
			// passes the mana check but nothing is spent.
			if (player.state != 4
						&& player.state != -3) {
				player.setMp(player.mp - player.skillMpCost(0));
				// Each skill index maps to its own player state: 0 to 14, 1 to 15, 2 to 16, 3 to
				// 17.
				player.setState(14);
				player.addSkillProgress(0);
				// The start time and the active flag record when this skill was cast, for timing
				// it afterwards.
				player.skillStartTimes[0] = System.currentTimeMillis();
				player.skillActive[0] = true;
				game.skillButtons[0].setAlpha(50);
				// Disabling happens during onTouchDown. The matching onTouchUp then ignores the
				// disabled button, so its release and click steps are skipped, and it stays in its
				// pressed states at alpha 50 until setEnabled(true) is called.
				game.skillButtons[0].setEnabled(false);
			}
			}
		}
		// Same as skill 0, using index 1 and player state 15.
		if (sprite.getKey().equals("button_skill_1")) {
			if(game.packetLayer.isVisible() || game.shopLayer.isVisible()){
				InventoryPanel.showInfo=true;
				game.packetLayer.skillIndex=1;
				game.shopLayer.skillIndex=1;
				if(game.packetLayer.isVisible()){
				game.packetLayer.infoPanel.setText(GameData.skillTips[1]);
				}else{
					game.shopLayer.infoPanel.setText(GameData.skillTips[1]);
				}
				if(game.packetLayer.selectedItem != null){
					game.packetLayer.selectedItem.setVisible(false);
				}
			}else{
			if(game.sceneLayer.isPaused()||game.playerSprite.state == 4){
				return;
			}
			PlayerSprite player=game.playerSprite;
			if (player.mp <= player.skillMpCost(1)) {
				DrawUtil.showMessage("魔法值不够！！");
				return;
			}
			if (player.state != 4
						&& player.state != -3) {
				player.setMp(player.mp - player.skillMpCost(1));
				player.setState(15);
				player.addSkillProgress(1);
				player.skillStartTimes[1] = System.currentTimeMillis();
				player.skillActive[1] = true;
				game.skillButtons[1].setEnabled(false);
				game.skillButtons[1].setAlpha(50);
			}
			}
		}
		// Same as skill 0, using index 2 and player state 16.
		if (sprite.getKey().equals("button_skill_2")) {
			if(game.packetLayer.isVisible() || game.shopLayer.isVisible()){
				InventoryPanel.showInfo=true;
				game.packetLayer.skillIndex=2;
				game.shopLayer.skillIndex=2;
			if(game.packetLayer.isVisible()){
				game.packetLayer.infoPanel.setText(GameData.skillTips[2]);
				}else{
					game.shopLayer.infoPanel.setText(GameData.skillTips[2]);
				}
				if(game.packetLayer.selectedItem != null){
					game.packetLayer.selectedItem.setVisible(false);
				}
			}else{
			if(game.sceneLayer.isPaused()||game.playerSprite.state == 4){
				return;
			}
			PlayerSprite player=game.playerSprite;
			if (player.mp <= player.skillMpCost(2)) {
				DrawUtil.showMessage("魔法值不够！！");
				return;
			}
			if (player.state != 4
						&& player.state != -3) {
				player.setMp(player.mp - player.skillMpCost(2));
				player.setState(16);
				player.addSkillProgress(2);
				player.skillStartTimes[2] = System.currentTimeMillis();
				player.skillActive[2] = true;
				game.skillButtons[2].setEnabled(false);
				game.skillButtons[2].setAlpha(50);
			}
			}
		}
		// Same as skill 0, using index 3 and player state 17.
		if (sprite.getKey().equals("button_skill_3")) {
			if(game.packetLayer.isVisible() || game.shopLayer.isVisible()){
				InventoryPanel.showInfo=true;
				game.packetLayer.skillIndex=3;
				game.shopLayer.skillIndex=3;
			if(game.packetLayer.isVisible()){
				game.packetLayer.infoPanel.setText(GameData.skillTips[3]);
				}else{
					game.shopLayer.infoPanel.setText(GameData.skillTips[3]);
				}
				if(game.packetLayer.selectedItem != null){
					game.packetLayer.selectedItem.setVisible(false);
				}
			}else{
			if(game.sceneLayer.isPaused()||game.playerSprite.state == 4){
				return;
			}
			PlayerSprite player = game.playerSprite;
			if (player.mp <= player.skillMpCost(3)) {
				DrawUtil.showMessage("魔法值不够！！");
				return;
			}
			if (player.state != 4
					&& player.state != -3) {
				player.setMp(player.mp - player.skillMpCost(3));
				player.setState(17);
				player.addSkillProgress(3);
				player.skillStartTimes[3] = System.currentTimeMillis();
				player.skillActive[3] = true;
				game.skillButtons[3].setAlpha(50);
				game.skillButtons[3].setEnabled(false);
			}
			}
		}
		
	}

	
	public final void setEnabled(boolean enable)
	{
		// Only flips the flag; the current animation state and alpha are left as they are.
		this.enabled = enable;
	}

	

	
	@Override
	public final boolean onTouchDown(float x, float y)
	{
		// Coordinates are truncated to int for the hit test. The method returns false even on a
		// hit, so the caller is never told the touch was consumed.
		if (isVisible() && enabled) {
			if (getBounds().contains((int) x, (int) y)) {
				pointerId = TouchState.currentPointer;
				setState(1);
				pressed = true;
				if (pressHandler != null)
					pressHandler.onPress(this);
			}
		}
		return false;
	}

	@Override
	public final void onRelease(Touchable sprite)
	{
		if (sprite.getKey().equals("button_fire")) {
			// Pairs with onPress to make the fire button a hold-to-attack control.
			game.playerSprite.autoAttack=false;
		}
	}

	
	@Override
	public final boolean onTouchMove(float x, float y)
	{
		// Moving does not cancel a press: leaving the bounds has no effect here.
		if (!isVisible())
			return false;
		
		return false;
	}

	
	@Override
	public void setState(int state)
	{
		super.setState(state);
	}

	

	/**
	 * Bounds are not checked again on lift, so a press that drags off the button still clicks when
	 * the same pointer lifts.
	 */
	@Override
	public final boolean onTouchUp(float x, float y)
	{
		if (isVisible() && enabled) {
			if (pointerId == TouchState.currentPointer) {
				if (releaseHandler != null)
					releaseHandler.onRelease(this);
				// The release animation starts and the pointer is freed before the click handler
				// runs, so the handler sees a released button.
				setState(3);
				pointerId = -1;
				if (pressed) {
					active = true;
					pressed = false;
					if (clickHandler != null)
						clickHandler.onClick(this);
				}
				// The flags are reset again after the click, so they end cleared whatever the
				// handler did.
				active = true;
				pressed = false;
			}
		}
		return false;
	}

	
	@Override
	public void update()
	{
		if (isVisible()) {
			// State 1 plays the press animation and moves to 2 once advanceFrame reports true.
			// State 2 stays on frame set 2 until a lift. State 3 plays the release animation and
			// then returns to 0.
			switch (state) {
				case 0:
					advanceFrame(0, true);
					setAlpha(255);
					break;
				case 1:
					if (advanceFrame(1, true)) {
						setState(2);
					}
					// Dimmed to 150 while pressed, unless the press disabled it (a skill's cooldown
					// fade). Full alpha returns only when the release animation ends.
					if (enabled)
						setAlpha(150);
					break;
				case 2:
					advanceFrame(2, false);
					break;
				case 3:
					if (advanceFrame(3, true)) {
						setState(0);
						setAlpha(255);
					}
					break;
			}
			// Recentred every frame, so changing posX/posY is enough to move the button.
			setCenter(new PointF(posX, posY));
		}
	}


	@Override
	public final Rect getBounds()
	{
		// A rectangle centred on posX/posY. For example, posX 100, posY 50, width 40 and height 20
		// give left 80, top 40, right 120, bottom 60.
		return new Rect((int) (posX - getWidth() / 2), (int) (posY - getHeight() / 2),
				(int) (posX + getWidth() / 2), (int) (posY) + getHeight() / 2);
	}

}
