/*
 * Draws and runs an on-screen joystick that steers game.playerSprite. A press inside its bounds
 * moves it to state 1; update() then advances 1 to 2, and after a release sets state 3 it returns
 * 3 to 0. While touchState is DRAGGING, each move places the knob 35 units from the down point
 * toward the touch and sets the player's velocity along that direction. resetCenter() has to set
 * the down point to the sprite's position before dragging, since downX and downY are assigned
 * nowhere else.
 */
package game.enemy;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import game.common.TouchState;
import game.event.ClickListener;
import game.event.PressListener;
import game.event.ReleaseListener;
import game.event.Touchable;
import jjx.game.base.AnimatedSprite;
import app.game.main.act.result.GameScene;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public final class RockerView extends AnimatedSprite
  implements Touchable, ClickListener
{
  /**
   * Whole degrees from 0 to 90, measured from the horizontal; the sign of each axis comes from
   * comparing against the down point.
   */
  private double angle;
  /**
   * Down point that both knob and velocity are measured from; set only by resetCenter().
   */
  private float downX;
  private float downY;
  private boolean enabled;
  public ClickListener clickHandler;
  private Bitmap centerBitmap;
  public PressListener pressHandler;
  public ReleaseListener releaseHandler;
  public boolean pressed = false;
  public boolean released = true;
  /**
   * Current knob centre, where centerBitmap is drawn; snapped back to the down point while in
   * state 0.
   */
  private float rockerX;
  private float rockerY;
  /**
   * Public so other code can set it; within this class it is only set to PRESSED, while
   * onTouchMove acts only on DRAGGING and onTouchUp only on PRESSED.
   */
  public int touchState;

  /**
   * Starts idle in state 0, enabled and its own click handler; if the centre image fails to load,
   * the trace is printed and centerBitmap stays null.
   */
  public RockerView(String key, ArrayList frames, GameScene game)
  {
    super(key, frames, game);
    this.game = game;
    super.setState(0);
    this.clickHandler = this;
    this.enabled = true;
    if (this.centerBitmap != null)
    {
      this.centerBitmap.recycle();
      this.centerBitmap = null;
    }
    try (InputStream in = game.getContext().getAssets().open("rocker_center.png"))
    {
      this.centerBitmap = BitmapFactory.decodeStream(in);
      return;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Whole-pixel test against getBounds(); fractional touch coordinates are truncated toward zero.
   */
  private boolean isTouchInside(float x, float y)
  {
    return getBounds().contains((int)x, (int)y);
  }

  /**
   * Empty, so with the default clickHandler a release inside the bounds only changes the rocker's
   * own state.
   */
  @Override
  public final void onClick(Touchable source)
  {
  }

  @Override
  public final void draw(Canvas canvas, Paint paint)
  {
    if (isVisible())
    {
      // The knob image is centred on rockerX, rockerY, then the sprite's own frame is drawn over
      // it by drawNoOffset.
      canvas.drawBitmap(this.centerBitmap, this.rockerX - this.centerBitmap.getWidth() / 2, this.rockerY - this.centerBitmap.getHeight() / 2, paint);
      super.drawNoOffset(canvas, paint);
    }
  }

  @Override
  public final Rect getBounds()
  {
    // A box of getWidth() by getHeight() centred on posX, posY; with width 100 at posX 200 it
    // spans 150 to 250.
    return new Rect((int)(super.posX - getWidth() / 2), (int)(super.posY - getHeight() / 2), (int)(super.posX + getWidth() / 2), (int)super.posY + getHeight() / 2);
  }

  @Override
  public final Touchable getSource()
  {
    return this;
  }


  public final void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }

  @Override
  public final boolean onTouchMove(float x, float y)
  {
    if ((isVisible()) && (this.pressed) && (isTouchInside(x, y)) && (this.touchState == TouchState.DRAGGING))
    {
      // The knob follows the touch direction at a fixed distance of 35 from the centre.
      // Truncated to whole degrees in 0 to 90. A drag of (30, 40) gives 53 degrees, so the knob
      // sits near (21, 28) from the down point.
      this.angle = (int)Math.toDegrees(Math.atan(Math.abs(y - this.downY) / Math.abs(x - this.downX)));
      // A purely vertical drag divides by zero, which in float gives infinity and an angle of 90;
      // a touch exactly on the down point gives NaN, which the int cast turns into 0.
      double reachX = Math.cos(Math.toRadians(this.angle)) * 35.0D;
      double reachY = Math.sin(Math.toRadians(this.angle)) * 35.0D;
      double knobOffsetX;
      double knobOffsetY;
      // atan of absolute values only covers the first quadrant, so each offset's sign is restored
      // from which side of the down point the touch lies.
      if (x < this.downX)
        knobOffsetX = -Math.abs(reachX);
      else
        knobOffsetX = Math.abs(reachX);
      if (y < this.downY)
        knobOffsetY = -Math.abs(reachY);
      else
        knobOffsetY = Math.abs(reachY);
      this.rockerX = ((float)knobOffsetX + this.downX);
      this.rockerY = ((float)knobOffsetY + this.downY);
      // Recomputed from the knob's own offset, which points the same way as the touch, before the
      // speed is split.
      this.angle = ((int)Math.toDegrees(Math.atan(Math.abs(this.rockerY - this.downY) / Math.abs(this.rockerX - this.downX))));
      // Split the player's speed into horizontal and vertical parts along the knob direction
      this.game.playerSprite.setVelocityX(this.game.playerSprite.getSpeed() * Math.cos(Math.toRadians(this.angle)));
      this.game.playerSprite.setVelocityY(this.game.playerSprite.getSpeed() * Math.sin(Math.toRadians(this.angle)));
      // With speed 10 and 53 degrees the parts are about 6.0 and 8.0; a knob left of and above the
      // down point turns them into -6.0 and -8.0.
      if (this.rockerX < this.downX)
        this.game.playerSprite.setVelocityX(-Math.abs(this.game.playerSprite.getVelocityX()));
      else
        this.game.playerSprite.setVelocityX(Math.abs(this.game.playerSprite.getVelocityX()));
      if (this.rockerY < this.downY)
        this.game.playerSprite.setVelocityY(-Math.abs(this.game.playerSprite.getVelocityY()));
      else
        this.game.playerSprite.setVelocityY(Math.abs(this.game.playerSprite.getVelocityY()));
    }
    return false;
  }

  @Override
  public final boolean onTouchDown(float x, float y)
  {
    // Ignored while the scene layer is paused, while disabled, outside the bounds, or while a
    // press is already held, so a second finger cannot restart it.
    if ((!this.game.sceneLayer.isPaused()) && (isVisible()) && (this.enabled) && (isTouchInside(x, y)) && (!this.pressed))
    {
      this.touchState = TouchState.PRESSED;
      super.setState(1);
      this.pressed = true;
      if (this.pressHandler != null)
        this.pressHandler.onPress(this);
    }
    return false;
  }

  @Override
  public final boolean onTouchUp(float x, float y)
  {
    if ((isVisible()) && (this.enabled) && (this.touchState == TouchState.PRESSED))
    {
      // A release inside notifies releaseHandler, then clickHandler, before the press is cleared.
      if (isTouchInside(x, y))
      {
        if (this.releaseHandler != null)
          this.releaseHandler.onRelease(this);
        if (this.clickHandler != null)
          this.clickHandler.onClick(this);
        // pressed is tested first so state 3 is entered once, and the no-touch branch below does
        // not enter it again.
        if (this.pressed)
          super.setState(3);
        this.released = true;
        this.pressed = false;
      }
      // Release the rocker when no touch is left on the screen
      if (this.game.getTouchCount() == 0)
      {
        if (this.pressed)
          super.setState(3);
        this.released = true;
        this.pressed = false;
      }
    }
    return false;
  }

  /**
   * Must be called once the sprite is positioned, because otherwise the down point keeps its
   * default of 0, 0 and drags are measured from there.
   */
  public final void resetCenter()
  {
    this.downX = super.posX;
    this.downY = super.posY;
    this.rockerX = super.posX;
    this.rockerY = super.posY;
  }

  @Override
  public final void setState(int newState)
  {
    super.setState(newState);
  }

  @Override
  public final void update()
  {
    if (isVisible())
    {
      switch (this.state)
      {
      // Idle: loop the animation and keep the knob on the down point.
      case 0:
        advanceFrame(0, true);
        this.rockerX = this.downX;
        this.rockerY = this.downY;
        break;
      // Pressed: once advanceFrame reports true, switch to held.
      case 1:
        if (advanceFrame(0, true))
          super.setState(2);
        break;
      // Held: steer the player's state and facing from the knob offset, but only while the player
      // is in state 0 or 1.
      case 2:
        advanceFrame(0, false);
        if ((this.game.playerSprite.state != 0) && (this.game.playerSprite.state != 1))
          break;
        // A 5-unit dead zone: a knob 6 to the right sets flip 0, 6 to the left sets flip 1;
        // vertical offsets set state 1 without changing flip.
        if (this.rockerX - this.downX > 5.0F)
        {
          this.game.playerSprite.setState(1);
          this.game.playerSprite.setFlip(0);
        }
        else if (this.rockerX - this.downX < -5.0F)
        {
          this.game.playerSprite.setState(1);
          this.game.playerSprite.setFlip(1);
        }
        if (this.rockerY - this.downY > 5.0F)
        {
          this.game.playerSprite.setState(1);
          break;
        }
        if (this.rockerY - this.downY < -5.0F)
          this.game.playerSprite.setState(1);
        break;
      // Released: once advanceFrame reports true, return to idle and put a player in state 0 or 1
      // back to state 0.
      case 3:
        if (advanceFrame(0, true))
        {
          super.setState(0);
          if ((this.game.playerSprite.state != 0) && (this.game.playerSprite.state != 1))
            break;
          this.game.playerSprite.setState(0);
        }
        break;
      default:
        break;
      }
    }
  }
}
