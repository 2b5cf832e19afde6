package jjx.game.images;

import android.graphics.Bitmap;

public final class GameBitmaps {
	public static Bitmap bitmapA;
	public static Bitmap bitmapB;
	public static Bitmap bitmapC;
	public static Bitmap bitmapD;
	public static Bitmap bitmapE;
	public static Bitmap bitmapF;
	public static Bitmap bitmapG;
	public static Bitmap bitmapH;
	public static Bitmap bitmapI;
	public static Bitmap bitmapJ;
	public static Bitmap bitmapK;
	public static Bitmap bitmapL;
	public static Bitmap bitmapM;
	public static Bitmap bitmapN;
	public static Bitmap bitmapO;
	public static Bitmap bitmapP;
	public static Bitmap bitmapQ;
	public static Bitmap bitmapR;
	public static Bitmap bitmapS;
	public static Bitmap bitmapT;
	public static Bitmap bitmapU;
	/**
	 * The gold-pack panel's own copy of the system menu image, which it loads and recycles itself.
	 */
	public static Bitmap menuBackground;
	
	public static Bitmap bitmapLa;
	public static Bitmap bitmapLb;
	public static Bitmap bitmapLc;
	public static Bitmap bitmapLd;
	public static Bitmap bitmapLe;
	public static Bitmap bitmapLf;
	public static Bitmap bitmapLg;
	public static Bitmap bitmapLh;
	public static Bitmap bitmapLi;
	public static Bitmap bitmapLj;
	
	public static Bitmap bitmapLk;
	public static Bitmap bitmapLl;
	public static Bitmap bitmapLm;
	public static Bitmap bitmapLn;
	public static Bitmap bitmapLo;
	public static Bitmap bitmapLp;
	public static Bitmap bitmapLq;
	public static Bitmap bitmapLr;
	public static Bitmap bitmapLs;
	public static Bitmap bitmapLt;
	public static Bitmap bitmapLu;
	public static Bitmap bitmapLv;
	public static Bitmap bitmapLw;
	public static Bitmap bitmapLx;
	public static Bitmap bitmapLy;
	public static Bitmap bitmapLz;

	public static void recycleAll() {
		if(bitmapLa!= null){
			bitmapLa.recycle();
			bitmapLa = null;
		}
		if(bitmapLb!= null){
			bitmapLb.recycle();
			bitmapLb = null;
		}
		if(bitmapLc!= null){
			bitmapLc.recycle();
			bitmapLc = null;
			
			bitmapLd.recycle();
			bitmapLd= null;
			
			bitmapLe.recycle();
			bitmapLe= null;
			
			bitmapLf.recycle();
			bitmapLf = null;
			
			bitmapLg.recycle();
			bitmapLg = null;
		}
		if(bitmapLh!= null){
			bitmapLh.recycle();
			bitmapLh = null;
		}
		if(bitmapLi!= null){
			bitmapLi.recycle();
			bitmapLi = null;
		}
		if(bitmapLj!= null){
			bitmapLj.recycle();
			bitmapLj = null;
		}
		if(bitmapLs!= null){
			bitmapLq.recycle();
			bitmapLq = null;
			
			bitmapLr.recycle();
			bitmapLr = null;
			
			bitmapLs.recycle();
			bitmapLs = null;
			
			bitmapLt.recycle();
			bitmapLt = null;
			
			bitmapLu.recycle();
			bitmapLu = null;
			
			bitmapLv.recycle();
			bitmapLv = null;
			
			bitmapLw.recycle();
			bitmapLw = null;
			
			bitmapLx.recycle();
			bitmapLx = null;
			
			bitmapLy.recycle();
			bitmapLy = null;
			
			bitmapLz.recycle();
			bitmapLz = null;
			
			bitmapA.recycle();
			bitmapA = null;
			
			bitmapB.recycle();
			bitmapB = null;
			
			bitmapC.recycle();
			bitmapC = null;
			
			bitmapD.recycle();
			bitmapD = null;
			
			bitmapE.recycle();
			bitmapE = null;
			
			bitmapF.recycle();
			bitmapF = null;
			
			bitmapG.recycle();
			bitmapG= null;
			
			bitmapH.recycle();
			bitmapH = null;
			
			bitmapI.recycle();
			bitmapI= null;
			
			bitmapJ.recycle();
			bitmapJ= null;
			
			bitmapLk.recycle();
			bitmapLk = null;
			
			bitmapLl.recycle();
			bitmapLl = null;
			
			bitmapLm.recycle();
			bitmapLm= null;
			
			bitmapLn.recycle();
			bitmapLn= null;
			bitmapLo.recycle();
			bitmapLo= null;
			
			bitmapLp.recycle();
			bitmapLp= null;
			
			bitmapN.recycle();
			bitmapN= null;
			bitmapO.recycle();
			bitmapO= null;
			bitmapR.recycle();
			bitmapR= null;
			bitmapQ.recycle();
			bitmapQ= null;
			bitmapP.recycle();
			bitmapP= null;
			bitmapS.recycle();
			bitmapS = null;
			
			bitmapU.recycle();
			bitmapU = null;
		}
		
		if(bitmapK!= null){
			bitmapK.recycle();
		}
		if(bitmapL!= null){
			bitmapL.recycle();
		}
		if(bitmapM!= null){
			bitmapM.recycle();
		}
	}
}
