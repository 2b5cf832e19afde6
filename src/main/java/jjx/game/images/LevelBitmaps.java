/*
 * Static holders for the level-select screen's images; recycleLevel frees them as one group gated
 * on ghostModeTitle, clearing each field.
 */
package jjx.game.images;

import android.graphics.Bitmap;

public final class LevelBitmaps {
	public static Bitmap levelSelectBackground;
	public static Bitmap ghostModeTitle;
	public static Bitmap demonModeTitle;
	public static Bitmap selectedLevelFrame;
	public static Bitmap messageDialogBackground;

	public static void recycleLevel() {
		if(ghostModeTitle!= null){
			ghostModeTitle.recycle();
			ghostModeTitle = null;
			
			demonModeTitle.recycle();
			demonModeTitle = null;
			
			selectedLevelFrame.recycle();
			selectedLevelFrame = null;
			
			messageDialogBackground.recycle();
			messageDialogBackground = null;
			
			// Also releases the gold counter bar kept in GameBitmaps, which GameBitmaps.recycleAll
			// frees as well.
			GameBitmaps.goldCounterBar.recycle();
			GameBitmaps.goldCounterBar = null;
		}
		
	}
	
}
