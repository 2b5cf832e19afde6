/*
 * Joins two threads. The game thread calls drawFrame, which renders onDraw into a back bitmap and
 * swaps it with the front one. The UI thread's onTouchEvent turns pointer events into the touch
 * hooks that a subclass overrides. Drawing and dispatch both synchronize on the view, so they
 * never overlap, and draw only copies the front bitmap to the screen under frameLock.
 */
package game.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * The game's view. The game starts when the view is attached to its window and pauses when it is
 * detached. Each frame of the game thread is drawn into a back buffer, which the view then shows.
 * Touches arrive in pixels on the UI thread, which dialogs opened by touch handlers need; they
 * never run while a frame is being drawn, and they wait for the end of the frame under way: the
 * game thread changes state at the top of a frame, before drawing it, so a touch run in between
 * would have the frame draw a scene that the touch had already released. A frame that fails is
 * dropped, and the game goes on.
 */
public class GameView extends View {
    private Bitmap backBuffer;
    private Bitmap frontBuffer;
    private final Object frameLock = new Object();
    private int touchCount;
    /**
     * Held by the game thread for its whole frame except a moment after each drawing, when the
     * touches waiting for it run. A touch that would wait long (a level loading, the game paused)
     * goes ahead anyway, still never during a drawing.
     */
    private final ReentrantLock frame = new ReentrantLock(true);
    private static final long TOUCH_WAIT_MILLIS = 200;

    public GameView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public void onStart() {
    }

    public void onPause() {
    }

    protected void onTouchDown(float x, float y) {
    }

    protected void onTouchMove(float x, float y) {
    }

    protected void onTouchUp(float x, float y) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        onStart();
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    /**
     * The number of pointers still down after the touch being dispatched.
     */
    public int getTouchCount() {
        return touchCount;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean betweenFrames = false;
        try {
            // betweenFrames records whether the lock was won, so the finally block releases only a
            // lock this thread holds.
            betweenFrames = frame.tryLock(TOUCH_WAIT_MILLIS, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // The interrupt flag is restored, and the touch is still dispatched without the frame
            // lock.
            Thread.currentThread().interrupt();
        }
        try {
            synchronized (this) {
                try {
                    dispatch(event);
                } catch (RuntimeException e) {
                    // A handler that fails ends this touch only, not the game.
                    e.printStackTrace();
                }
            }
        } finally {
            if (betweenFrames) frame.unlock();
        }
        // Returning true claims the gesture, so Android keeps sending this view the moves and ups
        // that follow its down.
        return true;
    }

    private void dispatch(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            // One move event carries every pointer; each is reported with its own id in
            // TouchState.currentPointer before its onTouchMove.
            touchCount = event.getPointerCount();
            for (int i = 0; i < event.getPointerCount(); i++) {
                TouchState.currentPointer = event.getPointerId(i);
                onTouchMove(event.getX(i), event.getY(i));
            }
            return;
        }
        int i = event.getActionIndex();
        TouchState.currentPointer = event.getPointerId(i);
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) {
            touchCount = event.getPointerCount();
            onTouchDown(event.getX(i), event.getY(i));
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL) {
            // The count still includes the pointer being lifted, hence the -1: with two fingers
            // down and one lifting, touchCount becomes 1. A cancel is handled as an up.
            touchCount = event.getPointerCount() - 1;
            onTouchUp(event.getX(i), event.getY(i));
        }
    }

    /**
     * Called once a frame by the game thread: updates and draws the frame through onDraw into the
     * back buffer, then shows it.
     */
    public void drawFrame() {
        // Only the first frame takes the lock here; every later call already holds it, taken again
        // at the end of the frame before.
        if (!frame.isHeldByCurrentThread()) frame.lock();
        // Before layout the view reports size 0, so the display size is used instead.
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        // After the swap, the back buffer is the old front one, which is null after the first
        // frame, so the second frame allocates the other bitmap. From then on the two alternate,
        // and a bitmap is remade only when the size changes.
        if (backBuffer == null || backBuffer.getWidth() != width || backBuffer.getHeight() != height) {
            backBuffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        synchronized (this) {
            try {
                onDraw(new Canvas(backBuffer));
                // The swap happens under frameLock, the lock that draw takes, so the UI thread
                // only ever copies a finished bitmap.
                synchronized (frameLock) {
                    Bitmap shown = frontBuffer;
                    frontBuffer = backBuffer;
                    backBuffer = shown;
                }
            } catch (RuntimeException e) {
                // Keys, the lifecycle and timers change the scene on other threads: a frame that
                // meets a panel still being built is dropped, not the game.
                e.printStackTrace();
            }
        }
        // postInvalidate may be called off the UI thread; it schedules draw, which copies the new
        // front bitmap.
        postInvalidate();
        // The lock is fair: the touches already waiting take it before the game thread has it back.
        frame.unlock();
        frame.lock();
    }

    /**
     * Called by the level loader around a load: no pointer is held across it.
     */
    public void resetTouches() {
        // Clears the pointer id and the count, so a touch begun before the load is not counted
        // after it.
        TouchState.currentPointer = -1;
        touchCount = 0;
    }

    @Override
    public void draw(Canvas canvas) {
        synchronized (frameLock) {
            if (frontBuffer != null) canvas.drawBitmap(frontBuffer, 0, 0, null);
        }
    }
}
