/*
 * Two-state button that reuses GameButton's touch handling but replaces its click handling and
 * animation. toggled flips only when the release animation finishes in update(), after onTouchUp
 * has already called onClick, so onClick always sees the state from before the click. A click
 * while toggled is false turns music off or sound on, and the change is saved through the
 * renderer.
 */
package game.enemy;

import java.util.ArrayList;

import game.common.SoundIds;
import game.event.Touchable;
import app.game.main.act.result.GameScene;

/**
 * 
 * 双态按钮类
 */

public final class ToggleButton extends GameButton

{
	public boolean toggled;

	public ToggleButton(String key, ArrayList frames, GameScene game)
	{
		super(key, frames, game);
		this.game = game;
		super.setState(0);
		// Only the click handler is redirected; press and release still go to GameButton's own
		// handlers.
		clickHandler = this;
		setEnabled(true);
	}

	
	@Override
	public final void onClick(Touchable sprite)
	{
		game.soundManager.play(SoundIds.CLICK);
		
			if (sprite.getSource() == game.settingsPanel.musicToggle) {
				if (game.settingsPanel.isVisible()) {
					if (!toggled) {
					game.renderer.musicOn = false;
					game.pauseMusic();
					} else {
					game.renderer.musicOn = true;
					game.resumeMusic();
					}
					game.renderer.saveSettings();
				}
			}
			if (sprite.getSource() == game.settingsPanel.soundToggle) {
				if (game.settingsPanel.isVisible()) {
					if (!toggled) {
					game.renderer.soundOn = true;
					} else {
					game.renderer.soundOn = false;
				}
					game.renderer.saveSettings();
			}
		}
	}

	
	@Override
	public final void setState(int state)
	{
		super.setState(state);
	}


	@Override
	public final void update()
	{
		if (isVisible()) {
			switch (state) {
			// After a release the button rests in -1 (untoggled, frame set 0) or -2 (toggled,
			// frame set 3); no other state advances until the next touch.
			case -1:
				advanceFrame(0, true);
				setAlpha(255);
				break;
			case -2:
				advanceFrame(3, true);
				setAlpha(255);
				break;
			case 1:
				advanceFrame(!toggled ? 1 : 2, true);
				setAlpha(100);
				break;
			case 3:
				// The release plays set 2 when going from off to on and set 1 when going from on
				// to off, then flips toggled and moves to the matching resting state.
				if (advanceFrame(toggled ? 1 : 2, true)) {

					if (!toggled) {
						super.setState(-2);
						toggled = true;
					} else {
						super.setState(-1);
						toggled = false;
					}
				}
				break;
			}

		}
	}
}
