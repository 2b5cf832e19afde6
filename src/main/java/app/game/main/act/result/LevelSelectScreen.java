/*
 * Level picker showing three of six levels at a time for one of two modes, with up/down scrolling,
 * a highlight frame on the chosen row, a description box, and confirm and back buttons.
 * setup(true, mode) loads the background and builds every button and must come before the panel is
 * drawn or touched; setup(false, …) hides it. While visible, touches go to every button and their
 * clicks arrive in onClick, which scrolls, selects, hides or starts a level. Starting sets
 * host.stageIndex (and, outside mode 0, host.pendingMapName) and moves the host to state 1 when
 * GameData.levelProgress marks the level open.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import game.common.DrawUtil;
import game.common.BaseSprite;
import game.common.Renderer;
import game.common.SoundIds;
import game.common.TextBox;
import game.common.TextStyle;
import game.event.Touchable;
import game.event.ClickListener;
import jjx.game.base.LevelLoader;
import game.enemy.GameButton;
import jjx.game.images.LevelBitmaps;
import java.io.InputStream;

public final class LevelSelectScreen extends BaseSprite implements ClickListener {
    /**
     * Gates drawing, touch forwarding and update; only setup changes it.
     */
    private boolean visible;
    /**
     * Background size read in setup; it centres the title and places the back button.
     */
    private float bgWidth;
    private float bgHeight;
    /**
     * One button per visible row; row i stands for level scrollOffset+i.
     */
    GameButton[] levelButtons = new GameButton[3];
    GameButton confirmButton;
    GameButton upButton;
    GameButton downButton;
    GameButton backButton;
    /**
     * 0 uses the ghost tables and stage index level*3; any other value uses the demon tables,
     * index level*3+2 and a boss map name.
     */
    private int mode;
    /**
     * Row of the highlighted button, 0 to 2, not a level number; scrolling keeps the row, so the
     * highlight then points at another level.
     */
    private int selectedIndex = 0;
    /**
     * First level in view, held between 0 and 3 so three rows fit the six-entry tables.
     */
    private int scrollOffset = 0;
    private TextBox descBox;
    private GameScene host;
    
    /**
     * Six entries per table, indexed by level 0 to 5; a mode's name and description tables share
     * that index.
     */
    private static final String[] ghostLevelNames = new String[]{"怨鬼一层", "怨鬼二层", "怨鬼三层", "怨鬼四层", "怨鬼五层", "怨鬼六层"};
    private static final String[] demonLevelNames = new String[]{"魔岛一层", "魔岛二层", "魔岛三层", "魔岛四层", "魔岛五层", "魔岛六层"};
    private static final String[] ghostLevelDescs = new String[]{"怨鬼第一层，建议等级20|更多的金币，更多的经验，更强的怪物，期待你的挑战\u00a0", "怨鬼第二层，建议等级30|更多的金币，更多的经验，更强的怪物，期待你的挑战", "怨鬼第三层，建议等级35|更多的金币，更多的经验，更强的怪物，期待你的挑战", "怨鬼第四层，建议等级40|更多的金币，更多的经验，更强的怪物，期待你的挑战", "怨鬼第五层，建议等级45|更多的金币，更多的经验，更强的怪物，期待你的挑战", "怨鬼第六层，建议等级50|更多的金币，更多的经验，更强的怪物，期待你的挑战"};
    private static final String[] demonLevelDescs = new String[]{"魔岛第一层，建议等级10|更多的金币，更多的经验，超强头目，期待你的挑战\u00a0", "魔岛第二层，建议等级20|更多的金币，更多的经验，超强头目，期待你的挑战", "魔岛第三层，建议等级25|更多的金币，更多的经验，超强头目，期待你的挑战", "魔岛第四层，建议等级30|更多的金币，更多的经验，超强头目，期待你的挑战", "魔岛第五层，建议等级35|更多的金币，更多的经验，超强头目，期待你的挑战", "魔岛第六层，建议等级45|更多的金币，更多的经验，超强头目，期待你的挑战"};
    
    public LevelSelectScreen(GameScene host) {
        this.posX = 0f;
        this.posY = 0f;
        this.host = host;
    }
    
    @Override
    public final void draw(Canvas canvas, Paint paint) {
        if(visible) {
            canvas.drawBitmap(LevelBitmaps.levelSelectBackground, posX, posY, paint);
            final Bitmap title = mode==0? LevelBitmaps.ghostModeTitle: LevelBitmaps.demonModeTitle;
            // Title centred over the background: posX plus half the width left beside the title.
            canvas.drawBitmap(title, posX + (bgWidth-title.getWidth())/2, 15, paint);
            for(int i=0;i<levelButtons.length;++i) {
                levelButtons[i].render(canvas, paint);
                if(selectedIndex==i) {
                    // The frame sits 3 px left of and 4 px above the button's bounds, taking the
                    // button's posX/posY as its centre.
                    canvas.drawBitmap(LevelBitmaps.selectedLevelFrame, levelButtons[i].posX-levelButtons[i].getBoundsW()/2-3, levelButtons[i].posY-levelButtons[i].getBoundsH()/2-4, paint);
                }
            }
            confirmButton.render(canvas, paint);
            confirmButton.render(canvas, paint);
            upButton.render(canvas, paint);
            downButton.render(canvas, paint);
            backButton.render(canvas, paint);
            
            // Row i sits at 110 + row*73, matching the button spacing of 73 set in setup. Level i
            // counts as open when GameData.levelProgress[i*3+2] > 0; closed levels are drawn in
            // light grey.
            final TextStyle nameStyle = new TextStyle(25);
            if(mode==0) {
                // Only levels scrollOffset to scrollOffset+2 are drawn; offset 2 shows levels 2, 3
                // and 4.
                for(int i=scrollOffset;i<scrollOffset+3;++i) {
                    DrawUtil.drawStrokedText(canvas, ghostLevelNames[i], 80, 110+(i-scrollOffset)*73, GameData.levelProgress[i*3+2]>0?Color.WHITE:Color.LTGRAY, GameData.levelProgress[i*3+2]>0?Color.BLACK:Color.LTGRAY, nameStyle.paint);
                }
            } else {
                for(int i=scrollOffset;i<scrollOffset+3;++i) {
                    DrawUtil.drawStrokedText(canvas, demonLevelNames[i], 80, 110+(i-scrollOffset)*73, GameData.levelProgress[i*3+2]>0?Color.WHITE:Color.LTGRAY, GameData.levelProgress[i*3+2]>0?Color.BLACK:Color.LTGRAY, nameStyle.paint);
                }
            }
            descBox.draw(canvas, paint);
        }
    }
    
    @Override
    public final void onClick(Touchable e) {
        this.host.soundManager.play(SoundIds.CLICK);
        if(e.getSource()==backButton) {
            // Back hides the panel, recycles the background and resets mode to 0.
            setup(false, 0);
        }
        if(e.getSource()==upButton) {
            // Scrolling shifts all three rows at once; clamping at 0 and at length−3, which is 3,
            // keeps scrollOffset+2 inside the tables.
            --scrollOffset;
            if(scrollOffset<0) {
                scrollOffset = 0;
            }
        }
        if(e.getSource()==downButton) {
            ++scrollOffset;
            if(scrollOffset>ghostLevelNames.length-3) {
                scrollOffset = ghostLevelNames.length-3;
            }
        }
        
        if(e.getSource()==confirmButton) {
            // Skill levels are saved and timeoutEnabled set before the open check, so a closed
            // level still does both.
            Renderer.saveSkillLevels();
            host.timeoutEnabled = true;
            if(mode==0) {
                // Both modes test levelProgress[level*3+2] and differ only in stageIndex: offset 2
                // and row 1 give level 3, so mode 0 sets stageIndex 9 and tests [11], while the
                // other mode sets 11, tests [11] and names map_boss_3.
                host.stageIndex = (scrollOffset + selectedIndex) * 3;
                if(GameData.levelProgress[host.stageIndex + 2]>0) {
                    // State 1 is entered only for an open level; otherwise a message is shown and
                    // the state stays.
                    host.setState(1);
                } else {
                    DrawUtil.showMessage("此区域未开启，请继续努力，谢谢！！");
                }
            } else {
                host.stageIndex = (scrollOffset + selectedIndex) * 3+2;
                if(GameData.levelProgress[host.stageIndex]>0) {
                    host.pendingMapName = "map_boss_"+(scrollOffset + selectedIndex);
                    host.setState(1);
                } else {
                    DrawUtil.showMessage("此区域未开启，请继续努力，谢谢！！");
                }
            }
        }
        for(int i=0;i<levelButtons.length;++i) {
            if(e.getSource()==levelButtons[i]) {
                if(selectedIndex!=i) {
                    // Picking a new row swaps the description to that level with a fresh size-20
                    // style.
                    selectedIndex = i;
                    if(mode==0) {
                        descBox.setStyle(new TextStyle(20));
                        descBox.setText(ghostLevelDescs[i+scrollOffset]);
                    } else {
                        descBox.setStyle(new TextStyle(20));
                        descBox.setText(demonLevelDescs[i+scrollOffset]);
                    }
                } else {
                    // a second tap on the selected level starts it
                    Renderer.saveSkillLevels();
                    host.timeoutEnabled = true;
                    if (mode == 0) {
                        host.stageIndex = (scrollOffset + selectedIndex) * 3;
                        if(GameData.levelProgress[host.stageIndex + 2]>0) {
                            host.setState(1);
                        } else {
                            DrawUtil.showMessage("此区域未开启，请继续努力，谢谢！！");
                        }
                    } else {
                        host.stageIndex = (scrollOffset + selectedIndex) * 3 + 2;
                        if(GameData.levelProgress[host.stageIndex]>0) {
                            host.pendingMapName = "map_boss_"+(scrollOffset + selectedIndex);
                            host.setState(1);
                        } else {
                            DrawUtil.showMessage("此区域未开启，请继续努力，谢谢！！");
                        }
                    }
                }
                // Stops at the first button matching the event's source.
                break;
            }
        }
    }

    /**
     * Every call resets the description box, scroll and selection to the first level. A hiding call
     * recycles the background, so it needs an earlier showing call to have loaded it.
     */
    public final void setup(boolean visible, int mode) {
        this.visible = visible;
        if (this.visible) {
            // try-with-resources closes the asset stream; an open or decode failure is only
            // printed.
            try (InputStream in = host.getContext().getAssets().open("guankxuanze003.png")) {
                LevelBitmaps.levelSelectBackground = BitmapFactory.decodeStream(in);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Every showing call rebuilds all buttons, reading their sheet data again.
            this.bgWidth = LevelBitmaps.levelSelectBackground.getWidth();
            this.bgHeight = LevelBitmaps.levelSelectBackground.getHeight();
            for(int i=0;i<levelButtons.length;++i) {
                levelButtons[i] = new GameButton("button_level_select", LevelLoader.readSheetData(host.getContext(), "button_level_select"), host);
                levelButtons[i].setSize(160, 49);
                // Rows at y 102, 175 and 248, 73 px apart.
                levelButtons[i].setPosition(128f, 102+i*73);
                levelButtons[i].clickHandler = this;
            }
            confirmButton = new GameButton("button_queding", LevelLoader.readSheetData(host.getContext(), "button_queding"), host);
            confirmButton.setSize(160, 49);
            confirmButton.setPosition(154f, 447f);
            confirmButton.clickHandler = this;
            upButton = new GameButton("button_xiangshang", LevelLoader.readSheetData(host.getContext(), "button_xiangshang"), host);
            upButton.setSize(124, 43);
            upButton.setPosition(posX+250f, posY+111f-20);
            upButton.clickHandler = this;
            downButton = new GameButton("button_xiangxia", LevelLoader.readSheetData(host.getContext(), "button_xiangxia"), host);
            downButton.setSize(124, 43);
            downButton.setPosition(posX+250f, posY+249f-20);
            downButton.clickHandler = this;
            backButton = new GameButton("button_zfanhui", LevelLoader.readSheetData(host.getContext(), "button_zfanhui"), host);
            backButton.setSize(47, 47);
            // Back button near the background's lower-right: x bgWidth−28, y bgHeight−47.
            backButton.setPosition(bgWidth-23-5, bgHeight-47);
            backButton.clickHandler = this;
        } else {
            LevelBitmaps.levelSelectBackground.recycle();
            LevelBitmaps.levelSelectBackground = null;
        }
        // Mode and description are set on hiding calls as well.
        this.mode = mode;
        if(this.mode==0) {
            descBox = new TextBox(31, 290, 247, 162);
            descBox.setStyle(new TextStyle(20));
            descBox.setText(ghostLevelDescs[0]);
        } else {
            descBox = new TextBox(31, 290, 247, 162);
            descBox.setStyle(new TextStyle(20));
            descBox.setText(demonLevelDescs[0]);
        }
        this.scrollOffset = 0;
        this.selectedIndex = 0;
    }

    @Override
    public final boolean onTouchDown(float x, float y) {
        // Every button sees each touch; none is consumed, and false is returned.
        if (this.visible) {
            for(int i=0;i<levelButtons.length;++i) {
                levelButtons[i].onTouchDown(x, y);
            }
            confirmButton.onTouchDown(x, y);
            upButton.onTouchDown(x, y);
            downButton.onTouchDown(x, y);
            backButton.onTouchDown(x, y);
        }
        return false;
    }

    @Override
    public final boolean onTouchMove(float x, float y) {
        if (this.visible) {
            for(int i=0;i<levelButtons.length;++i) {
                levelButtons[i].onTouchMove(x, y);
            }
            confirmButton.onTouchMove(x, y);
            upButton.onTouchMove(x, y);
            downButton.onTouchMove(x, y);
            backButton.onTouchMove(x, y);
        }
        return false;
    }

    @Override
    public final boolean onTouchUp(float x, float y) {
        if (this.visible) {
            for(int i=0;i<levelButtons.length;++i) {
                levelButtons[i].onTouchUp(x, y);
            }
            confirmButton.onTouchUp(x, y);
            upButton.onTouchUp(x, y);
            downButton.onTouchUp(x, y);
            backButton.onTouchUp(x, y);
        }
        return false;
    }

    @Override
    public final void update() {
        if (visible) {
            // visible turns true only through setup(true, …), which creates every button first.
            if(levelButtons!=null) {
                for(int i=0;i<levelButtons.length;++i) {
                    levelButtons[i].update();
                }
            }
            if(confirmButton!=null) {
                confirmButton.update();
            }
            if(upButton!=null) {
                upButton.update();
            }
            if(downButton!=null) {
                downButton.update();
            }
            if(backButton!=null) {
                backButton.update();
            }
        }
    }
    
    public final boolean isVisible() {
        return this.visible;
    }
}
