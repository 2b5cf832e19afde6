/*
 * Fades an image in, holds it and takes it out, blinking a centred prompt below it while a bitmap
 * is set. update branches on scene.state: in states 5 and 7 the image fades in, holds (8 s in
 * state 5, 4 s in state 7) and fades out, then sets state 3; in state 6 it moves right while
 * fading in until posX reaches 0, holds 4 s, then moves on right while fading out and sets state
 * 7. phase, step, fadeStep and phaseStart carry the animation between frames. Ending an animation,
 * or releasing a touch in those states, removes the sprite from scene.rootLayer, marks it removed
 * and sets the next state.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.ImageSprite;
import game.common.TextStyle;

public final class FadeText extends ImageSprite {

    /**
     * Ramp counter: each frame adds step*2 to alpha or step*8 to posX and then step grows by one,
     * so the change speeds up; each phase change resets it to 0.
     */
    public int step;
    /**
     * Separate alpha ramp used in state 6, so the fade there counts on its own while step drives
     * the movement.
     */
    public int fadeStep;
    /**
     * 0 bringing in, 1 holding, 2 taking out; one field shared by all three states.
     */
    public int phase;
    /**
     * Wall-clock ms when the hold began; phase 1 compares against it, so the hold lasts the same
     * whatever the frame rate.
     */
    public long phaseStart;
    public int blinkFrame;
    
    public FadeText(GameScene scene, String name, Bitmap image) {
        super(scene, name, image);
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if(getBitmap()!=null) {
            super.draw(canvas, paint);
            // After the increment blinkFrame runs 1, 2, 3 (shown), 4 to 7 (hidden), 0 (shown): the
            // prompt is on for four frames in every eight.
            ++blinkFrame;
            blinkFrame %= 8;
            if(blinkFrame<4) {
                final TextStyle promptStyle = new TextStyle(30);
                // Copying the passed paint's alpha makes the prompt fade along with the sprite.
                promptStyle.paint.setAlpha(paint.getAlpha());
                // Centred by measured text width, 400 px below posY, with a black stroke.
                DrawUtil.drawStrokedText(canvas, "点击继续", (scene.screenWidth-promptStyle.measureText("点击继续"))/2f, posY+400, 0xfffbb020, Color.BLACK, promptStyle.paint);
            }
        }
    }
    
    // phase 0 shows the image, phase 1 holds it, phase 2 hides it and moves to the next state
    @Override
    public final void update() {
        switch(scene.state) {
            case 5: {
                switch(phase) {
                    case 0:
                        // Alpha rises by 0, 2, 4, 6 and so on per frame, so after four frames it
                        // is 12 above where it started.
                        setAlpha(getAlpha()+(step++)*2);
                        if(getAlpha()==255) {
                            phase = 1;
                            step = 0;
                            phaseStart = System.currentTimeMillis();
                        }
                        break;
                    case 1:
                        if(System.currentTimeMillis()-phaseStart>8000) {
                            phaseStart = 0;
                            phase = 2;
                            step = 0;
                        }
                        break;
                    case 2:
                        setAlpha(getAlpha()-(step++)*2);
                        if(getAlpha()==0) {
                            scene.rootLayer.remove(this);
                            markRemoved();
                            scene.setState(3);
                        }
                        break;
                    default:
                        break;
                }
            } break;
            case 6: {
                switch(phase) {
                    case 0:
                        // posX moves right by 0, 8, 16, 24 px, 4n(n−1) px after n frames (360 px
                        // after 10).
                        posX += (step++)*8;
                        setAlpha(getAlpha()+(fadeStep++)*2);
                        if(posX>=0) {
                            setOrigin(0,0,0);
                            phase = 1;
                            step = 0;
                            fadeStep = 0;
                            phaseStart = System.currentTimeMillis();
                        }
                        break;
                    case 1:
                        if(System.currentTimeMillis()-phaseStart>4000) {
                            phaseStart = 0;
                            phase = 2;
                            step = 0;
                        }
                        break;
                    case 2:
                        // fadeStep was zeroed when phase 0 ended and is not touched during the
                        // hold, so the fade-out ramp starts from 0 as well.
                        setAlpha(getAlpha()-(fadeStep++)*2);
                        posX += (step++)*8;
                        // The movement keeps speeding up until posX reaches the image width.
                        if(posX>=getWidth()) {
                            scene.rootLayer.remove(this);
                            markRemoved();
                            scene.setState(7);
                        }
                        break;
                    default:
                        break;
                }
            } break;
            case 7: {
                switch(phase) {
                    case 0:
                        setAlpha(getAlpha()+(step++)*2);
                        if(getAlpha()==255) {
                            phase = 1;
                            step = 0;
                            phaseStart = System.currentTimeMillis();
                        }
                        break;
                    case 1:
                        if(System.currentTimeMillis()-phaseStart>4000) {
                            phaseStart = 0;
                            phase = 2;
                            step = 0;
                        }
                        break;
                    case 2:
                        setAlpha(getAlpha()-(step++)*2);
                        if(getAlpha()==0) {
                            scene.rootLayer.remove(this);
                            markRemoved();
                            scene.setState(3);
                        }
                        break;
                    default:
                        break;
                }
            } break;
            default:
                break;
        }
    }

    @Override
    public final boolean onTouchDown(float x, float y) {
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        return false;
    }

    @Override
    public final boolean onTouchUp(float x, float y) {
        // These are the same next states the animations reach, taken at once; the sprite leaves
        // rootLayer as it does at the end of an animation.
        switch(scene.state) {
            case 5: scene.setState(3); break;
            case 6: scene.setState(7); break;
            case 7: scene.setState(3); break;
            // Outside states 5, 6 and 7 a release neither changes state nor removes the sprite.
            default: return false;
        }
        scene.rootLayer.remove(this);
        markRemoved();
        return false;
    }
}
