/*
 * Draws and steps a sprite built from sheet data. frameRects rows hold an image index and a source
 * rectangle. Each pose in animations lists parts with a frameRects index, a flip code and an
 * offset. animTable maps an animation and a frame index to a pose. The constructor takes these
 * arrays from a list, sizes the bounds from the pose selected at that moment, and sets state -3
 * when the list is empty. update() passes state to advanceFrame as the animation index, and draw()
 * then renders animTable[animIndex][frameIndex] relative to posX/posY minus the scene camera.
 */
package jjx.game.base;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.game.main.act.result.GameScene;

import game.common.BaseSprite;
import game.common.DrawUtil;

import java.util.ArrayList;

public class AnimatedSprite extends BaseSprite
{

	/**
	 * Bitmaps indexed by column 0 of a frameRects row.
	 */
	private Bitmap frames[];

	/**
	 * Rows of five ints: image index, source x, source y, width, height, as read in draw().
	 */
	private int frameRects[][];

	/**
	 * Per pose, rows of four ints: frameRects index, flip code, x offset, y offset.
	 */
	private int animations[][][];

	/**
	 * Per animation, the pose index of each frame; a negative pose draws nothing.
	 */
	private int animTable[][];
	
	
	/**
	 * Set to frameIndex on each advance; getCollisionRects resets it to -1, so boxes come back
	 * once per frame step.
	 */
	public int frame;

	public int animIndex;
	public int frameIndex;

	/**
	 * Counted up by stateElapsed and zeroed by setState.
	 */
	public int stateTicks;

	public GameScene game;

	/**
	 * A negative value means no knockback is recorded; startKnockback stores a landing y only from
	 * that state.
	 */
	public float landingY = -1;

	public boolean paused;

	public int state;

	public int prevState = -1;

	
	private double velocityX;
	private double velocityY;

		
	private int tickCount;
	
	/**
	 * Extra update calls each frame is held; with 0 the frame moves on every call.
	 */
	private int frameDelay = 0;

	private int width;
	
	private int height;
	
	public int bulletCount;

	private float prevSpeed;
	
	public float prevX;
	
	public float prevY;
	
	public float knockStepX;
	
	public float fallSpeed;
	
	public boolean knockedBack;
	
	public boolean removed;
	
	private boolean visible;
	
	/**
	 * Size of the box enclosing every part of the initial pose, multiplied by the scale when the
	 * sprite is scaled.
	 */
	private float boundsW;
	private float boundsH;

	private int flip;

	private float speed;
	
	/**
	 * cameraX shifts the horizontal edges and cameraY the vertical ones, as in draw().
	 */
	public final Rect toScreen(Rect rect ) {
        return new Rect(
                (int)( rect.left  - game.cameraX) ,
                (int) (rect .top   - game.cameraY),
                (int)( rect.right - game.cameraX),
                (int) (rect.bottom- game.cameraY)
        );
    }
	
	public final void setVelocityX(double velocityX) {
		this.velocityX = velocityX;
	}
	
	public final void startKnockback(float landingY, float stepX, float fallSpeed) {
		// The landing y is set only while it is negative, so a non-negative landingY is recorded once
		// and later calls change only the step and the fall speed.
		if (this.landingY < 0) {
			this.landingY = landingY;
			knockedBack = true;
		}
	
		this.fallSpeed = fallSpeed;
		this.knockStepX = stepX;
	
	}
	
	public final void setSize(int w, int h) {
		width = w;
		height = h;
	}

	
	public final void setVisible(boolean visible)
    {
    	this.visible = visible;
    }
	
	// advances the animation; returns true when the end of the sequence is passed
	public final boolean advanceFrame(int anim,boolean looping)
	{
		boolean done = false;

		// The post-increment compares the old count, so with frameDelay 2 the frame moves on the
		// third call and the count restarts at 0.
		if (tickCount++ >= frameDelay)
		{
			// Switching animation restarts at -1 so the increment below lands on frame 0.
			if (anim != this.animIndex) {
				frameIndex = -1;
			}

			tickCount = 0;

			frameIndex++;
			animIndex = anim;

			// Example: a 4-frame animation at frameIndex 3 steps to 4, reports done, then either
			// wraps to 0 or stays on 3.
			if (frameIndex > animTable[animIndex].length - 1) {
				done = true;

				if (looping) {
					frameIndex = 0;
					frame = frameIndex;
				} else {
					frameIndex = animTable[animIndex].length - 1;
					frame = frameIndex;
				}
			} else {
				frame = frameIndex;
			}
		}
		return done;
	}
	
	public final void setVelocityY(double velocityY) {
		this.velocityY = velocityY;
	}
	
	public final void setSpeed(float speed)
	{
		// prevSpeed keeps the value from before this call.
		prevSpeed = this.speed;
		this.speed = speed;
	}
		
	public AnimatedSprite()
	{
	}
        
	public AnimatedSprite(String name, ArrayList sheetData, GameScene game) 
	{
		paused = false;
		this.game = game;

		setAnimation(name);
		
		// readSheetData returns an empty list when the .spt asset cannot be read, which leads to
		// the else branch.
		if (sheetData.size() != 0 ) 
		{
			frames = (Bitmap[]) sheetData.get(0);
			frameRects = (int[][]) sheetData.get(1);
			animations = (int[][][]) sheetData.get(2);
			animTable = (int[][]) sheetData.get(3);
			
			// A sixth entry holds collision rows; index 4 holds image names and is not read here.
			if(sheetData.size() == 6)
				collision = (int[][]) sheetData.get(5);
			
			// The bounds come only from this pose; later frames do not change them.
			int pose = animTable[this.animIndex][frameIndex];
			
			// Starting min and max at 0 keeps the origin inside the box: parts at dx 10 and 40,
			// each 20 wide, give minX 0 and maxX 60, so boundsW is 60.
			int minX = 0;
			int minY =0;
			int maxX =0;
			int maxY = 0;
			
			for (int i = 0; i < animations[pose].length; i++)
			{
				int id = animations[pose][i][0];
				int dx = animations[pose][i][2];
				int dy = animations[pose][i][3];
				
				minX = Math.min(minX, dx);
				minY =Math.min(minY, dy);
				
				int width = frameRects[id][3];
				int height = frameRects[id][4];
								
				maxX = Math.max(maxX,dx + width);
				maxY =Math.max(maxY, dy + height);
			}
			
			boundsW = (maxX - minX);
			boundsH = (maxY - minY);
			
			if(isScaled())
			{
				boundsW = (maxX - minX) * getScaleX();
				boundsH = (maxY - minY) * getScaleY();			
			}
			
		} 
		else 
		{
			System.out.println(this.getClass().getSimpleName()+"  "+getKey()+"   not exit");	
			// State -3 makes draw and update skip the sprite, and setState removes it from the
			// scene layer, which needs game set above.
			setState(-3);
		}
		
		visible = true;
		removed = false;
	}

	
	@Override
	public void draw(Canvas canvas, Paint paint) 
	{
		if (visible && state != -3)
		{
			// A negative pose leaves this frame blank.
			int pose = animTable[this.animIndex][frameIndex];

			if (pose >= 0)
			{
				for (int i = 0; i < animations[pose].length; i++)
				{
					int id = animations[pose][i][0];
					int flip = animations[pose][i][1];
					// Each part sits at its own offset from posX/posY, shifted by the camera into
					// screen space.
					float dx = posX + animations[pose][i][2] - game.cameraX;
					float dy = posY + animations[pose][i][3] - game.cameraY;

					int image, x, y, w, h;

					image = frameRects[id][0];
					x = frameRects[id][1];
					y = frameRects[id][2];
					w = frameRects[id][3];
					h = frameRects[id][4];

					// Codes 1 to 7 combine a horizontal mirror with rotations of 90, 180 or 270
					// degrees about the part's centre; save and restore keep the transform from
					// carrying into the next part.
					if (flip != 0) {
						canvas.save();

						switch (flip) {
							case 1:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								canvas.rotate(180, w / 2 + dx, h / 2 + dy);
								break;
							case 2:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								break;
							case 3:
								canvas.rotate(180, w / 2 + dx, h / 2 + dy);
								break;
							case 4:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								canvas.rotate(90, w / 2 + dx, h / 2 + dy);
								break;
							case 5:
								canvas.rotate(90, w / 2 + dx, h / 2 + dy);
								break;
							case 6:
								canvas.rotate(270, w / 2 + dx, h / 2 + dy);
								break;
							case 7:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								canvas.rotate(270, w / 2 + dx, h / 2 + dy);
								break;
						}

						DrawUtil.drawRegion(canvas, frames[image], dx, dy, x, y, w, h, paint);

						canvas.restore();
					} else {
						DrawUtil.drawRegion(canvas, frames[image], dx, dy, x, y, w, h, paint);
					}
				}
			}
		}
	}
	
	/**
	 * Same layout and flip handling as draw, but without the camera shift, so parts land at world
	 * coordinates on the canvas.
	 */
	public final void drawNoOffset(Canvas canvas, Paint paint) 
	{
		if (visible && state != -3)
		{
			int pose = animTable[this.animIndex][frameIndex];

			if (pose >= 0)
			{
				for (int i = 0; i < animations[pose].length; i++)
				{
					int id = animations[pose][i][0];
					int flip = animations[pose][i][1];
					float dx = posX + animations[pose][i][2] - 0.0F;
					float dy = posY + animations[pose][i][3] - 0.0F;

					int image, x, y, w, h;

					image = frameRects[id][0];
					x = frameRects[id][1];
					y = frameRects[id][2];
					w = frameRects[id][3];
					h = frameRects[id][4];

					if (flip != 0) {
						canvas.save();

						switch (flip) {
							case 1:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								canvas.rotate(180, w / 2 + dx, h / 2 + dy);
								break;
							case 2:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								break;
							case 3:
								canvas.rotate(180, w / 2 + dx, h / 2 + dy);
								break;
							case 4:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								canvas.rotate(90, w / 2 + dx, h / 2 + dy);
								break;
							case 5:
								canvas.rotate(90, w / 2 + dx, h / 2 + dy);
								break;
							case 6:
								canvas.rotate(270, w / 2 + dx, h / 2 + dy);
								break;
							case 7:
								canvas.scale(-1, 1, w / 2 + dx, h / 2 + dy);
								canvas.rotate(270, w / 2 + dx, h / 2 + dy);
								break;
						}

						DrawUtil.drawRegion(canvas, frames[image], dx, dy, x, y, w, h, paint);

						canvas.restore();
					} else {
						DrawUtil.drawRegion(canvas, frames[image], dx, dy, x, y, w, h, paint);
					}
				}
			}
		}
	}

	/**
	 * With -3 the sprite is taken out of game.sceneLayer, so game must be set before such a call.
	 */
	public void setState(int newState) 
	{
		prevState = state;
		state = newState;
		stateTicks = 0;
		
		if(state == -3)
		{
			game.sceneLayer.remove(this);
		}
	}
	
	public final void setPosition(float x,float y)
	{
		prevX = this.posX;
		prevY = this.posY;
		this.posX = x;
		this.posY = y;
	}
	
	/**
	 * Returns true on the call where the count passes desiredTicks, then restarts: desiredTicks 3
	 * gives true on the fourth call after a reset.
	 */
	public final boolean stateElapsed(int desiredTicks) 
	{
		boolean finished = false;
		this.stateTicks++;

		if (stateTicks > desiredTicks) 
		{
			stateTicks = 0;
			finished = true;
		}
		return finished;
	}

    /**
     * This whole-sprite flag is what getCollisionRects uses; draw uses the per-part codes from
     * animations instead.
     */
    public void setFlip(int flip) {
		this.flip = flip;
	}
		
	@Override
	public void update()
	{		
		if (state == -3) {
			return;
		}
		
		// With state as the animation index and looping on, the animation repeats until paused is
		// set.
		if(!paused)
			advanceFrame(state,true);
	}
	
	public final void resetDelay()
	{
		frameDelay = 0;
	}
	
	public final float getSpeed() {
		return speed;
	}

	
	public final double getVelocityX() {
		return velocityX;
	}

	
	public final double getVelocityY() {
		return velocityY;
	}
	
	@Override
	public float getY()
	{
		return posY;
	}
	
	public final boolean isVisible()
	{
		return visible;
	}
	
	public int[][] collision;
	
	public final float getBoundsW() {
		return boundsW;
	}
	
	public final float getBoundsH() {
		return boundsH;
	}
	
	// collision boxes of the current frame, mirrored when flip is 1
	public ArrayList getCollisionRects()
	{
		ArrayList rects = new ArrayList();
	
		// After a previous call in the same frame step, frame is -1 and the list comes back empty.
		if(frame < 0)
			return rects;
		
		for(int i = 0; i < collision.length; ++i)
			{							
				// Row columns: animation index, frame, x offset, y offset, width, height.
				if(collision[i][0] == animIndex
						&& collision[i][1] == frame
						)
				{
					Rect box = new Rect();
					if(flip == 1)
					{
						// Mirrored boxes extend left of posX: offset 10 and width 30 at posX 100
						// give left 60 and right 90, before the camera shift.
						box.left = (int)posX - collision[i][2] - collision[i][4] - (int)game.cameraX;
						box.top = collision[i][3] + (int)posY;
						box.right = box.left + collision[i][4];
						box.bottom = box.top + collision[i][5];
					}
					else
					{
						box.left = collision[i][2] + (int)posX - (int)game.cameraX;
						box.top = collision[i][3] + (int)posY;
						box.right = box.left + collision[i][4];
						box.bottom = box.top + collision[i][5];
					}
					
					rects.add(box);
				}
			}
		frame = -1;
        return rects;
	}
	
	
	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * Box of the initial-pose size centred on posX/posY in world coordinates, with no camera
	 * shift.
	 */
	public Rect getBounds()
    {
    	int left = (int)(posX - boundsW / 2);
    	int top = (int)(posY - boundsH / 2);
    	int right = (int)(posX + boundsW / 2);
    	int bottom = (int)(posY + boundsH / 2);
    	
    	return new Rect(left, top, right, bottom);
    }
	

	public final  int getFlip() {
		return flip;
	}
}
