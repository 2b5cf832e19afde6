/*
 * Confirm action for restarting from scratch. It clears the startgame file, one file per level,
 * one per skill, and a fixed set of named SharedPreferences files. Each file is cleared with its
 * own editor and committed synchronously, so the data is already wiped when renderer.init()
 * reloads the game, and then the scene switches to state 5.
 */
package game.enemy;

import android.content.DialogInterface;
import android.content.SharedPreferences.Editor;

import game.common.Renderer;
import app.game.main.act.result.GameData;
import app.game.main.act.result.GameScene;

final class ResetDataListener implements DialogInterface.OnClickListener
{
	final GameButton owner;

	ResetDataListener(GameButton button)
	{
		owner = button;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		Renderer renderer = owner.game.renderer;
		
		// Mode 0 is the private mode for SharedPreferences.
		Editor ed = GameScene.activity.getSharedPreferences("startgame", 0).edit();
		ed.clear();
		ed.commit();
		
		for (int i = 0; i < GameData.levelProgress.length; i++) {
			
			// One file per index: level0, level1 and so on, up to the length of
			// GameData.levelProgress.
			ed = GameScene.activity.getSharedPreferences("level"+i,
					0).edit();
			ed.clear();
			ed.commit();
			
		}
		// One file per skill index: skill0, skill1, and so on, up to the length of
		// GameData.skillLevels.
		for (int i = 0; i < GameData.skillLevels.length; i++) {
			ed = GameScene.activity.getSharedPreferences("skill"+i,
					0).edit();
			ed.clear();
			ed.commit();
		}
		
		ed = GameScene.activity.getSharedPreferences("role",
				0).edit();
		ed.clear();
		ed.commit();
		
		ed = GameScene.activity.getSharedPreferences("gold_pk",
				0).edit();
		ed.clear();
		ed.commit();
		
		ed = GameScene.activity.getSharedPreferences("packet",
				0).edit();
		ed.clear();
		ed.commit();
		
		ed = GameScene.activity.getSharedPreferences("skill_user_num",
				0).edit();
		ed.clear();
		ed.commit();

		ed = GameScene.activity.getSharedPreferences("MSlider",
				0).edit();
		ed.clear();
		ed.commit();
		
		ed = GameScene.activity.getSharedPreferences("HSlider",
				0).edit();
		ed.clear();
		ed.commit();
		
		ed = GameScene.activity.getSharedPreferences("set",
				0).edit();
		ed.clear();
		ed.commit();

		
		ed = GameScene.activity.getSharedPreferences("gut",
				0).edit();
		ed.clear();
		ed.commit();
		
		// The game in memory is reloaded from the cleared files, then the state changes.
		renderer.init();
		owner.game.setState(5);
	}
}
