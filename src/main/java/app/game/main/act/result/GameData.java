/*
 * Static shared game data: sprite sheet names, skill levels and progress arrays, level names,
 * skill text, the scene-name list and a cache of loaded sprite data. indexOfScene maps a name to
 * its position in sceneNames, and callers such as GoldPanel use that index into spriteCache, so
 * the two lists must keep matching order. clearSprites recycles the cached bitmaps and empties the
 * cache, and the two price helpers turn a skill ID into a cost.
 */
package app.game.main.act.result;

import android.graphics.Bitmap;

import java.util.ArrayList;

public final class GameData {
	public static final String[] spriteNames = {
			"lianjie",
			"bullet_jq1",
			"effect_hit",
			"effect_bomb_1",
			"bullet_jq2",
			"bullet_niba",
			"effect_bomb_0",
			"effect_shengji",
			"effect_yaoshui",
			"effect_yinhua",
			"button_fire",
			"rocker",
			"button_skill_0",
			"button_skill_1",
			"button_skill_2",
			"button_skill_3",
			"button_gamemenu",
			"button_return",
			"button_continue",
			"button_jinbi",
			"button_game_mianfjb",
			"button_goumai",
			"button_xiangshang",
			"button_xiangxia",
			"button_zhuangbei",
			"button_chushou",
			"button_xiezai",
			"button_zfanhui",
			"button_shengji",
			"bullet_yuan",
			"bullet_lon",
			"bullet_long",
			"choice_set",
			"effect_baoji",
			"trap_jinbi",
			"jingling",
			"shouzhi"
			};
	/**
	 * A value of -1 marks a skill not yet learned. SettingsPanel enables a skill button only when
	 * its level is 0 or more.
	 */
	public static int[] skillLevels = {-1, -1, -1, -1};
	public static int[] skillProgress = new int[40];
	public static int[] levelProgress = new int[20];
	public static String[] levelNames = {
			"jinrijie001",
			"mulijie001",
			"suimingj001",
			"huoliejie0021",
			"tucengjie001",
			"tianlongjie001",
			"chunmoigongw002",
			"mohuangzhengb001"
			};
	public static final String[] skillTips = {
			"1级自动开启，天河天赋绝学，从剑中幻射出幻影攻击敌人!",
			"10级自动开启，用内力拟具成一把赤炎之剑，瞬杀敌人！",
			"18级自动开启,由内力在体内积累然后瞬间释放出形成烈火",
			"30级自动开启,天河自创，无数剑气从天而降，上天下地此招一出无人可挡"
	};
	public static final String[] skillNames = {
			"剑灵出窍",
			"赤炎烈火",
			"炎爆大地",
			"万剑归宗",
			};

	public static ArrayList sceneNames = new ArrayList();
	public static final ArrayList<ArrayList> spriteCache = new ArrayList<ArrayList>();

	public static final void clearSprites() {
		System.out.println("------------------------ClearSprite----------------------");
		for (int i = 0; i < spriteCache.size(); i++) {
			ArrayList entry = spriteCache.get(i);
			if (entry.size() > 0) {
				// Element 0 of each entry is cast to a Bitmap array. The name logged for bitmap j
				// comes from the String array at the last index, or at the second to last index
				// when the entry has six or more elements.
				Bitmap[] bitmaps = (Bitmap[]) entry.get(0);
				for (int j = 0; j < bitmaps.length; j++) {
					bitmaps[j].recycle();
					bitmaps[j] = null;
					System.out.println("clear spirte bitmap " + ((String[]) entry.get(entry.size() >= 6 ? entry.size() - 2 : entry.size() - 1))[j] + "  " + i);
				}
			}
		}
		spriteCache.clear();
	}
	/*
	 * 获取技能的升级费用
	 */
	public static int getUpgradeCost(int skillID) {
		int upgradeCost = 0;
		switch (skillID) {
		case 0:
			// Cost grows linearly with level. For skill 0 it is 5000 at level -1, 10000 at level 0
			// and 20000 at level 2. Skills 1 to 3 use 10000, 20000 and 40000 as both base and
			// step, and an unknown ID returns 0.
			upgradeCost = 5000 + (1 + skillLevels[skillID]) * 5000;
			break;
		case 1:

			upgradeCost = 10000 + (1 + skillLevels[skillID]) * 10000;

			break;
		case 2:
			upgradeCost = 20000 + (1 + skillLevels[skillID]) * 20000;

			break;
		case 3:
			upgradeCost = 40000 + (1 + skillLevels[skillID]) * 40000;

			break;
		}
		return upgradeCost;
	}
	/*
	 * 获取技能的基础价格
	 */
	public static int getBasePrice(int skillID) {
		// Fixed price per skill ID, independent of the skill level. An unknown ID gives 0.
		int price = 0;
		switch (skillID) {
		case 0:
			price = 10000;
			break;
		case 1:
			price = 30000;
			break;
		case 2:
			price = 50000;
			break;
		case 3:
			price = 80000;
			break;
		}
		return price;
	}

	public final static int indexOfScene(String name) {
		for (int i = 0; i < sceneNames.size(); ++i) {
			if (sceneNames.get(i).equals(name)) {
				return i;
			}
		}
		System.out.println(name + "不存在当前场景");
		return -1;
	}
	public static boolean enabled = false;
}
