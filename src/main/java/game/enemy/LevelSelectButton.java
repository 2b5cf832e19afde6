/*
 * Handles taps and animation for a map-level button. onClick ignores a tap while the scene is
 * paused, a dialog is active or the map layer is shown. Otherwise it turns the button's 1-based
 * number into scene.stageIndex and then either moves the game to state 1, asks for gold through a
 * dialog, or shows a message. Indexes 18 and 19 set up the map layer instead. update picks the
 * enabled flag and an animation row from mode, then steps a small animation state machine.
 */
package game.enemy;

import android.app.AlertDialog;

import java.util.ArrayList;

import game.common.SoundIds;
import game.event.Touchable;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.InventoryPanel;
import app.game.main.act.result.StoryDialog;

public final class LevelSelectButton extends GameButton {
	 private int mode = 0;
	 private int number;
	    
	 public LevelSelectButton(String key, ArrayList frames, GameScene game) {
		super(key, frames, game);
	}
	 
	 @Override
	 public final void onClick(Touchable button) {
	        String name = button.getKey();
	        if (name.equals("map_level_button")) {
	            // Each of these three checks swallows the tap before the click sound plays.
	            if (game.sceneLayer.isPaused()) {
	                return;
	            }
	            if ((game.dialogSprite != null) && game.dialogSprite.isActive()) {
	                return;
	            }
	            if (game.mapLayer.isVisible()) {
	                return;
	            }
	            game.soundManager.play(SoundIds.CLICK);
	            // 设置场景
	            game.stageIndex = getNumber() - 1;
	            if (game.stageIndex < 18) {
	            	game.timeoutEnabled = false;
	            	// Index 0 is gated only while stage flag 23 is set and flag 29 is not. A gated
	            	// tap opens a confirm dialog when gold is at least 100000, and otherwise shows
	            	// a talk message and pauses the scene.
	            	if(game.stageIndex == 0){
	            		if(StoryDialog.stageVisited[23] && (!StoryDialog.stageVisited[29])){
	            			//问一下 
	            			if(InventoryPanel.gold >= 100000){
	            				 // The dialog is built on GameScene.activity, and both button
	            				 // listeners receive this button.
	            				 AlertDialog.Builder bt = new AlertDialog.Builder(GameScene.activity)
	        					.setTitle("提示")
	        					.setMessage("需要10万金币解开游戏大地篇所有关卡，是否继续游戏？")
	        					.setPositiveButton("确定", new Buy100kClickListener(this))
	        					.setNegativeButton("取消", new CancelClickListener(this));
	        					bt.create().show();
	            			}else{
	            				// Pausing sceneLayer here also makes later taps return at the
	            				// pause check above.
	            				game.talkLayer.setVisible(true);
	            		        game.talkLayer.showMessage("需要10万金币解开游戏大地篇所有关卡，仅需1元话费即可获得10万金币!!");
	            		        game.statusLayer.setVisible(true);
	            		        game.sceneLayer.setPaused(true);
	            			}
	            		}else{
	            			game.timeoutEnabled = false;
	            			game.setState(1);
	            		}
	            	}else if(game.stageIndex == 9){
	            		// Index 9 is gated until stage flag 30 is set, with a 300000 gold
	            		// threshold for the dialog.
	            		if(StoryDialog.stageVisited[30]){
	            			game.timeoutEnabled = false;
	            			game.setState(1);
	            		}else{
	            			if(InventoryPanel.gold >= 300000){
	            				 AlertDialog.Builder bt = new AlertDialog.Builder(GameScene.activity)
	        					.setTitle("提示")
	        					.setMessage("需要30万金币解开游戏天神篇所有关卡，是否继续游戏？")
	        					.setPositiveButton("确定", new Buy300kClickListener(this))
	        					.setNegativeButton("取消", new CancelClickListener(this));
	            				 bt.create().show();
	            			}else{
	            				game.talkLayer.setVisible(true);
	            		        game.talkLayer.showMessage("需要30万金币解开游戏天神篇所有关卡，仅需3元话费即可获得45万金币!!");
	            		        game.statusLayer.setVisible(true);
	            		        game.sceneLayer.setPaused(true);
	            			}
	            		}
	            	}else{
	            		game.timeoutEnabled = false;
	            		game.setState(1);
	            	}
	            }
	            // Indexes 18 and 19 skip the branch above and only set up the map layer, passing 0
	            // or 1; larger indexes do nothing here.
	            if(game.stageIndex == 18){
	            	game.mapLayer.setup(true, 0);
	            }
	            if(game.stageIndex == 19){
	            	game.mapLayer.setup(true, 1);
	            }
	        }
	    }
	 /**
	  * The 1-based level number that the map file gives this button.
	  */
	 public final void setNumber(int number) {
		    this.number = number;
		}

	 public final int getNumber() {
		    return number;
		}

	 /**
	  * Mode 0 disables the button and shows row 0; modes 1 and 2 enable it with rows 1 and 2;
	  * other values keep row 0 and leave the enabled flag as it was.
	  */
	 public final void setMode(int newMode) {
		    mode = newMode;
		}
	 
	 @Override
	 public final void update() {
		 if (!active) return;
		    int animRow = 0;
		    switch (mode) {
		        case 0:
		            this.setEnabled(false);
		            animRow = 0;
		            break;
		        case 1:
		            this.setEnabled(true);
		            animRow = 1;
		            break;
		        case 2:
		            this.setEnabled(true);
		            animRow = 2;
		            break;
		        default:
		            animRow = 0;
		    }
		    // State 1 loops the row at alpha 150 until a cycle completes, then moves to state 2,
		    // which plays without looping. State 3 plays a cycle and returns to state 0 at full
		    // alpha.
		    switch (state) {
		        case 0:
		            advanceFrame(animRow, true);
		            break;
		        case 1:
		            if (advanceFrame(animRow, true)) {
		                setState(2);
		            }
		            setAlpha(150);
		            break;
		        case 2:
		            advanceFrame(animRow, false);
		            break;
		        case 3:
		            if (advanceFrame(animRow, true)) {
		                setState(0);
		                setAlpha(0xff);
		            }
		            break;
		        default:
		    }
		
	 }
}
