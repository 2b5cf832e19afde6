/*
 * Runs a touch game on an Android view: a loop thread applies requested state changes, draws,
 * updates and paces each frame, while lifecycle and touch callbacks mostly set flags or pass input
 * on. Other code asks for a new screen by setting nextState, directly or through setState. On its
 * next pass, run() tears down the current state in one switch and builds the requested one in a
 * second, such as the logo, the menu, a level through enterLevel, the win panel, or the map-select
 * screen with its story dialogs. During a level, updateGame eases the camera after the player,
 * clamps player and camera, sorts scene sprites by vertical centre, plays screen shake and fires
 * the optional timeout. Layout uses a virtual 800 by 480 (or 480 by 800) space, and updateScale
 * derives the static factors used to convert touches and the loading text between real and virtual
 * pixels.
 */
package app.game.main.act.result;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.Timer;

import game.common.BaseSprite;
import game.common.DrawUtil;
import game.common.GameView;
import game.common.Renderer;
import game.common.SoundIds;
import game.common.SpriteLayer;
import game.common.TextBox;
import game.common.TextStyle;
import jjx.game.base.LevelLoader;
import game.enemy.BulletSprite;
import game.enemy.EffectSprite;
import game.enemy.GameButton;
import game.enemy.PlayerSprite;
import game.enemy.RockerView;
import jjx.game.images.GameBitmaps;
import jjx.game.images.LevelBitmaps;
import jjx.game.item.Armguard;
import jjx.game.item.Charm;
import jjx.game.item.DragonSword;
import jjx.game.item.HelmetItem;
import jjx.game.item.Talisman;

/**
 * gameThread runs run(), which onStart starts only once. Callbacks such as onPause, onShow,
 * setState and the touch handlers set fields like paused and nextState, or forward input to
 * rootLayer, and the loop acts on them on its next pass.
 */
public final class GameScene extends GameView implements Runnable {
    public Renderer renderer;
    public SoundIds soundManager;
    /**
     * Static, so it holds the activity of the most recently built scene. The constructor assigns
     * it before updateScale, which reads its window manager.
     */
    public static GameActivity activity;
    /**
     * State currently applied by run(). The enter switch gives these values: -4 logo slideshow, -3
     * logo sprite, -2 help, -1 menu, 1 level, 2 win panel, 3 map select, 4 about, 5 to 7 cut-scene
     * images, 8 the "gameset" level and 9 the game-over screen.
     */
    public int state;
    public int previousState;
    public Thread gameThread;
    public SpriteLayer sceneLayer = new SpriteLayer();
    public Paint paint;
    public int stageIndex;
    public boolean isBossMap;
    public boolean bossDefeated;
    public SkillShop shopLayer;
    public InventoryPanel packetLayer;
    public NumberSprite comboCounter;
    public SettingsPanel settingsPanel;
    public SystemMenu menuLayer;
    public ShopMenuPanel statusLayer;
    public LevelSelectScreen mapLayer;
    public MessageDialog talkLayer;
    FadeText cgSprite;
    public SpriteLayer spriteLayer = new SpriteLayer();
    /**
     * Requested state, compared with state at the top of every loop pass. onStart replaces this
     * initial value with -4 before the thread starts, so the first pass enters the logo state.
     */
    public int nextState = -10;
    public boolean showFps = false;
    /**
     * Static flag that makes onStart do its one-time setup only once. Later calls only reopen the
     * in-level menu.
     */
    public static boolean initialized;
    RockerView rockerSprite;
    GameButton fireButton;
    public GameButton[] skillButtons;
    public ArrayList enemyList = new ArrayList();
    public ArrayList itemList = new ArrayList();
    public ArrayList removeList = new ArrayList();
    public ArrayList eventList = new ArrayList();
    public PlayerSprite playerSprite;
    public PlayerSprite playerPreview;
    public boolean menuVisible;
    public ChasingSprite jinglingSprite;
    public GoldPanel goldPanel;
    public final int[] emptyIds = new int[0];
    /**
     * Length in frames of the current shake cycle. It drops by two after each cycle until it
     * reaches zero.
     */
    private int shakeFrames;
    /**
     * Frames played in the current shake cycle; its parity picks the sign of the offset.
     */
    private int shakeCounter;
    private int shakeAmount;
    /**
     * 0 shakes along y, any other value shakes along x.
     */
    private int shakeAxis;
    GameButton gameMenuButton;
    public long enterTime;
    /**
     * Counts frames in the logo state -4. updateGame resets it and asks for the menu once it
     * passes 80.
     */
    public long exitCounter;
    public boolean timeoutEnabled;
    public int frameCount;
    public long timeoutStart;
    /**
     * Limit used by the level timeout in updateGame; startTimeout replaces this default of 8 s.
     */
    public long timeoutMillis = 8000L;
    public boolean timerRunning;
    public int comboCount;
    public StoryDialog dialogSprite;
    public int goldCollected = 0;
    public SpriteLayer rootLayer = new SpriteLayer();
    public int pendingState = -1;
    /**
     * Full length of the last frame in ms, including the pacing wait at the end of run(), so it is
     * at least 41. onDraw turns it into the FPS figure.
     */
    public long frameDuration;
    public long lastFrameTime;
    public long sceneStartTime;
    /**
     * After updateScale, screenWidth and screenHeight are virtual sizes (800 by 480 or 480 by
     * 800), not device pixels. Layout, camera clamping and button placement all use them.
     */
    public float screenWidth;
    public float screenHeight;
    public float cameraY;
    public float cameraX;
    /**
     * Device pixels per virtual pixel on each axis. They are static and are written only by
     * updateScale. Touch handlers divide by them, and onDraw scales the canvas by them for the
     * loading text.
     */
    public static float scaleX;
    public static float scaleY;
    public boolean paused;
    public float previousCameraX;
    /**
     * Per-stage limits for the player's posY, indexed by stageIndex. There are 18 entries, and
     * each run of three consecutive stages shares one value.
     */
    public static int[] minLimits = {294, 294, 294, 300, 300, 300, 304, 304, 304, 292, 292, 292, 292, 292, 292, 279, 279, 279};
    /**
     * Upper bound for the player's posY, indexed by stageIndex like minLimits. It has the same 18
     * entries, again in runs of three.
     */
    public static int[] maxLimits = {479, 479, 479, 480, 480, 480, 475, 475, 475, 427, 427, 427, 478, 478, 478, 455, 455, 455};
    /**
     * Virtual-space x,y positions for the four skill buttons, in the same order as skillButtons
     * and GameData.skillLevels.
     */
    public static final int[][] skillButtonPositions = {{614, 442}, {633, 367}, {683, 305}, {766, 280}};
    private static int[] bufferX = new int[150];
    private static int[] bufferY = new int[150];
    private static int[] bufferZ = new int[150];
    public String pendingMapName;
    /**
     * The only background music player held. playBgm stops and releases it before it makes a new
     * one.
     */
    public MediaPlayer bgmPlayer;

    public GameScene(GameActivity gameActivity) {
        super(gameActivity);
        activity = gameActivity;

        // WindowManager screenBrightness ranges from 0 to 1 and overrides the system level for
        // this window. Here 1.0 asks for full brightness while the activity is shown.
        float brightness = 1.0f;
        if (brightness < 0.2) brightness = 0.2f;
        WindowManager.LayoutParams wlp = activity.getWindow().getAttributes();
        wlp.screenBrightness = brightness;
        activity.getWindow().setAttributes(wlp);

        // Must follow the assignment of activity above, because updateScale reads the display
        // metrics through it.
        updateScale();
    }

    /**
     * Replaces any current track with resId: the old player is stopped, released and dropped
     * first, so two tracks never overlap. The new one loops, and it starts only when
     * renderer.musicOn is set. Otherwise it stays idle until resumeMusic. renderer must already
     * exist, which onStart ensures before the loop can call this.
     */
    private void playBgm(int resId) {
        if (bgmPlayer != null) {
            if (bgmPlayer.isPlaying()) {
                bgmPlayer.stop();
            }
            bgmPlayer.release();
            bgmPlayer = null;
        }
        bgmPlayer = MediaPlayer.create(activity, resId);
        bgmPlayer.setLooping(true);
        if (renderer.musicOn) bgmPlayer.start();
    }

    public static void warmUp() {
    }

    /**
     * Per-frame logic, called by run() right after drawFrame. It reads the state applied on this
     * pass and may only request a change through nextState, which takes effect on the next pass.
     */
    private void updateGame() {
        // The logo state ends after 81 updates. With each frame held to at least 41 ms, that is at
        // least about 3.3 s (81 × 41 ms) before the menu, state -1, is requested.
        if (state == -4) {
            exitCounter++;
            if (exitCounter > 80) {
                exitCounter = 0L;
                nextState = -1;
            }
        }

        // The camera follows only during a level (state 1) with a loaded scene. In other states
        // cameraX and cameraY keep their last values.
        if (!sceneLayer.isEmpty() && state == 1) {
            // Saved before this frame's camera step, so the value from before the move can still
            // be read after it.
            previousCameraX = cameraX;
            if (playerSprite != null) {
                if (playerSprite.getFlip() == 1) {
                    // cameraX, the horizontal scroll offset, is compared with posX and
                    // screenWidth and later clamped by the layer's width. Facing flip 1 keeps the
                    // player two thirds across the screen, otherwise one third. The camera eases
                    // by a tenth of the gap per frame, capped at 25. For example, with screenWidth
                    // 800 and posX 1000, the target is 466.7; from 700 the gap is 233.3, so this
                    // frame moves 23.3.
                    float dist = Math.abs(cameraX - (playerSprite.posX - screenWidth * 2.0f / 3.0f));
                    float step = dist / 10.0f;
                    if (step > 25.0f) step = 25.0f;
                    cameraX -= step;

                    // This clamp also snaps. If the camera was already left of the target, the
                    // step above moves it further left, and this line then sets it straight to the
                    // target. For example, with target 466.7 and cameraX 400, the step gives
                    // 393.3, which is then set to 466.7. So easing only happens when moving left.
                    if (cameraX < playerSprite.posX - screenWidth * 2.0f / 3.0f) {
                        cameraX = playerSprite.posX - screenWidth * 2.0f / 3.0f;
                    }
                } else {
                    // Mirror case with the player kept one third across. With screenWidth 800 and
                    // posX 1000 the target is 733.3; from 600 the gap is 133.3, so the camera
                    // moves 13.3 to 613.3. A camera already right of the target is pushed further
                    // right, then snapped back by the clamp below.
                    float dist = Math.abs(cameraX - (playerSprite.posX - screenWidth / 3.0f));
                    float step = dist / 10.0f;
                    if (step > 25.0f) step = 25.0f;
                    cameraX += step;

                    if (cameraX > playerSprite.posX - screenWidth / 3.0f) {
                        cameraX = playerSprite.posX - screenWidth / 3.0f;
                    }
                }

                // posY is held inside the stage's band from minLimits and maxLimits. Stage 0, for
                // example, keeps it within 294..479. stageIndex must stay in 0..17 to index these
                // tables.
                if (playerSprite.posY < minLimits[stageIndex]) playerSprite.posY = minLimits[stageIndex];
                if (playerSprite.posY > maxLimits[stageIndex]) playerSprite.posY = maxLimits[stageIndex];

                // The layer-edge clamps run after following, so the edges win over the player
                // target. If the layer is narrower than the screen, the second clamp wins. For
                // example, width 700 on an 800 screen leaves cameraX at -100. cameraY is only
                // clamped here, never moved.
                if (cameraX < 0.0f) cameraX = 0.0f;
                if (cameraX > sceneLayer.getWidth() - screenWidth) cameraX = sceneLayer.getWidth() - screenWidth;
                if (cameraY < 0.0f) cameraY = 0.0f;
                if (cameraY > sceneLayer.getHeight() - screenHeight) cameraY = sceneLayer.getHeight() - screenHeight;

            }
        }

        rootLayer.clearTransient();
        // order scene sprites by their vertical centre for drawing
        for (int i = 0; i < sceneLayer.size(); i++) {
            int j = sceneLayer.size() - 1;
            int minIndex = i;
            while (j > i) {
                BaseSprite b = sceneLayer.get(j);
                BaseSprite a = sceneLayer.get(minIndex);
                if (b.getCenterY() < a.getCenterY()) {
                    sceneLayer.swap(i, j);
                }
                j--;
            }
        }

        // screen shake, shortened by two frames after each cycle
        if (shakeFrames > 0) {
            shakeCounter++;
            if (shakeCounter % 2 == 0) {
                sceneLayer.setOffset((float) (shakeAxis == 0 ? 0 : -shakeAmount), (float) (shakeAxis == 0 ? -shakeAmount : 0));
            } else {
                sceneLayer.setOffset((float) (shakeAxis == 0 ? 0 : shakeAmount), (float) (shakeAxis == 0 ? shakeAmount : 0));
            }
            if (shakeCounter >= shakeFrames) {
                shakeFrames -= 2;
                // Keeps odd lengths from going negative. shake(5, …) runs cycles of 5, 3 and 1,
                // then -1 becomes 0 and the shake stops.
                if (shakeFrames < 0) shakeFrames = 0;
                shakeCounter = 0;
                // Returns the layer to rest at the end of each cycle, so no offset is left over
                // after the last one.
                sceneLayer.setOffset(0.0f, 0.0f);
            }
        }

        // Armed by startTimeout and checked only in a level. For example, startTimeout(5000) at
        // time t requests the win state (2) on the first update after t + 5000 ms. timerRunning
        // stays set until enterLevel clears it.
        if (timerRunning && state == 1 && System.currentTimeMillis() - timeoutStart > timeoutMillis) {
            nextState = 2;
        }
    }

    /**
     * Empties the shared sprite lists and the three scene lists, then recycles the shared and
     * per-level bitmaps. The loop calls it when a level ends other than by winning; enterLevel and
     * map select call it when they start.
     */
    private void clearScene() {
        GameData.clearSprites();
        sceneLayer.clear();
        removeList.clear();
        enemyList.clear();
        itemList.clear();
        GameBitmaps.recycleAll();
        LevelBitmaps.recycleLevel();
    }

    /**
     * Builds the in-level controls and panels. Controls such as the fire button, rocker, skill
     * buttons and menu button go into spriteLayer, and the gold panel into sceneLayer. It needs
     * screenWidth and screenHeight from updateScale and the loaded sprite cache. enterLevel relies
     * on skillButtons and packetLayer existing once it returns.
     */
    private void buildUi() {
        jinglingSprite = new ChasingSprite("jingling", GameData.spriteCache.get(GameData.indexOfScene("jingling")), this);
        // On stages 6 to 8, once story 24 has been seen, the sprite is added only if story 11 has
        // been seen. As a side effect, StoryDialog.nextStory is left at 11.
        if ((stageIndex == 6 || stageIndex == 7 || stageIndex == 8) && StoryDialog.stageVisited[24]) {
            StoryDialog.nextStory = 11;
            if (StoryDialog.stageVisited[StoryDialog.nextStory]) spriteLayer.add(jinglingSprite);
        } else spriteLayer.add(jinglingSprite);

        fireButton = new GameButton("button_fire", GameData.spriteCache.get(GameData.indexOfScene("button_fire")), this);
        fireButton.setAnimation("button_fire");
        fireButton.setSize(118, 118);
        // Places the 118-pixel button's centre 15 pixels in from the bottom-right corner: x = 800
        // - 59 - 15 = 726 and y = 480 - 59 - 15 = 406 in landscape.
        fireButton.setPosition(screenWidth - fireButton.getWidth() / 2 - 15.0f, screenHeight - fireButton.getHeight() / 2 - 15.0f);
        fireButton.setVisible(true);
        spriteLayer.add(fireButton);

        rockerSprite = new RockerView("rocker", GameData.spriteCache.get(GameData.indexOfScene("rocker")), this);
        rockerSprite.setAnimation("rocker");
        rockerSprite.setSize(178, 178);
        // Puts the rocker's centre half its width from the left edge and half its bounds height
        // above the bottom. resetCenter then runs after the move.
        rockerSprite.setPosition(rockerSprite.getWidth() / 2, screenHeight - rockerSprite.getBoundsH() / 2.0f);
        rockerSprite.resetCenter();
        rockerSprite.setState(0);
        rockerSprite.setVisible(true);
        spriteLayer.add(rockerSprite);

        // Must run before the visibility loop below, which reads GameData.skillLevels.
        Renderer.loadSkillLevels();
        GameButton skill0 = new GameButton("button_skill_0", GameData.spriteCache.get(GameData.indexOfScene("button_skill_0")), this);
        skill0.setAnimation("button_skill_0");
        skill0.setSize(65, 65);
        skill0.setPosition(skillButtonPositions[0][0], skillButtonPositions[0][1]);

        GameButton skill1 = new GameButton("button_skill_1", GameData.spriteCache.get(GameData.indexOfScene("button_skill_1")), this);
        skill1.setAnimation("button_skill_1");
        skill1.setPosition(skillButtonPositions[1][0], skillButtonPositions[1][1]);
        skill1.setSize(65, 65);

        GameButton skill2 = new GameButton("button_skill_2", GameData.spriteCache.get(GameData.indexOfScene("button_skill_2")), this);
        skill2.setAnimation("button_skill_2");
        skill2.setPosition(skillButtonPositions[2][0], skillButtonPositions[2][1]);
        skill2.setSize(65, 65);

        GameButton skill3 = new GameButton("button_skill_3", GameData.spriteCache.get(GameData.indexOfScene("button_skill_3")), this);
        skill3.setAnimation("button_skill_3");
        skill3.setPosition(skillButtonPositions[3][0], skillButtonPositions[3][1]);
        skill3.setSize(65, 65);

        skillButtons = new GameButton[]{skill0, skill1, skill2, skill3};

        // A negative level hides and disables a button, and zero or more shows it fully opaque and
        // enabled. The loop uses skillLevels.length, while skillButtons has four entries, so more
        // than four levels would overrun the array.
        for (int idx = 0; idx < GameData.skillLevels.length; idx++) {
            if (GameData.skillLevels[idx] >= 0) {
                skillButtons[idx].setAlpha(255);
                skillButtons[idx].setVisible(true);
                skillButtons[idx].setEnabled(true);
            } else {
                skillButtons[idx].setVisible(false);
                skillButtons[idx].setEnabled(false);
            }
        }

        for (int i = 0; i < skillButtons.length; i++) spriteLayer.add(skillButtons[i]);

        HintOverlay hintOverlay = new HintOverlay(this);
        hintOverlay.setAnimation("text");
        spriteLayer.add(hintOverlay);

        goldPanel = new GoldPanel(this);
        sceneLayer.add(goldPanel);

        // Created here but not put into any layer in this method.
        comboCounter = new NumberSprite("lianjie", GameData.spriteCache.get(GameData.indexOfScene("lianjie")), this);

        gameMenuButton = new GameButton("button_gamemenu", GameData.spriteCache.get(GameData.indexOfScene("button_gamemenu")), this);
        gameMenuButton.setAnimation("button_gamemenu");
        gameMenuButton.setSize(86, 86);
        // Centre at (43 + 310, 43 + 30) = (353, 73) for the 86-pixel button.
        gameMenuButton.setPosition(gameMenuButton.getWidth() / 2 + 310, gameMenuButton.getHeight() / 2 + 30);
        spriteLayer.add(gameMenuButton);

        menuLayer = new SystemMenu(this);
        spriteLayer.add(menuLayer);

        statusLayer = new ShopMenuPanel(this);
        spriteLayer.add(statusLayer);

        shopLayer = new SkillShop(this);
        shopLayer.setAnimation("shop");
        spriteLayer.add(shopLayer);

        packetLayer = new InventoryPanel(this);
        packetLayer.setAnimation("packet");
        spriteLayer.add(packetLayer);

        settingsPanel = new SettingsPanel(this);
        spriteLayer.add(settingsPanel);
    }

    /**
     * The first call creates the sound ids, renderer and paint, reads the intro flag, and starts
     * gameThread. Later calls during a level show the system menu and pause the scene instead.
     */
    @Override
    public void onStart() {
        paused = false;
        if (!initialized) {
            initialized = true;
            soundManager = new SoundIds(this);
            renderer = new Renderer(this);
            renderer.init();
            // Restores the flag that entering cut-scene state 5 writes to the same "startgame"
            // preference.
            renderer.introShown = activity.getSharedPreferences("startgame", Context.MODE_PRIVATE).getBoolean("startgame", false);
            paint = new Paint();

            // Set before the thread starts so its first pass already sees a change from state 0
            // and enters the logo state.
            nextState = -4;
            gameThread = new Thread(this);
            gameThread.start();
        } else if (state == 1) {
            menuLayer.setVisible(true);
            sceneLayer.setPaused(true);
        }
    }

    @Override
    public void onTouchDown(float x, float y) {
        // Converts device pixels to virtual ones. With a 1600×960 landscape screen, scaleX and
        // scaleY are both 2, so a touch at (800, 480) reaches rootLayer as (400, 240).
        rootLayer.onTouchDown(x / scaleX, y / scaleY);
    }

    /**
     * Only records the request. run() applies it on its next pass, running the exit steps of the
     * old state and the enter steps of the new one.
     */
    public void setState(int state) {
        nextState = state;
    }

    /**
     * Starts a new shake and replaces any running one. shakeCounter is not reset, so if it already
     * exceeds frames, the first cycle ends on the next update.
     */
    public void shake(int frames, int amount, int axis) {
        shakeFrames = frames;
        shakeAmount = amount;
        shakeAxis = axis;
    }

    /**
     * The timeout is measured from this call in wall-clock ms, and updateGame checks it once per
     * frame.
     */
    public void startTimeout(long millis) {
        timerRunning = true;
        timeoutStart = System.currentTimeMillis();
        timeoutMillis = millis;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The logo state gets a white background. All other states clear the canvas to transparent
        // before rootLayer draws.
        if (state == -4) {
            canvas.drawColor(Color.WHITE);
        } else {
            canvas.drawColor(Color.WHITE, PorterDuff.Mode.CLEAR);
        }
        rootLayer.draw(canvas, paint);

        // While a level is loading, the canvas is scaled into virtual space and then cleared. This
        // wipes what rootLayer just drew, so only the stroked notice at (330, 400) virtual stays
        // visible.
        if (LevelLoader.loading) {
            canvas.save();
            canvas.scale(GameScene.scaleX, GameScene.scaleY, 0.0f, 0.0f);
            paint.setColor(Color.RED);
            TextStyle style = new TextStyle(25);
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            DrawUtil.drawStrokedText(canvas, "加载中请稍后....", 330.0f, 400.0f, Color.WHITE, Color.LTGRAY, style.paint);
            canvas.restore();
        }

        // FPS is 1000 / frameDuration; a 41 ms frame shows 24. It is drawn after restore, so y =
        // screenHeight - 20 uses virtual height in unscaled canvas pixels.
        if (showFps && frameDuration != 0L) canvas.drawText("帧率" + (1000L / frameDuration), 0.0f, screenHeight - 20.0f, paint);
    }

    /**
     * Applies the bullet's damage once when its bounds overlap the player's and reports whether it
     * hit. Removing the bullet is left to the caller. playerSprite must be non-null.
     */
    public boolean collideWith(BulletSprite sprite) {
        boolean hit = false;
        if (playerSprite.getBounds().intersect(sprite.getBounds())) {
            playerSprite.takeDamage(sprite, sprite.damage);
            hit = true;
        }
        return hit;
    }

    @Override
    public void onPause() {
        // While paused is set, run() skips whole passes: no state change, drawing or update
        // happens.
        paused = true;
        pauseMusic();
    }

    @Override
    public void onTouchMove(float x, float y) {
        rootLayer.onTouchMove(x / scaleX, y / scaleY);
    }

    @Override
    protected void onTouchUp(float x, float y) {
        rootLayer.onTouchUp(x / scaleX, y / scaleY);
    }

    /**
     * Reads the device pixel size, then fixes the virtual size for the current orientation. A
     * 1920×1080 landscape display gives scaleX 2.4 and scaleY 2.25. If the orientation is neither
     * landscape nor portrait, the raw pixel size stays and the scale factors keep their earlier
     * values.
     */
    public void updateScale() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenWidth = displaymetrics.widthPixels;
        screenHeight = displaymetrics.heightPixels;

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            scaleX = screenWidth / 800.0f;
            scaleY = screenHeight / 480.0f;
            screenWidth = 800.0f;
            screenHeight = 480.0f;
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            scaleX = screenWidth / 480.0f;
            scaleY = screenHeight / 800.0f;
            screenWidth = 480.0f;
            screenHeight = 800.0f;
        }
    }

    /**
     * A set pendingMapName loads that map instead of "map" + stageIndex and marks isBossMap. The
     * map-select state later reads isBossMap to choose story dialogs. pendingMapName is cleared
     * further down, so the next entry falls back to the stage map unless it is set again.
     */
    public void enterLevel() {
        // Reset first, so a plain stage map always leaves isBossMap false and bossDefeated starts
        // false in every level.
        isBossMap = false;
        bossDefeated = false;
        clearScene();

        if (pendingMapName != null) {
            isBossMap = true;
            LevelLoader.loadLevel(this, pendingMapName);
        } else {
            LevelLoader.loadLevel(this, "map" + stageIndex);
        }

        // Loads the sprite sheets named in GameData.spriteNames, after loadLevel has placed the
        // level.
        LevelLoader.preloadSheets(this, GameData.spriteNames);
        // Any pending map, boss or not, gets the boss track.
        if (pendingMapName != null) playBgm(R.raw.bgm_boss); else playBgm(R.raw.bgm_stage);

        // On the first stage, while story 22 is unseen, its dialog is created and SpawnTask runs
        // 1.5 s later on a Timer thread.
        if (stageIndex == 0) {
            StoryDialog.nextStory = 22;
            if (!StoryDialog.stageVisited[22]) {
                dialogSprite = new StoryDialog(this);
                new Timer().schedule(new SpawnTask(this), 1500L);
            }
        }

        // Each boss map sets StoryDialog.nextStory to its own story id. If that story has not
        // been seen, it schedules its intro task 1.5 s later on a java.util.Timer thread.
        // map_boss_0 plays story 4 instead once story 2 has been seen.
        if (pendingMapName != null && pendingMapName.contains("map_boss_")) {
            Renderer.stopAll();

            if (pendingMapName.equals("map_boss_gut")) {
                StoryDialog.nextStory = 24;
                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new ReloadTimerTask(this), 1500L);
                }
            }

            if (pendingMapName.equals("map_boss_0")) {
                StoryDialog.nextStory = 2;
                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new PulseTimerTask(this), 1500L);
                } else {
                    StoryDialog.nextStory = 4;
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new BlinkTimerTask(this), 1500L);
                }
            }

            if (pendingMapName.equals("map_boss_1")) {
                StoryDialog.nextStory = 7;
                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new RefreshTimerTask(this), 1500L);
                }
            }

            if (pendingMapName.equals("map_boss_2")) {
                StoryDialog.nextStory = 10;
                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new HpRecoverTask(this), 1500L);
                }
            }

            if (pendingMapName.equals("map_boss_3")) {
                StoryDialog.nextStory = 13;
                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new EnergyTimerTask(this), 1500L);
                }
            }

            if (pendingMapName.equals("map_boss_4")) {
                StoryDialog.nextStory = 17;
                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new CooldownTimerTask(this), 1500L);
                }
            }

            if (pendingMapName.equals("map_boss_5")) {
                StoryDialog.nextStory = 19;
                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                    dialogSprite = new StoryDialog(this);
                    new Timer().schedule(new MpRecoverTask(this), 1500L);
                }
            }
        }

        pendingMapName = null;
        removeList.clear();
        // Per-level counters and the timeout start fresh, so values from the previous level do not
        // carry over.
        enterTime = System.currentTimeMillis();
        GameData.enabled = false;
        frameCount = 0;
        timerRunning = false;
        comboCount = 0;
        goldCollected = 0;

        // Each asset group below is decoded only when its first member is null. Everything is in
        // one try, so a failed asset open logs the error and skips every group after it.
        GameBitmaps.recycleAll();

        try {
            if (GameBitmaps.enemyHpBack == null) {
                GameBitmaps.enemyHpBack = BitmapFactory.decodeStream(getContext().getAssets().open("enemy_ui_back.png"));
                GameBitmaps.enemyHpFill = BitmapFactory.decodeStream(getContext().getAssets().open("enemy_ui_hp.png"));
            }

            if (GameBitmaps.rankS == null) {
                GameBitmaps.rankS = BitmapFactory.decodeStream(getContext().getAssets().open("S.png"));
                GameBitmaps.rankA = BitmapFactory.decodeStream(getContext().getAssets().open("A.png"));
                GameBitmaps.rankB = BitmapFactory.decodeStream(getContext().getAssets().open("B.png"));
                GameBitmaps.rankC = BitmapFactory.decodeStream(getContext().getAssets().open("C.png"));
                GameBitmaps.rankD = BitmapFactory.decodeStream(getContext().getAssets().open("D.png"));
            }

            if (GameBitmaps.hpGauge == null) {
                GameBitmaps.hpGauge = BitmapFactory.decodeStream(getContext().getAssets().open("ui_xue.png"));
                GameBitmaps.mpGauge = BitmapFactory.decodeStream(getContext().getAssets().open("ui_lang.png"));
                GameBitmaps.expGauge = BitmapFactory.decodeStream(getContext().getAssets().open("ui_jy.png"));
            }

            if (GameBitmaps.ironTalisman == null) {
                GameBitmaps.ironArmguard = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fujian.png"));
                GameBitmaps.ironHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("tie_toukui.png"));
                GameBitmaps.ironTalisman = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fujia.png"));
                GameBitmaps.ironDragonSword = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fushou.png"));
                GameBitmaps.ironCharm = BitmapFactory.decodeStream(getContext().getAssets().open("tie_fujiao.png"));

                GameBitmaps.bronzeArmguard = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fujian.png"));
                GameBitmaps.bronzeTalisman = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fujia.png"));
                GameBitmaps.bronzeDragonSword = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fushou.png"));
                GameBitmaps.bronzeHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("tong_toukui.png"));
                GameBitmaps.bronzeCharm = BitmapFactory.decodeStream(getContext().getAssets().open("tong_fujiao.png"));

                GameBitmaps.silverArmguard = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fujian.png"));
                GameBitmaps.silverHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("yin_toukui.png"));
                GameBitmaps.silverDragonSword = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fushou.png"));
                GameBitmaps.silverTalisman = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fujia.png"));
                GameBitmaps.silverCharm = BitmapFactory.decodeStream(getContext().getAssets().open("yin_fujiao.png"));

                GameBitmaps.goldArmguard = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fujian.png"));
                GameBitmaps.goldHelmet = BitmapFactory.decodeStream(getContext().getAssets().open("jin_toukui.png"));
                GameBitmaps.goldDragonSword = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fushou.png"));
                GameBitmaps.goldTalisman = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fujia.png"));
                GameBitmaps.goldCharm = BitmapFactory.decodeStream(getContext().getAssets().open("jin_fujiao.png"));

                GameBitmaps.lowHpPotion = BitmapFactory.decodeStream(getContext().getAssets().open("hp0.png"));
                GameBitmaps.lowMpPotion = BitmapFactory.decodeStream(getContext().getAssets().open("mp0.png"));
                GameBitmaps.midHpPotion = BitmapFactory.decodeStream(getContext().getAssets().open("hp1.png"));
                GameBitmaps.midMpPotion = BitmapFactory.decodeStream(getContext().getAssets().open("mp1.png"));
                GameBitmaps.highHpPotion = BitmapFactory.decodeStream(getContext().getAssets().open("hp2.png"));
                GameBitmaps.highMpPotion = BitmapFactory.decodeStream(getContext().getAssets().open("mp2.png"));

                GameBitmaps.damageDigits = BitmapFactory.decodeStream(getContext().getAssets().open("baojishuzi001.png"));
                GameBitmaps.hurtDigits = BitmapFactory.decodeStream(getContext().getAssets().open("baojishuzi005.png"));
                GameBitmaps.selectionFrame = BitmapFactory.decodeStream(getContext().getAssets().open("waikuangdf001.png"));

                GameBitmaps.bossHpFrame = BitmapFactory.decodeStream(getContext().getAssets().open("BOSSxuetiao001.png"));
                GameBitmaps.bossHpFill = BitmapFactory.decodeStream(getContext().getAssets().open("BOSSxuetiao002.png"));

                GameBitmaps.sliderTrack = BitmapFactory.decodeStream(getContext().getAssets().open("zidongheshui001.png"));
                GameBitmaps.sliderKnob = BitmapFactory.decodeStream(getContext().getAssets().open("zidongheshui011.png"));
                GameBitmaps.percentDigits = BitmapFactory.decodeStream(getContext().getAssets().open("zidongheshui015.png"));

                GameBitmaps.goldDigits = BitmapFactory.decodeStream(getContext().getAssets().open("jinqujinbishuzi001.png"));
                GameBitmaps.goldCounterBar = BitmapFactory.decodeStream(getContext().getAssets().open("jinbixianshi0013.png"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Must come before the tutorial block below, which uses skillButtons and packetLayer
        // created by buildUi.
        buildUi();
        renderer.saveInventory();
        renderer.loadInventory();
        // Loads the player data; the tutorial block below uses playerSprite.
        renderer.loadPlayer();
        sceneStartTime = System.currentTimeMillis();

        // First stage before story 24 has been seen: every skill is set to level 5, and the button
        // loop is repeated because buildUi ran before this change. The player gets a large HP and
        // MP pool, five level-3 items go into the equipped list, and the inventory is saved again.
        if (stageIndex == 0 && !StoryDialog.stageVisited[24]) {
            for (int i = 0; i < GameData.skillLevels.length; i++) {
                GameData.skillLevels[i] = 5;
            }

            for (int i = 0; i < GameData.skillLevels.length; i++) {
                if (GameData.skillLevels[i] >= 0) {
                    skillButtons[i].setAlpha(255);
                    skillButtons[i].setVisible(true);
                    skillButtons[i].setEnabled(true);
                } else {
                    skillButtons[i].setVisible(false);
                    skillButtons[i].setEnabled(false);
                }
            }

            playerSprite.maxMp = 1000000;
            playerSprite.setMp(1000000);
            playerSprite.maxHp = 10000;
            playerSprite.setHp(10000);

            Talisman talisman = new Talisman(this);
            talisman.level = 3;

            Armguard armguard = new Armguard(this);
            armguard.level = 3;

            Charm charm = new Charm(this);
            charm.level = 3;

            DragonSword dragonSword = new DragonSword(this);
            dragonSword.level = 3;

            HelmetItem helmet = new HelmetItem(this);
            helmet.level = 3;

            packetLayer.equippedItems.add(talisman);
            packetLayer.equippedItems.add(armguard);
            packetLayer.equippedItems.add(charm);
            packetLayer.equippedItems.add(dragonSword);
            packetLayer.equippedItems.add(helmet);

            renderer.saveInventory();
        }
    }

    /**
     * Same as onPause: the loop stops stepping and the track pauses.
     */
    public void onHide() {
        paused = true;
        pauseMusic();
    }

    public void onShow() {
        paused = false;
        // Reopens the system menu and pauses the level only when no story dialog is active. When a
        // dialog is still running, the scene is left as it was.
        if (state == 1 && (dialogSprite == null || !dialogSprite.isActive())) {
            menuLayer.setVisible(true);
            sceneLayer.setPaused(true);
        }
        resumeMusic();
    }

    public void pauseMusic() {
        if (bgmPlayer != null && bgmPlayer.isPlaying()) bgmPlayer.pause();
    }

    public void resumeMusic() {
        // Music stays paused when the player has turned it off. With no renderer yet, it falls
        // through to the player check.
        if (renderer != null && !renderer.musicOn) return;
        if (bgmPlayer != null && !bgmPlayer.isPlaying()) bgmPlayer.start();
    }

    /**
     * Asks for a purchase quantity. The positive button's BuyClickListener gets the EditText to
     * read the entered amount, and cancel just closes the dialog.
     */
    public void showBuyDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.buy_dialog, null);
        final EditText editText = view.findViewById(R.id.dialog_text);
        editText.setHint("请输入购买数量");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("购买药品").setView(view).setPositiveButton("确定", new BuyClickListener(this, editText)).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void run() {
        // Each pass: apply any pending state change, draw, update, then wait until at least 41 ms
        // have passed since the pass began.
        while (true) {
            if (paused) {
                continue;
            }

            lastFrameTime = System.currentTimeMillis();

            // Exit steps keyed on the state being left. For example, leaving a level for the win
            // panel (2) keeps the scene, so the panel is built over the level.
            if (nextState != state) {
                switch (state) {
                    case -1:
                        sceneLayer.clear();
                        break;
                    case 1:
                        if (nextState != 2) clearScene();
                        break;
                    case 3:
                        LevelBitmaps.recycleLevel();
                        rootLayer.clear();
                        spriteLayer.clear();
                        sceneLayer.clear();
                        break;
                    case 5:
                    case 6:
                    case 7:
                        // Leaving any cut-scene state releases its image sprite and passes it to
                        // rootLayer.setOverlay.
                        cgSprite.release();
                        rootLayer.setOverlay(cgSprite);
                        break;
                }
            }

            // Enter steps keyed on the requested state. They run after the exit steps, and state
            // takes the new value only once they finish.
            if (nextState != state) {
                switch (nextState) {
                    case -4:
                        rootLayer.clear();
                        // The logo state resets the root layer's scale to the current device
                        // factors before adding the slideshow.
                        rootLayer.setScaleX(scaleX);
                        rootLayer.setScaleY(scaleY);
                        rootLayer.add(new LogoSlideshow(this));
                        break;
                    case -3:
                        sceneLayer.clear();
                        rootLayer.clear();
                        EffectSprite overlaySprite = new EffectSprite("logosprite", LevelLoader.readSheetData(getContext(), "logosprite"), this);
                        // Centres the logo sprite in virtual space, moved 28 left and 50 down:
                        // (372, 290) on 800×480.
                        overlaySprite.setPosition(screenWidth * 0.5f - 28.0f, screenHeight * 0.5f + 50.0f);
                        rootLayer.add(overlaySprite);
                        break;
                    case -2:
                        LevelLoader.loadLevel(this, "help");
                        GameButton helpButton = new GameButton("button_return", LevelLoader.readSheetData(getContext(), "button_return"), this);
                        helpButton.setSize(35, 35);
                        helpButton.setPosition(40.0f, screenHeight - 40.0f);
                        helpButton.setScale(0.5f);
                        helpButton.setAlpha(127);
                        helpButton.setCenter(new PointF(40.0f, screenHeight - 40.0f));
                        sceneLayer.add(helpButton);
                        break;
                    case -1:
                        sceneLayer.clear();
                        rootLayer.clear();
                        LevelLoader.loadLevel(this, "menu");
                        playBgm(R.raw.bgm_menu);
                        break;
                    case 1:
                        enterLevel();
                        break;
                    case 2:
                        try {
                            // A decode failure only logs; state still becomes 2, with the scene
                            // left unpaused and panels unchanged.
                            LevelWinScreen winPanel = new LevelWinScreen(this, "tongguanshengli001.jpg", BitmapFactory.decodeStream(getContext().getAssets().open("tongguanshengli001.jpg")));
                            winPanel.setAnimation("overpanel");
                            winPanel.setOrigin((screenWidth - winPanel.getWidth()) / 2.0f, (screenHeight - winPanel.getHeight()) / 2.0f, 0.0f);
                            // Freezes the level behind the win panel and hides the shop and
                            // inventory panels.
                            sceneLayer.setPaused(true);
                            shopLayer.setVisible(false);
                            packetLayer.setVisible(false);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 3:
                        clearScene();
                        spriteLayer.clear();
                        sceneLayer.clear();
                        rootLayer.clear();

                        try {
                            // The map-select images are decoded once, keyed on demonModeTitle, and
                            // reused on later visits.
                            if (LevelBitmaps.demonModeTitle == null) {
                                LevelBitmaps.ghostModeTitle = BitmapFactory.decodeStream(getContext().getAssets().open("guankxuanze004.png"));
                                LevelBitmaps.demonModeTitle = BitmapFactory.decodeStream(getContext().getAssets().open("guankxuanze005.png"));
                                LevelBitmaps.selectedLevelFrame = BitmapFactory.decodeStream(getContext().getAssets().open("guankxuanze008.png"));
                                LevelBitmaps.messageDialogBackground = BitmapFactory.decodeStream(getContext().getAssets().open("guankkaitongjm001.png"));
                                GameBitmaps.goldCounterBar = BitmapFactory.decodeStream(getContext().getAssets().open("jinbixianshi0013.png"));
                                GameBitmaps.damageDigits = BitmapFactory.decodeStream(getContext().getAssets().open("baojishuzi001.png"));
                                GameBitmaps.systemMenuBackground = BitmapFactory.decodeStream(getContext().getAssets().open("xitongcaidandf001.png"));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        LevelLoader.loadLevel(this, "map_select");
                        LevelLoader.preloadSheets(this, new String[]{"button_jinbi", "button_game_mianfjb", "button_level_select"});
                        playBgm(R.raw.bgm_menu);

                        talkLayer = new MessageDialog(this);
                        statusLayer = new ShopMenuPanel(this);
                        spriteLayer.add(statusLayer);
                        mapLayer = new LevelSelectScreen(this);
                        spriteLayer.add(mapLayer);

                        Renderer.stopAll();
                        // Story 0 is the first-visit story. If it has not been seen, it is shown
                        // and the boss checks below are skipped.
                        StoryDialog.nextStory = 0;
                        goldPanel = null;
                        goldPanel = new GoldPanel(this);
                        sceneLayer.add(goldPanel);

                        if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                            dialogSprite = new StoryDialog(this);
                            spriteLayer.add(dialogSprite);
                            dialogSprite.showStory(0);
                        } else if (isBossMap) {
                            // Story triggers run only on a first visit or after a special map, and
                            // are chosen from levelProgress and bossDefeated. Several checks can
                            // match in one pass: the last dialog created stays in dialogSprite,
                            // and StoryDialog.nextStory ends at the last matching id, even when
                            // that story was already seen.
                            if (GameData.levelProgress[0] == 0 && GameData.levelProgress[1] < 0 && StoryDialog.stageVisited[23]) {
                                StoryDialog.nextStory = 25;
                                if (!StoryDialog.stageVisited[25]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(25);
                                }
                            }
                            if (GameData.levelProgress[3] < 0 && GameData.levelProgress[2] >= 0 && !bossDefeated) {
                                StoryDialog.nextStory = 3;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(3);
                                }
                            }
                            if (GameData.levelProgress[3] == 0 && GameData.levelProgress[2] > 0 && bossDefeated) {
                                StoryDialog.nextStory = 5;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(5);
                                }
                            }
                            if (GameData.levelProgress[6] == 0 && GameData.levelProgress[5] > 0 && bossDefeated) {
                                StoryDialog.nextStory = 8;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(8);
                                }
                            }
                            if (GameData.levelProgress[9] == 0 && GameData.levelProgress[8] > 0 && bossDefeated) {
                                StoryDialog.nextStory = 11;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(11);
                                }
                            }
                            if (GameData.levelProgress[12] < 0 && GameData.levelProgress[11] >= 0 && !bossDefeated) {
                                StoryDialog.nextStory = 14;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(14);
                                }
                            }
                            if (GameData.levelProgress[12] == 0 && GameData.levelProgress[11] > 0 && bossDefeated) {
                                StoryDialog.nextStory = 15;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(15);
                                }
                            }
                            if (GameData.levelProgress[15] == 0 && GameData.levelProgress[14] > 0 && bossDefeated) {
                                StoryDialog.nextStory = 18;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(18);
                                }
                            }
                            if (GameData.levelProgress[17] == 0 && !bossDefeated) {
                                StoryDialog.nextStory = 21;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(21);
                                }
                            }
                            if (GameData.levelProgress[17] > 0 && bossDefeated) {
                                StoryDialog.nextStory = 20;
                                if (!StoryDialog.stageVisited[StoryDialog.nextStory]) {
                                    dialogSprite = new StoryDialog(this);
                                    spriteLayer.add(dialogSprite);
                                    dialogSprite.showStory(20);
                                }
                            }
                        }

                        // Unpauses the scene, which the win state may have paused.
                        sceneLayer.setPaused(false);
                        break;
                    case 4:
                        LevelLoader.loadLevel(this, "about");
                        // A text box that fills the virtual screen except a 10-pixel margin and 40
                        // extra pixels at the bottom.
                        TextBox aboutPanel = new TextBox(10, 10, (int) screenWidth - 20, (int) screenHeight - 50);
                        aboutPanel.setStyle(new TextStyle(30));
                        aboutPanel.setText("版本号:1.0| ");
                        sceneLayer.add(aboutPanel);
                        // Same return button as the help state: 35 pixels, half scale, half
                        // transparent, centred 40 pixels from the bottom-left.
                        GameButton aboutButton = new GameButton("button_return", LevelLoader.readSheetData(getContext(), "button_return"), this);
                        aboutButton.setSize(35, 35);
                        aboutButton.setPosition(40.0f, screenHeight - 40.0f);
                        aboutButton.setScale(0.5f);
                        aboutButton.setAlpha(127);
                        aboutButton.setCenter(new PointF(40.0f, screenHeight - 40.0f));
                        sceneLayer.add(aboutButton);
                        break;
                    case 5:
                        try {
                            cgSprite = new FadeText(this, "cg3.jpg", BitmapFactory.decodeStream(getContext().getAssets().open("cg3.jpg")));
                            cgSprite.setOrigin(0.0f, 0.0f, 0.0f);
                            cgSprite.phase = 0;
                            rootLayer.add(cgSprite);
                            // Marks the intro as shown both in memory and in the "startgame"
                            // preference. commit() writes it synchronously, so onStart reads true
                            // on later launches.
                            renderer.introShown = true;
                            SharedPreferences.Editor editor = activity.getSharedPreferences("startgame", Context.MODE_PRIVATE).edit();
                            editor.putBoolean("startgame", renderer.introShown);
                            editor.commit();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 6:
                        try {
                            cgSprite = new FadeText(this, "CG2.jpg", BitmapFactory.decodeStream(getContext().getAssets().open("CG2.jpg")));
                            // This cut-scene image starts one full width to the left of the
                            // screen, while the other two start at the origin.
                            cgSprite.setOrigin(-cgSprite.getWidth(), 0.0f, 0.0f);
                            cgSprite.phase = 0;
                            rootLayer.add(cgSprite);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 7:
                        try {
                            cgSprite = new FadeText(this, "CG1.jpg", BitmapFactory.decodeStream(getContext().getAssets().open("CG1.jpg")));
                            cgSprite.setOrigin(0.0f, 0.0f, 0.0f);
                            cgSprite.phase = 0;
                            rootLayer.add(cgSprite);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        break;
                    case 8:
                        spriteLayer.clear();
                        sceneLayer.clear();
                        rootLayer.clear();
                        LevelLoader.loadLevel(this, "gameset");
                        break;
                    case 9:
                        spriteLayer.clear();
                        rootLayer.clear();
                        sceneLayer.clear();
                        // The game-over screen is the only sprite once all three layers are
                        // cleared.
                        sceneLayer.add(new GameOverScreen(this));
                        break;
                }

                // Recorded only when a change is applied, so previousState is the state just left.
                previousState = state;
                state = nextState;
            }

            // Drawing comes before updating, so each frame shows the result of the previous pass's
            // update plus any state built this pass.
            drawFrame();
            updateGame();

            // hold each frame to at least 41 ms
            for (frameDuration = System.currentTimeMillis() - lastFrameTime; frameDuration < 41L; frameDuration = System.currentTimeMillis() - lastFrameTime) {
                Thread.yield();
            }
        }
    }
}
