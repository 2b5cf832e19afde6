/*
 * Runs one-off visual effects whose behaviour is picked each frame from their animation key. Some
 * follow the player, one ends the logo scene, and the rest play once and then remove themselves
 * from scene.spriteLayer. Key effect_yinhua also spawns copies of itself nearby, counted through
 * scene.comboCount.
 */
package game.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import game.common.DrawUtil;
import jjx.game.base.AnimatedSprite;
import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;

public final class EffectSprite extends AnimatedSprite {
	public GameScene scene;
	public EffectSprite(String tag, ArrayList animData, GameScene scene) {
		super(tag, animData, scene);
		this.scene = scene;
		setState(0);
	}
	
	
	 @Override
	 public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
	}
	 
	 @Override
	 public final void update(){
		 System.out.println(""+getKey());
		if(getKey().equals("effect_yaoshui")){
			this.advanceFrame(state,true);
			this.posX = scene.playerSprite.posX;
			this.posY = scene.playerSprite.posY - getBoundsH() / 2.0F - 60.0F;
			// The animation loops until the state has run for 30, then the effect leaves
			// spriteLayer.
			if(stateElapsed(30))
			 	scene.spriteLayer.remove(this);
		}else if(getKey().equals("logosprite")){
			// Both a finished animation and 80 elapsed are needed before the logo leaves rootLayer
			// and the scene moves to state -1.
			if(advanceFrame(0, false) && stateElapsed(80)){
				scene.rootLayer.remove(this);
				scene.setState(-1);
			}
		}else
			if(advanceFrame(0, false)){
				 scene.spriteLayer.remove(this);
				 setState(-3);
			}
	// For these two keys the position ends each update on the player, after any branch above has
	// run.
	if (getKey().equals("effect_shengji")
			|| getKey().equals("effect_yaoshui")) {
			posX = scene.playerSprite.posX;
			posY = scene.playerSprite.posY;
		}
		// A copy appears only when the current frame equals a fresh random value from 0 to 12, and
		// only while comboCount is below 12; each copy adds one to it.
		if (getKey().equals("effect_yinhua") && this.frameIndex == DrawUtil.randInt(0,12) && scene.comboCount < 12) {
			EffectSprite copy = new EffectSprite("effect_yinhua",
					GameData.spriteCache.get(GameData.indexOfScene("effect_yinhua")), scene);
			// 得到一个随机的偏移量
			int offset = DrawUtil.randInt(50, 100);
			copy.setAnimation("effect_yinhua");
            // Both axes get the same 50 to 100 offset with independent random signs, so the copy
            // lands in one of four diagonal directions.
            copy.setPosition(this.posX + (DrawUtil.randInt(0, 1) == 1 ? offset : -offset),
                this.posY + (DrawUtil.randInt(0, 1) == 1 ? offset : -offset));
            scene.spriteLayer.add(copy);
			scene.comboCount++;
		}
			
        
	}
}
