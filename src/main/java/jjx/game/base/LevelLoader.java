/*
 * Loads level files and sprite sheets from the app's assets into a GameScene. loadLevel reads the
 * map size and calls GameData.clearSprites. It also empties the bitmap cache and the scene layers.
 * It then reads sheet names and parses each .spt through readSheetData into GameData.spriteCache.
 * Finally it reads object records and builds layer images, HUD bars, the player, enemies, traps,
 * buttons and other animated sprites, adding each to sceneLayer or spriteLayer. Layer bitmaps are
 * held in the static cache list of GameEngine entries. That list is shared across calls and
 * emptied at the start of each level load. The loading flag is true while loadLevel runs.
 */
package jjx.game.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;

import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;
import app.game.main.act.result.HpBar;
import app.game.main.act.result.TickBar;
import app.game.main.act.result.SideDirBar;

import game.common.ImageSprite;
import game.common.GameEngine;
import game.common.Renderer;

import game.enemy.Enemy;
import game.enemy.GameButton;
import game.enemy.LevelSelectButton;
import game.enemy.PlayerSprite;
import game.enemy.RockerView;
import game.enemy.ToggleButton;
import game.enemy.TrapSprite;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.ArrayList;

public final class LevelLoader
{	
	/**
	 * Name and bitmap entries; cacheBitmap adds at most one per name, findBitmap reads them and
	 * clearCache recycles them.
	 */
	public static ArrayList cache = new ArrayList();	
	public static boolean loading; 
	
	/**
	 * Linear search by name; gives null when no entry matches or when the entry's decode failed.
	 */
	private static Bitmap findBitmap(String name)
	{
		Bitmap bitmap = null;
		
		for(int i = 0; i < cache.size(); ++i)
		{
			GameEngine entry = (GameEngine)cache.get(i);
			
			if(entry.name.equals(name))
			{
				bitmap = entry.bitmap;
				break;
			}
		}
		
		return bitmap;
	}

	// .spt layout: image names, frame rects, animation parts, animation table, collision boxes
	public static ArrayList readSheetData(Context context,String name)
	{	
		// Entries go in the order AnimatedSprite reads them: 0 bitmaps, 1 frame rects, 2 pose
		// parts, 3 animation table, 4 image names, 5 collision rows. On any exception the entries
		// read so far are returned, so a missing asset yields an empty list.
		ArrayList sheetData = new ArrayList();
		
		// Every section starts with its count, read as a big-endian int by DataInputStream.
		try (InputStream stream = context.getResources().getAssets().open(name + ".spt"))
    	{	        		           	
    		DataInputStream dis = new DataInputStream(stream);
    		
    		String names[] = new String[dis.readInt()];
    		
    		for (int i = 0; i < names.length; i++) 
    			names[i] = dis.readUTF();
    		
    		Bitmap frames[] = new Bitmap[names.length];
    		
    		for (int i = 0; i < frames.length; i++)
    			try (InputStream in = GameScene.activity.getResources().getAssets().open(names[i])) {
    				frames[i] = BitmapFactory.decodeStream(in);
    			}    		 
    		
    		sheetData.add(frames);
    		
    		int frameRects[][] = new int[dis.readInt()][];
    		
    		for (int i = 0; i < frameRects.length; i++)
    	   	{
    			// Frame rects are fixed at five ints, pose parts at four and collision rows at
    			// six; poses and animation rows carry their own lengths.
    			frameRects[i] = new int[5];
    			    			
    			for (int j = 0; j < frameRects[i].length; j++) 
    			{
    				frameRects[i][j] = dis.readInt();
    				
    				System.out.print(frameRects[i][j] + ",");
    			}
    	   	}
    		
    		sheetData.add(frameRects);        		
    		
    		int animations[][][] = new int[dis.readInt()][][];
    		
        	for (int i = 0; i < animations.length; i++) 
        	{
        		// Each pose is preceded by its part count.
        		animations[i] = new int[dis.readInt()][];
        				
        		for (int j = 0; j < animations[i].length; j++) 
        		{
        			animations[i][j] = new int[4]; 
        			
        			for (int k = 0; k < animations[i][j].length; k++) 
        			{
        				animations[i][j][k] = dis.readInt();
        				
        				System.out.print("," + animations[i][j][k]);
        			}
        		}
        	}
        	
        	sheetData.add(animations);
        	
        	int animTable[][] = new int[dis.readInt()][];
        	
        	for (int i = 0; i < animTable.length; i++) 
        	{
    			animTable[i] = new int[dis.readInt()];
    			
    			for (int j = 0; j < animTable[i].length; j++) 
    			{
    				animTable[i][j] = dis.readInt();
    				
    				System.out.print(animTable[i][j] + ",");
    			}
    		}
        	
        	sheetData.add(animTable);
        	// Names go in before the collision rows so those land at index 5, which AnimatedSprite
        	// detects by a list size of 6.
        	sheetData.add(names);
        	
        	int collision[][] = new int[dis.readInt()][];
        	
        	for (int i = 0; i < collision.length; i++) 
        	{
    			collision[i] = new int[6];
    			collision[i][0] = dis.readInt();
    			collision[i][1] = dis.readInt();
    			collision[i][2] = dis.readInt();
    			collision[i][3] = dis.readInt();
    			collision[i][4] = dis.readInt();
    			collision[i][5] = dis.readInt();
    		}
        	
        	sheetData.add(collision);
        	
        	return sheetData;
    	}
    	catch (Exception e)
    	{
    		return sheetData;
    	}
	}
	
	/**
	 * Recycles each cached bitmap before emptying the list, so bitmaps handed out by findBitmap
	 * must not be drawn after this.
	 */
	private static void clearCache()
	{
		try
		{
			for(int i = 0; i < cache.size(); ++i)
			{
				GameEngine entry = (GameEngine)cache.get(i);
				
				if(entry != null && entry.bitmap != null)
				{  		   
					entry.bitmap.recycle();
					entry.bitmap = null;
				}
			}
			
			System.gc();
			
			cache.clear();
		}
		catch(Exception e)
 		{ 			
			e.printStackTrace();
 		}
	}
	
	/**
	 * An entry is added even when both decodes fail, with a null bitmap, so each name is decoded
	 * at most once per level.
	 */
	private static void cacheBitmap(String name,GameScene game)
	{
		boolean needToCache = true;
		
		for(int i = 0; i < cache.size(); ++i)
		{
			GameEngine entry = (GameEngine)cache.get(i);
			
			if(entry.name.equals(name))
			{
				needToCache = false;
				break;
			}
		}
		
		if(needToCache)
		{
			Bitmap bmp = null;			
			try (InputStream in = game.getContext().getAssets().open(name))
			{									
				bmp = BitmapFactory.decodeStream(in);
			}
			catch(Exception e1)
			{
				e1.printStackTrace();
				
				// fall back to a .jpg with the same base name
				try (InputStream stream = game.getContext().getAssets().open(name.substring(0,name.indexOf(".")) + ".jpg"))
				{
	    		
		   			// A name without a dot makes substring throw, which this catch absorbs,
		   			// leaving bmp null.
		   			bmp = BitmapFactory.decodeStream(stream);  
				}
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				
			}
			
			GameEngine entry = new GameEngine();
			entry.bitmap = bmp;
			entry.name = name;
			cache.add(entry);
		}
	}
	
	/**
	 * File layout: map width and height, a sheet count with sheet names, then an object count with
	 * records that start with "MapLayer" or "Sprite". Any exception stops reading and keeps the
	 * objects built so far, and loading is still reset to false afterwards.
	 */
	public static void loadLevel(GameScene game,String filePath)
	{		
		loading = true;

		try (InputStream stream = game.getResources().getAssets().open(filePath))
		{  						
			DataInputStream dis = new DataInputStream(stream);
			int mapWidth = dis.readInt();
			int mapHeight = dis.readInt();
			
			GameData.clearSprites();
			
			// The previous level's bitmaps are recycled here, before this level's layer images are
			// decoded.
			clearCache();

			if(game.sceneLayer != null)
			{						
				game.sceneLayer.clear();
				game.sceneLayer.setSize(mapWidth,mapHeight);

				game.rootLayer.setScaleX(GameScene.scaleX);			
				game.rootLayer.setScaleY(GameScene.scaleY);
				game.rootLayer.setOffset(new PointF(0,0));
				game.sceneLayer.setVisible(false);
			}

			game.resetTouches();

			game.spriteLayer.clear();			
			game.rootLayer.clear();
			
			game.rootLayer.add(game.sceneLayer);
			game.rootLayer.add(game.spriteLayer);
			
			game.rootLayer.setScaleX(GameScene.scaleX);
			game.rootLayer.setScaleY(GameScene.scaleY);
			game.rootLayer.setOffset(new PointF(0,0));
			
			game.enemyList.clear();
			game.itemList.clear();			
			
			game.cameraX = game.cameraY = 0;
			
			GameData.sceneNames.clear();
			
			System.gc();
			
			// sceneNames and spriteCache each gain one entry per sheet, and later records fetch
			// their data through GameData.indexOfScene(name).
			int count = dis.readInt();
			
			for (int i = 0; i < count; i++)
			{
				String sheetName = dis.readUTF();
			
				GameData.sceneNames.add(sheetName);
				
				GameData.spriteCache.add(readSheetData(game.getContext(),sheetName));
			}
			
			game.resetTouches();
			
			count = dis.readInt();
			
			int i = 0;
		
			for(i = 0; i < count; ++i)
			{
				String type = dis.readUTF();
				
				if(type.equals("MapLayer"))
				{
					// Record: image name, tag, x, y, scroll factor, z order. The bitmap is cached
					// before the name checks, so even a skipped tou.png is decoded.
					String name = dis.readUTF();
					String tag = dis.readUTF();
					
					int x = dis.readInt();
					int y = dis.readInt();
					float scroll = dis.readFloat();
					int zOrder = dis.readInt();
					
					cacheBitmap(name,game);
					
					Bitmap bitmap = findBitmap(name);
					
					if(name.equals("tou.png"))
					{
						continue;
					}
					
					// Four image names become HUD sprites in spriteLayer; any other image becomes
					// an ImageSprite in sceneLayer, set up the same way for either tag.
					if(name.equals("ui.png"))
	        		{
						ImageSprite ui = new ImageSprite(game,name,bitmap);
						ui.setZDepth(zOrder);
						ui.setOrigin(x, y, scroll);
						ui.setAnimation(tag);
						game.spriteLayer.add(ui);
	        		}
					else if(name.equals("ui_hp.png"))
	        		{
						HpBar hp = new HpBar(game,name,bitmap);
						hp.setZDepth(zOrder);
						hp.setOrigin(x, y, scroll);
						hp.setAnimation(tag);
						game.spriteLayer.add(hp);
	        		}
					else if(name.equals("ui_mp.png"))
	        		{
						TickBar mp = new TickBar(game,name,bitmap);
						mp.setZDepth(zOrder);
						mp.setOrigin(x, y, scroll);
						mp.setAnimation(tag);
						game.spriteLayer.add(mp);
	        		}
					else if(name.equals("ui_exp.png"))
	        		{
						SideDirBar exp = new SideDirBar(game,name,bitmap);
						exp.setZDepth(zOrder);
						exp.setOrigin(x, y, scroll);
						exp.setAnimation(tag);
						game.spriteLayer.add(exp);
	        		}
					else
					{
						if(tag.equals("curr_layer"))
						{							
							ImageSprite layer =  new ImageSprite(game,name,bitmap);
							layer.setZDepth(zOrder);
							layer.setOrigin(x, y, scroll);
							layer.setAnimation(tag);
							game.sceneLayer.add(layer);
						}
						else
						{
							ImageSprite layer = new ImageSprite(game,name,bitmap);
							layer.setZDepth(zOrder);
							layer.setOrigin(x, y, scroll);
							layer.setAnimation(tag);		
							game.sceneLayer.add(layer);
						}
					}
				}				
				else if(type.equals("Sprite"))
				{					
					// Record: tag, extra int, sheet name, flip, x, y, w, h, z order, visible flag,
					// state; all fields are read before the skip checks so the stream stays
					// aligned for the next record.
					String tag = dis.readUTF();
					
					int extraData = dis.readInt();
					String name = dis.readUTF();
					int flip = dis.readInt();
					int x = dis.readInt();
					int y = dis.readInt();					
					int w = dis.readInt();
					int h = dis.readInt();					
					int zOrder = dis.readInt();
					// A visible value of 0 means shown; any other value hides the sprite.
					int visible = dis.readInt();
					int state = dis.readInt();
					
					if(name.equals("playplus") || name.contains("effect") || name.contains("bullet"))
						continue;
					
					// Names are tested in order, so a name containing both role and enemy becomes
					// the player.
					if(name.contains("role"))
					{ 
						game.playerSprite = new PlayerSprite(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
						game.playerSprite.setPosition(x,y);
						game.playerSprite.setFlip(flip);
						game.playerSprite.setVisible(visible == 0 ? true : false);
						// The player width is a quarter of the record width, for example w 200
						// gives 50.
						game.playerSprite.setSize(w/4,h);
						game.sceneLayer.add(game.playerSprite); 
						
						// A second, separate PlayerSprite from the same sheet and record; it is
						// not added to any layer here.
						game.playerPreview = new PlayerSprite(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
						game.playerPreview.setPosition(x,y);
						game.playerPreview.setFlip(flip);
						game.playerPreview.setVisible(visible == 0 ? true : false);
						game.playerPreview.setSize(w/4,h);
					}
					else if (name.contains("bs")||name.contains("enemy")) { // enemy
        									
						// Enemies go both into sceneLayer for drawing and into enemyList.
						Enemy enemy = new Enemy(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
						enemy.setPosition(x,y);
						enemy.setFlip(flip);
						enemy.setSize(w,h);						
						enemy.setState(state);
						enemy.setVisible(visible == 0 ? true : false);
						game.sceneLayer.add(enemy);
						game.enemyList.add(enemy);
        			}					
        			else if(name.contains("trap"))
    				{
    					TrapSprite sprite = new TrapSprite(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
    					// Lifts the sprite by half its height, for example y 300 with h 40 gives
    					// 280.
    					sprite.setPosition(x,y - h / 2);
    					sprite.setFlip(flip);
    					sprite.setSize(w, h);
    					sprite.setState(state);
    					sprite.setVisible(visible == 0 ? true : false);
    					game.sceneLayer.add(sprite);
    					
    					// trap_men is hidden whatever its record says.
    					if(name.equals("trap_men"))
    						sprite.setVisible(false);
    				}
    				else if(name.contains("button_"))
    				{
    					GameButton sprite = new GameButton(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
    									
    					sprite.setSize(w, h);
    					sprite.setPosition(x, y - h / 2);
    					sprite.setState(state);
    					sprite.setVisible(visible == 0 ? true : false);
    					game.sceneLayer.add(sprite);
															
						// These four menu buttons get a fixed 98x37 size, replacing the record
						// size set above.
						if(name.equals("button_gamestart")
								|| name.equals("button_gameabout")
								|| name.equals("button_gamehelp")
								|| name.equals("button_gamecontinue"))
						{
							sprite.setSize(98, 37);
						}
						
						// Anchored 20 px from the bottom-right corner, for example screenWidth 800
						// with w 100 gives x 730.
						if(name.equals("button_fire"))	
							sprite.setPosition(game.screenWidth - w / 2 - 20,game.screenHeight - h / 2 - 20);						
    				}
        			else if(name.equals("rocker"))
    				{
        				RockerView sprite = new RockerView(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
        				sprite.setSize(w, h);
    					// Anchored 15 px from the bottom-left corner, for example w 120 gives x
    					// 75. resetCenter runs after the position is set.
    					sprite.setPosition(w / 2 + 15,game.screenHeight - h / 2 - 15);
    					sprite.resetCenter();
    					sprite.setState(state);
    					sprite.setVisible(visible == 0 ? true : false);
    					game.sceneLayer.add(sprite);
    				}
        			else if(name.contains("choice_"))
        			{
        				ToggleButton sprite = new ToggleButton(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
						sprite.setSize(w, h);
						sprite.setPosition(x, y - h / 2);
						sprite.setState(state);
						sprite.setVisible(visible == 0 ? true : false);
						game.sceneLayer.add(sprite);
					}
        			else if(name.equals("map_level_button"))
        			{
        				LevelSelectButton button = new LevelSelectButton(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
        				// extraData is the 1-based level number, so it matches the levelProgress
        				// index extraData - 1.
        				button.setNumber(extraData);
        				button.setSize(w, h);
        				button.setPosition(x - 2 + 2, y - h / 2 + 3);
        				button.setState(state);
        				button.setVisible(visible == 0 ? true : false);
        				game.spriteLayer.add(button);
        				
        				// Runs for each map_level_button record, before GameData.levelProgress is
        				// read.
        				Renderer.loadProgress();
        				
        				for (int k = 0; k < GameData.levelProgress.length; k++) {
        					 // A negative value hides the button in mode 0, zero gives mode 1, and
        					 // a positive value gives mode 2. An extraData outside the array leaves
        					 // the mode unset.
        					 if(extraData - 1 == k)
        					 {
        						 if(GameData.levelProgress[k] < 0)
        						 {
        							 button.setMode(0);
        							 button.setVisible(false);
        						 }
        						 
        						 if(GameData.levelProgress[k] == 0)
        						 {
        							 button.setMode(1);
        							 button.setVisible(true);
        						 }
        						 
        						 if(GameData.levelProgress[k] > 0)
        						 {
        							 button.setMode(2);
        							 button.setVisible(true);
        						 }
							}
						}
        			}       			
    				else if(name.contains("over"))
    				{
    					// sprites named with "over" are not created
    				}
					else
					{
						// Any other name becomes a plain AnimatedSprite whose state also serves as
						// its animation index through update().
						AnimatedSprite sprite = new AnimatedSprite(name,GameData.spriteCache.get(GameData.indexOfScene(name)),game);
						sprite.setPosition(x,y);				
						sprite.setSize(w, h);
						sprite.setState(state);
						sprite.setVisible(visible == 0 ? true : false);
						game.sceneLayer.add(sprite);
					}  
				}
			}			
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Reset outside the try, so it runs after a failed load as well.
		loading = false;

	}

	/**
	 * Appends sheets to sceneNames and spriteCache in the same paired way as loadLevel, without
	 * clearing anything first.
	 */
	public static void preloadSheets(GameScene game,String list[])
	{
		for(int i = 0; i < list.length; ++i)
		{
			GameData.sceneNames.add(list[i]);
			
			GameData.spriteCache.add(readSheetData(game.getContext(),list[i]));
		}
		
	}	
}
