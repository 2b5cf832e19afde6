package jjx.game.images;

import android.graphics.Bitmap;

public final class LevelBitmaps {
	public static Bitmap bitmapMa;
	public static Bitmap bitmapMb;
	public static Bitmap bitmapMc;
	public static Bitmap bitmapMd;
	public static Bitmap bitmapMe;

	public static void recycleLevel() {
		if(bitmapMb!= null){
			bitmapMb.recycle();
			bitmapMb = null;
			
			bitmapMc.recycle();
			bitmapMc = null;
			
			bitmapMd.recycle();
			bitmapMd = null;
			
			bitmapMe.recycle();
			bitmapMe = null;
			
			GameBitmaps.bitmapU.recycle();
			GameBitmaps.bitmapU = null;
		}
		
	}
	
}
