/*
 * Drives the projectiles and blasts of a stage. The constructor turns the animation tag into a
 * kind, which is its index in bulletTags. update runs each frame and switches on that kind to
 * animate, move and resolve hits: enemy hits go through checkHits over scene.enemyList, straight
 * shots go through scene.collideWith, and kind 1 with hitsPlayer set hurts scene.playerSprite.
 * Bombs are further kind-1 instances added to scene.sceneLayer, carrying the damage of whatever
 * spawned them. Each update ends by placing the sprite relative to the camera and setting state -3
 * once it leaves the layer.
 */
package game.enemy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

import java.util.ArrayList;

import game.common.DrawUtil;
import game.common.SoundIds;
import jjx.game.base.AnimatedSprite;
import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;

public final class BulletSprite extends AnimatedSprite {
	/**
	 * Nonzero makes a kind-1 blast damage the player instead of enemies; the landing shell of kind
	 * 8 sets it to 1 on its bomb.
	 */
	public int hitsPlayer;
	 /**
	  * Damage a kind-1 blast deals; both checkHits and the player hit path read it, and it is
	  * copied into each spawned bomb.
	  */
	 public int damage;
	 /**
	  * Halved by the shift in the arc formula, so the value 2 gives a quadratic coefficient of 1.
	  */
	 private int speedShift = 2;
	 /**
	  * Launch point of the kind-8 arc, captured on its first flying frame.
	  */
	 private float arcStartY;
	 private float arcStartX;
	 /**
	  * Index of the tag in bulletTags, or -1 for an unknown tag, which update sends to its empty
	  * default branch.
	  */
	 private int kind;
	public ArrayList targets = null;
	 public GameScene scene;
	 public final int width2 = 35;
	 private String[] bulletTags = {
		 "bullet_lon","effect_bomb_1","bullet_woniu","bullet_huogui",
		 "bullet_niba","bullet_long","bullet_yuan","bullet_jq1","bullet_jq2",
	 };
	 private boolean rotateAlongPath;
	 /**
	  * Frames flown by a kind-8 shell; 0 means the launch point has not been captured yet.
	  */
	 private int flyFrames;
	public BulletSprite(String tag, ArrayList animData, GameScene scene) {
		super(tag, animData, scene);
		this.scene = scene;
		setState(0);
		rotateAlongPath = false;
		 targets = null; // 目标
		 resetDelay();
		int tagIndex = -1;
		// The first matching entry sets kind, so the order of bulletTags fixes each kind number
		// used in update.
		for(int i = 0; i < bulletTags.length;i++){
			if(bulletTags[i].equals(tag)){
				tagIndex = i;
				break;
			}
		}
		if(tagIndex == -1){
			System.out.println("this bullet tag is not in ");
		}
		kind = tagIndex;
	}
	
	 /**
	  * Damages each enemy not in state -2 that one of this sprite's collision rects overlaps,
	  * after a vertical gate comparing getCenterY with enemy.posY. An enemy is hit at most once
	  * per call, because the rect loop breaks on the first overlap.
	  */
	 private void checkHits() {   
		 ArrayList rects = getCollisionRects();
	        for(int j = 0; j < scene.enemyList.size(); j++){
	            Enemy enemy = (Enemy) scene.enemyList.get(j);
	            if(enemy.state == -2)
	            	continue;
	            for (int i = 0; i < rects.size(); i++) {
	                boolean inRange = false;
	                Rect rect = (Rect)rects.get(i);
	                // Kinds 0 and 5 accept a vertical gap under 500, all others under 20; e.g.
	                // centre Y 100 against enemy Y 130 is a gap of 30, so kind 0 hits but kind 6
	                // skips.
	                int range = 20;
	                if(kind == 0) range = 500;
	                else if(kind == 5) range = 500;
	                if(Math.abs(getCenterY() - enemy.posY) < range)
	                	inRange = true;
	                if(inRange)
		                if(Rect.intersects(rect, enemy.getBounds())){
		                	// The knockback pushes the enemy away from the bullet: +20 when the
		                	// bullet is to its left, otherwise -20.
		                	enemy.startKnockback(enemy.posY, posX < enemy.posX ? 20.0F : -20.0F, -20.0F);
			                int hitDamage = 0;
			                // Kind 1 uses its stored damage; kinds 0, 5 and 6 take
			                // PlayerSprite.skillDamage for slots 1, 3 and 0; any other kind deals
			                // 0.
			                if(kind == 1) hitDamage  = damage;
			                else if(kind == 0) hitDamage  = PlayerSprite.skillDamage(1);
				            else if(kind == 5) hitDamage = PlayerSprite.skillDamage(3);
				            else if(kind == 6) hitDamage = PlayerSprite.skillDamage(0);
			                enemy.takeDamage(hitDamage);
			                if(kind == 0 || kind ==5 || kind == 6){
			                	// The bomb is kind 1 with hitsPlayer left at 0, so it damages enemies
			                	// with the same hitDamage.
			                	BulletSprite bomb = new BulletSprite("effect_bomb_1",GameData.spriteCache.get(GameData.indexOfScene("effect_bomb_1")),scene);
			    			    float bombX;
			    			    // The bomb goes on the enemy's side facing the bullet, half the
			    			    // enemy's bounds width from its centre, and 15 above its Y.
			    			    if(enemy.posX < posX)
			    			    	bombX = enemy.posX - enemy.getBoundsW() / 2.0F;
			    			    else
			    			    	bombX = enemy.posX + enemy.getBoundsW() / 2.0F;
			    				bomb.setPosition(bombX, enemy.posY - 15.0F);
			    				scene.sceneLayer.add(bomb);
			    				bomb.damage = hitDamage;
			    				scene.shake(6,8,0);		
			    				// Kind 6 marks itself for release after a hit, while the loop
			    				// still goes on to the remaining enemies in this call.
			    				if(kind == 6)
			    					setState(-3);
			                }
			                break;
		                }
	            }
	        }
	    }
	 
	 @Override
	 public final void draw(Canvas canvas, Paint paint) {
		super.draw(canvas, paint);
	}
	 
	 @Override
	 public final float getCenterY(){
		 // The collision centre sits 35 below posY for every kind except 8.
		 return kind == 8 ? posY : posY + 35.0F;
	 }

	 
	 @Override
	 public final void setFlip(int flip){
		 super.setFlip(flip);
		 // Kinds 7 and 8 map flip to direction the other way round from all other kinds.
		 if(kind == 7 || kind == 8)
			 setDirection( (float) (getFlip() != 0 ? 1 : -1) );
		 else
			 setDirection( (float) (getFlip() != 0 ? -1 : 1) );
	}
	 
	 @Override
	 public final void update() {
	    // Kinds 0 and 5 stay in place and hit enemies until their animation ends. Kinds 2, 3, 4, 6
	    // and 7 move 10, 15, 12, 12 and 20 a frame along X, leftward when flip is 1. Kind 8
	    // follows an arc.
	    switch (kind) {
	        case 0: 
	        	if(advanceFrame(0, false))
	        		setState(-3);
	        	this.checkHits();
	           break;
	        case 1:
	        	// The launch sound plays on every update that finds the animation still on frame
	        	// 0.
	        	if(frameIndex == 0){
	        		GameScene.warmUp();
	                //发射烟火子弹
	        		scene.soundManager.play(SoundIds.fireworkLaunch);    
	        	}
	        	// When the non-looping animation finishes, the blast is released and the screen
	        	// shakes.
	        	if(advanceFrame(0, false)){
	        		setState(-3);
	        		scene.shake(5,5,0);
	        	}
	        	// With hitsPlayer 0 it hits enemies; otherwise it hits the player, unless the player
	        	// is in state 4.
	        	if(hitsPlayer == 0){
		        	this.checkHits();
		        	break;
	        	}
	        	ArrayList rects = getCollisionRects();
	        	Rect r = null;
	        	if(scene.playerSprite.state != 4){
		        	for(int i = 0;i < rects.size();i++){
		        		r = (Rect) rects.get(i);
		        		// Only the first collision rect within 50 of the player's Y is tested; the
		        		// break runs whether or not it overlaps.
		        		if(Math.abs(getCenterY() - scene.playerSprite.posY) < 50){
		        			// Rect.intersect, unlike the static intersects, also shrinks r to the
		        			// overlap when it returns true.
		        			if(r.intersect(scene.playerSprite.getBounds())){
		        				// The player's knockback is 9 away from the blast, against 20 for
		        				// enemies.
		        				scene.playerSprite.startKnockback(scene.playerSprite.posY,posX < scene.playerSprite.posX ? 9 : -9,-9);
		        				scene.playerSprite.takeDamage(this,damage);
		        			}
		        			break;
	                }
		        }
	        	}
	            break;
	        case 2:
	        	advanceFrame(0,true);
	        	posX += getFlip() == 1 ? -10 : 10;
	        	 scene.collideWith(this);
	            break;
	        case 3:
	        	posX += getFlip() == 1 ? -15 : 15;
	        	 scene.collideWith(this);
	            break;
	        case 4:
	        	posX += getFlip() == 1 ? -12 : 12;
	        	 scene.collideWith(this);
	            break;
	       
	        case 5:
	        	if(advanceFrame(0, false))
	        		setState(-3);
	        	this.checkHits();
	           break;
	        case 6:
	        	advanceFrame(0,true);
	        	posX += getFlip() == 1 ? -12 : 12;
	        	checkHits();
	            break;
	        case 7:
	        	advanceFrame(0,true);
	        	posX += getFlip() == 1 ? -20 : 20;
	        	// Kind 7 leaves the layer as soon as collideWith reports a hit, while kinds 2 to 4
	        	// keep flying.
	        	if(scene.collideWith(this)){
	        		scene.sceneLayer.remove(this);
	        	}
	        	break;
	        case 8:
	        	advanceFrame(0,true);
	        	// The previous position is saved before the arc step so the rotation below can use
	        	// this frame's movement.
	        	prevX = this.posX;
		        prevY = this.posY;
	               // 抛物线轨迹
	               // The arc starts where the shell was on its first flying frame.
	               if(flyFrames == 0){
	            	   arcStartX = posX;
	            	   arcStartY = posY;
	               }
	               flyFrames++;               
	                // Parabola over flyFrames n: y = arcStartY - (velocityY*n - n*n) with speedShift 2.
	                // With velocityY 20, n = 5 gives arcStartY - 75; n = 20 is back at arcStartY.
	                posX = (float) (arcStartX + (this.getVelocityX() * flyFrames));
	                posY = (float) (arcStartY - (this.getVelocityY() * flyFrames - (((speedShift >> 1) * flyFrames) * flyFrames)));
	                
	            // 按运动方向调整角度
	            if(rotateAlongPath){
	                // t is the step's angle from horizontal in degrees. setSpeed then receives 0
	                // for straight up, 180 for straight down, and values near ±90 for flat
	                // movement, negative when moving left; e.g. a step of +10 X and -10 Y gives t
	                // 45 and setSpeed(45).
	                int t = (int) Math.toDegrees(Math.atan( Math.abs(posY - prevY) / Math.abs(posX - prevX)));
	                if(prevY < posY && prevX == posX) 
	                	this.setSpeed(180);
	                if(prevY > posY && prevX == posX)
	                	setSpeed(0);
	                if(prevY > posY){
	                	if(prevX > posX)
	                		setSpeed(-(90 - t));
	                	if(prevX < posX)
	                		setSpeed(90 - t);
	                }
	                if(prevY < posY){
	                	if(prevX > posX)
	                		setSpeed(-(90 + t));
	                	if(prevX < posX)
	                		setSpeed(90 + t);
	                }
	            }
	            // The ground line is drawn at random each frame, between the stage's min limit
	            // minus half the sprite height and its max limit plus half, so the landing height
	            // varies.
	            int groundY = DrawUtil.randInt(GameScene.minLimits[scene.stageIndex] - (int)getBoundsH()/2
	                ,GameScene.maxLimits[scene.stageIndex] + (int)getBoundsH() / 2);
	            if(posY > groundY){
            		posY = groundY;
            		// On landing the shell is replaced by a 200 by 200 bomb with hitsPlayer 1 and the
            		// same damage, so the blast hurts the player.
            		scene.sceneLayer.remove(this);
            		BulletSprite bomb = new BulletSprite("effect_bomb_1",GameData.spriteCache.get(GameData.indexOfScene("effect_bomb_1")),scene);
				    // The bomb is placed half the shell's height below the landing point.
				    bomb.setPosition(posX, posY + (int) getBoundsH() / 2);
				    bomb.setSize(200,200);
	            	scene.sceneLayer.add(bomb);
	            	bomb.hitsPlayer = 1;
	            	bomb.damage = damage;
            }
	        	break;
	        default:
	            break;
	    }
	    //设置相对位置
        setCenter(new PointF(posX - scene.cameraX, posY - scene.cameraY));
	    //如果超出屏幕，将会被释放
        boolean prune = posY > scene.sceneLayer.getHeight()
                || posX < 0
                || posX > scene.sceneLayer.getWidth();
        // Only the bottom, left and right edges of the scene layer release a sprite, so a shell
        // climbing above the top stays alive.
        if (prune) {
            setState(-3);
        }
	}
	 @Override
	 public final Rect getBounds() {
			// The box is centred on posX and getCenterY, so the 35 offset applies here too, and it
			// is then converted with toScreen.
			int left = (int) (posX - (getWidth() / 2)),
			top = (int) (getCenterY() - (getHeight() / 2)),
			right = (int) (posX + (getWidth() / 2)),
			bottom = (int) (getCenterY() + (getHeight() / 2));
			return toScreen(new Rect(left, top, right, bottom));
    }
}
