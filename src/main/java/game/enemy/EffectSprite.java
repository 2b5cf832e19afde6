package game.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;

import game.common.DrawUtil;
import jjx.game.base.AnimatedSprite;
import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;

/**
 * Effect animation whose behaviour is chosen by its tag.
 */
public final class EffectSprite extends AnimatedSprite {
	public GameScene game3;
	public EffectSprite(String s, ArrayList arrayList, GameScene g) {
		super(s, arrayList, g);
		this.game3 = g;
		setState(0);
	}
	
	
	 @Override
	 public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
	}
	 
	 @Override
	 public final void update(){
		 System.out.println(""+getKey());
		// Potion effect follows the player and is removed after 30 units of state time; the later
		// block resets its position to the player's.
		if(getKey().equals("effect_yaoshui")){
			this.advanceFrame(state,true);
			this.posX = game3.playerSprite.posX;
			this.posY = game3.playerSprite.posY - getBoundsH() / 2.0F - 60.0F;
			if(stateElapsed(30))
			 	game3.spriteLayer.remove(this);
		}else if(getKey().equals("logosprite")){
			// The logo leaves only when its animation has ended and 80 units have passed, then
			// moves the scene to state -1.
			if(advanceFrame(0, false) && stateElapsed(80)){
				game3.effectLayer.remove(this);
				game3.setState(-1);
			}
		}else
			if(advanceFrame(0, false)){
				 game3.spriteLayer.remove(this);
				 setState(-3);
			}
	if (getKey().equals("effect_shengji")
			|| getKey().equals("effect_yaoshui")) {
			posX = game3.playerSprite.posX;
			posY = game3.playerSprite.posY;
		}
		// Spawns a copy on a random frame match, offset 50 to 100 on each axis with random sign;
		// comboCount caps the chain at 12.
		if (getKey().equals("effect_yinhua") && this.frameIndex == DrawUtil.randInt(0,12) && game3.comboCount < 12) {
			EffectSprite e_ = new EffectSprite("effect_yinhua",
					(ArrayList) GameData.spriteCache.get(GameData.indexOfScene("effect_yinhua")), game3);
			// 得到一个随机的偏移量
			int RD = DrawUtil.randInt(50, 100);
			e_.setAnimation("effect_yinhua");
            e_.setPosition(this.posX + (DrawUtil.randInt(0, 1) == 1 ? RD : -RD),
                this.posY + (DrawUtil.randInt(0, 1) == 1 ? RD : -RD));
            game3.spriteLayer.add(e_);
			game3.comboCount++;
		}
			
        
	}
}
