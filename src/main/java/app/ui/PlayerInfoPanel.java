package app.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.Scaling;

import app.names.AssetKeys;

import app.ui.dialog.AvatarDialog;
import app.util.Settings;
import screen.ScreenSize;
import game.ui.UiHelpers;

import f.a.a.a0.a.e_2;
import f.a.a.a0.a.k.f_2;
import f.a.a.a0.a.k.o_2;
import f.a.a.i_2;
import f.a.a.k_2;
import f.a.a.w.r.l_2;
import f.a.a.w.r.m_2;

import java.util.ArrayList;

/**
 * Shows the name box, the avatar with its picker dialog, and a close button. Name changes are
 * saved to Settings and passed on to nameListeners.
 */
public class PlayerInfoPanel extends e_2
{
	

	// Helpers
	public f.a.a.s.e_2 game;

	// Assets
	public l_2 atlas;

	// UI
	public ImageButton closeButton;
	public o_2 layoutTable;
	public f_2 titleLabel;
	public f_2 nameLabel;
	public AvatarDialog gamePanel;
	public f.a.a.a0.a.k.e_2 avatar;

	public ArrayList<Runnable> nameListeners = new ArrayList<Runnable>();
	public ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

	//---------------------------------------------------
	// Constructor
	//---------------------------------------------------
	public PlayerInfoPanel(f.a.a.s.e_2 game)
	{
		// Init Helpers
		this.game = game;

		// Retrieve Assets
		this.atlas = game.t(AssetKeys.AVATAR_ATLAS);

		l_2 gameAtlas = game.t(AssetKeys.GAME_ATLAS);
		l_2.a_2 infoBoarder = gameAtlas.m("PlayerInfoBoard");

		BitmapFont font = game.t(AssetKeys.FONT);

		I18NBundle langBundle = game.t(AssetKeys.LANG_BUNDLE);

		// Layout Actor
		m0(ScreenSize.designWidth, ScreenSize.designHeight);

		// Build UI
		buildPlayerInfoBox(gameAtlas.m("INFO_AVATAR_HOLDER"), infoBoarder, font, langBundle);
		// buildPlayerInfoBox must run first, because this and buildCloseButton place themselves
		// relative to layoutTable.
		buildGamesPlayedBox(gameAtlas, font);
		buildCloseButton();
		// Built last. refreshAvatar closes this dialog after a selection.
		buildGamePanel();
	}

	public static void onAvatarClick(PlayerInfoPanel panel)
	{
		panel.openGamePanel();
	}

	public static void onNameEntered(PlayerInfoPanel panel, String name)
	{
		panel.applyName(name);
	}

	//---------------------------------------------------
	// Listeners
	//---------------------------------------------------
	private void refreshInfo()
	{
		// Needs nameLabel, which buildGamesPlayedBox creates, so the constructor must finish
		// first.
		titleLabel.H0(game.t(AssetKeys.LANG_BUNDLE).get("playerInfo"));
		avatar.z0(new f.a.a.a0.a.l.l_2(this.atlas.n("avatar", Settings.getAvatarIndex())));
		nameLabel.H0(Settings.getPlayerName());
	}

	private void refreshAvatar()
	{
		avatar.z0(new f.a.a.a0.a.l.l_2(this.atlas.n("avatar", Settings.getAvatarIndex())));
		gamePanel.close();
	}

	public void closeGamePanel()
	{
		gamePanel.close();
	}

	/**
	 * Listeners run in registration order after the setting and label are updated, so they can
	 * read the new name from Settings.
	 */
	public final void applyName(String name) {
		Settings.setPlayerName(name);
		nameLabel.H0(name);
		for (Runnable r : nameListeners) r.run();
	}


	public final void openGamePanel()
	{
		gamePanel.refresh();
	}

	//---------------------------------------------------
	// Helper / Access Methods
	//---------------------------------------------------
	public ImageButton getCloseButton()
	{
		return closeButton;
	}

	public f.a.a.a0.a.a_2 createFadeInAction()
	{
		f.a.a.a0.a.a_2 action =
			f.a.a.a0.a.j.a_2.B
			(
				f.a.a.a0.a.j.a_2.i(0.2f),
				f.a.a.a0.a.j.a_2.j()
			);

		action.e(this);

		return action;
	}

	public f.a.a.a0.a.a_2 createRefreshAction()
	{

		// refreshInfo is wrapped in a lambda, so the labels and avatar update when the action
		// runs, not when it is created.
		f.a.a.a0.a.a_2 action =
				f.a.a.a0.a.j.a_2.B
				(
						f.a.a.a0.a.j.a_2.w(() -> refreshInfo()),
						f.a.a.a0.a.j.a_2.C
						(
								f.a.a.a0.a.j.a_2.c(0),
								f.a.a.a0.a.j.a_2.E(),
								f.a.a.a0.a.j.a_2.h(0.2f)
						)
				);

		action.e(this);

		return action;
	}

	//---------------------------------------------------
	// Helpers
	//---------------------------------------------------
	public final void buildGamesPlayedBox(l_2 atlas, BitmapFont font)
	{
		// Get Config
		m_2 region = atlas.m("BOX_GAMES PLAYED");

		// Create Box
		e_2 box = new e_2();
		box.m0(region.c(), region.b());
		box.i0(layoutTable.K(Align.center), layoutTable.M(4) - 30.0f, Align.top);

		// Box Label
		nameLabel = UiHelpers.newLabelSized(font, Settings.getPlayerName(), Color.WHITE, 0.8f);
		nameLabel.C0(Align.center);
		nameLabel.i0(box.I() / 2.0f, box.y() / 2.0f, Align.center);

		// Build Box
		box.u0(new f.a.a.a0.a.k.e_2(region));
		box.u0(UiHelpers.newImageFill(atlas.m("ICON_NAME"), box.I() - 10, box.y() / 2.0f, Align.right));
		box.u0(nameLabel);
		u0(box);

		// Add Input Listener
		box.m(new f.a.a.a0.a.l.d_2()
		{
			@Override
			public void l(f.a.a.a0.a.f_2 event, float x, float y)
			{
				// The entered text goes through onNameEntered, which saves and passes it on. The
				// second callback does nothing.
				i_2.d.a(new k_2.c_2() {
					@Override public void a(String text) {
						onNameEntered(PlayerInfoPanel.this, text);
					}
					@Override public void b() {}
				}, game.t(AssetKeys.LANG_BUNDLE).get("playerName"), Settings.getPlayerName(), "");
			}
		});
	}

	public final void buildCloseButton()
	{
		closeButton = new ImageButton(this.game.t(AssetKeys.SKIN), "close");
		closeButton.N0(true);
		closeButton.k0(0.7f);
		closeButton.i0(layoutTable.K(Align.right), layoutTable.M(Align.top), Align.center);
		u0(closeButton);
	}

	public final void buildPlayerInfoBox(m_2 avatarRegion, m_2 panelRegion, BitmapFont font, I18NBundle langBundle)
	{
		// Layout Table
		layoutTable = new o_2();
		layoutTable.m0(panelRegion.c(), panelRegion.b());
		layoutTable.i0(ScreenSize.halfDesignWidth, ScreenSize.designHeight * 0.6f, Align.center);
		layoutTable.y1();
		layoutTable.w1(new f.a.a.a0.a.l.l_2(panelRegion));

		// Title Label
		titleLabel = UiHelpers.newLabelSized(font, langBundle.get("playerInfo").toUpperCase(), Color.WHITE, 0.9f);

		// Avatar Table
		f.a.a.a0.a.k.d_2 avatarTable = new f.a.a.a0.a.k.d_2<>();
		avatarTable.g1(new f.a.a.a0.a.l.l_2(avatarRegion));
		avatarTable.V0(true);

		// Avatar Image
		avatar = new f.a.a.a0.a.k.e_2(atlas.m("avatar"));
		// Scaling.stretch fills the holder without keeping the avatar's aspect ratio.
		avatar.A0(Scaling.stretch);

		// Insert Image Into Table
		avatarTable.Y0(14);
		avatarTable.f1(avatar);

		// Layout Table
		layoutTable.U0(titleLabel).f();
		layoutTable.v1();
		layoutTable.U0(avatarTable).g();
		layoutTable.Q0();
		layoutTable.R0();

		u0(layoutTable);

		// Add Input Listener
		avatarTable.m(new f.a.a.a0.a.l.d_2()
		{
			@Override
			public void l(f.a.a.a0.a.f_2 event, float x, float y)
			{
				// Clicking the avatar refreshes the picker dialog through openGamePanel.
				onAvatarClick(PlayerInfoPanel.this);
			}
		});
	}

	public final void buildGamePanel()
	{
		gamePanel = new AvatarDialog(game);
		gamePanel.p0(false);
		// A selection reloads the avatar from Settings.getAvatarIndex and closes the dialog, so
		// the index must already be stored when this listener runs.
		gamePanel.addSelectionListener(() -> refreshAvatar());
		u0(gamePanel);
	}

	public boolean isGamePanelOpen()
	{
		return gamePanel.R();
	}
}
