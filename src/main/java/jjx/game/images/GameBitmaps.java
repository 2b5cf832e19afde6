/*
 * Process-wide static holders for the game's shared bitmaps: equipment icons in iron, bronze,
 * silver and gold tiers, potions, digit sheets, gauges, rank letters and panel images. Screens
 * load images into these fields and read them from there. recycleAll frees them in groups, each
 * gated by a null check on one member, and sets the freed fields to null so later checks and a
 * repeated call skip them. Some images are managed elsewhere: SystemMenu loads and recycles
 * systemMenuBackground, and LevelBitmaps.recycleLevel also releases goldCounterBar.
 */
package jjx.game.images;

import android.graphics.Bitmap;

public final class GameBitmaps {
	public static Bitmap silverArmguard;
	public static Bitmap silverHelmet;
	public static Bitmap silverDragonSword;
	public static Bitmap silverTalisman;
	public static Bitmap silverCharm;
	public static Bitmap goldArmguard;
	public static Bitmap goldHelmet;
	public static Bitmap goldDragonSword;
	public static Bitmap goldTalisman;
	public static Bitmap goldCharm;
	public static Bitmap sliderTrack;
	public static Bitmap sliderKnob;
	public static Bitmap percentDigits;
	public static Bitmap damageDigits;
	public static Bitmap hurtDigits;
	public static Bitmap bossHpFill;
	public static Bitmap bossHpFrame;
	public static Bitmap selectionFrame;
	/**
	 * Digit sheet that Missile uses for floating gold amounts; its cell at x=410 is drawn beside
	 * the number.
	 */
	public static Bitmap goldDigits;
	/**
	 * Filled when SystemMenu is shown and recycled and nulled when it is hidden; recycleAll
	 * doesn't touch it.
	 */
	public static Bitmap systemMenuBackground;
	public static Bitmap goldCounterBar;
	/**
	 * The gold-pack panel's own copy of the system menu image, which it loads and recycles itself.
	 */
	public static Bitmap menuBackground;
	
	public static Bitmap enemyHpBack;
	public static Bitmap enemyHpFill;
	public static Bitmap rankS;
	public static Bitmap rankA;
	public static Bitmap rankB;
	public static Bitmap rankC;
	public static Bitmap rankD;
	public static Bitmap hpGauge;
	public static Bitmap mpGauge;
	public static Bitmap expGauge;
	
	public static Bitmap lowHpPotion;
	public static Bitmap lowMpPotion;
	public static Bitmap midHpPotion;
	public static Bitmap midMpPotion;
	public static Bitmap highHpPotion;
	public static Bitmap highMpPotion;
	public static Bitmap ironArmguard;
	public static Bitmap ironHelmet;
	public static Bitmap ironTalisman;
	public static Bitmap ironDragonSword;
	public static Bitmap ironCharm;
	public static Bitmap bronzeArmguard;
	public static Bitmap bronzeTalisman;
	public static Bitmap bronzeDragonSword;
	public static Bitmap bronzeHelmet;
	public static Bitmap bronzeCharm;

	public static void recycleAll() {
		if(enemyHpBack!= null){
			enemyHpBack.recycle();
			enemyHpBack = null;
		}
		if(enemyHpFill!= null){
			enemyHpFill.recycle();
			enemyHpFill = null;
		}
		// rankS stands for all five rank images: when it is set, A to D are recycled without their
		// own checks, so they must have been loaded together with it.
		if(rankS!= null){
			rankS.recycle();
			rankS = null;
			
			rankA.recycle();
			rankA= null;
			
			rankB.recycle();
			rankB= null;
			
			rankC.recycle();
			rankC = null;
			
			rankD.recycle();
			rankD = null;
		}
		if(hpGauge!= null){
			hpGauge.recycle();
			hpGauge = null;
		}
		if(mpGauge!= null){
			mpGauge.recycle();
			mpGauge = null;
		}
		if(expGauge!= null){
			expGauge.recycle();
			expGauge = null;
		}
		// ironTalisman gates the largest group: all equipment tiers, potions, damage and hurt
		// digits, selection frame, boss HP bar, gold digits and gold counter bar. Every member is
		// recycled unchecked, so the group must be loaded as a whole.
		if(ironTalisman!= null){
			ironArmguard.recycle();
			ironArmguard = null;
			
			ironHelmet.recycle();
			ironHelmet = null;
			
			ironTalisman.recycle();
			ironTalisman = null;
			
			ironDragonSword.recycle();
			ironDragonSword = null;
			
			ironCharm.recycle();
			ironCharm = null;
			
			bronzeArmguard.recycle();
			bronzeArmguard = null;
			
			bronzeTalisman.recycle();
			bronzeTalisman = null;
			
			bronzeDragonSword.recycle();
			bronzeDragonSword = null;
			
			bronzeHelmet.recycle();
			bronzeHelmet = null;
			
			bronzeCharm.recycle();
			bronzeCharm = null;
			
			silverArmguard.recycle();
			silverArmguard = null;
			
			silverHelmet.recycle();
			silverHelmet = null;
			
			silverDragonSword.recycle();
			silverDragonSword = null;
			
			silverTalisman.recycle();
			silverTalisman = null;
			
			silverCharm.recycle();
			silverCharm = null;
			
			goldArmguard.recycle();
			goldArmguard = null;
			
			goldHelmet.recycle();
			goldHelmet= null;
			
			goldDragonSword.recycle();
			goldDragonSword = null;
			
			goldTalisman.recycle();
			goldTalisman= null;
			
			goldCharm.recycle();
			goldCharm= null;
			
			lowHpPotion.recycle();
			lowHpPotion = null;
			
			lowMpPotion.recycle();
			lowMpPotion = null;
			
			midHpPotion.recycle();
			midHpPotion= null;
			
			midMpPotion.recycle();
			midMpPotion= null;
			highHpPotion.recycle();
			highHpPotion= null;
			
			highMpPotion.recycle();
			highMpPotion= null;
			
			damageDigits.recycle();
			damageDigits= null;
			hurtDigits.recycle();
			hurtDigits= null;
			selectionFrame.recycle();
			selectionFrame= null;
			bossHpFrame.recycle();
			bossHpFrame= null;
			bossHpFill.recycle();
			bossHpFill= null;
			goldDigits.recycle();
			goldDigits = null;
			
			goldCounterBar.recycle();
			goldCounterBar = null;
		}
		
		// The slider and percent images are each recycled only when present.
		if(sliderTrack!= null){
			sliderTrack.recycle();
		}
		if(sliderKnob!= null){
			sliderKnob.recycle();
		}
		if(percentDigits!= null){
			percentDigits.recycle();
		}
	}
}
