/*
 * A full-screen group for the player profile: a backed table with a title and an avatar, a name
 * box below it, a close button on its corner, and a hidden avatar dialog. The constructor reads
 * atlases, a font, a skin and a language bundle from an already loaded AssetManager. Clicking the
 * avatar refreshes the dialog, and choosing an avatar there redraws the image and closes the
 * dialog. Clicking the name box opens text input, and entered text goes through applyName.
 * getShowAction reloads labels and avatar from Settings before fading in.
 */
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

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.util.ArrayList;

public class PlayerInfoPanel extends Group
{
	

	// Helpers
	public AssetManager assets;

	// Assets
	public TextureAtlas atlas;

	// UI
	public ImageButton closeButton;
	public Table layoutTable;
	public Label titleLabel;
	public Label nameLabel;
	public AvatarDialog avatarDialog;
	public Image avatar;

	/**
	 * Run in insertion order after every applyName, once the new name is already saved and shown.
	 */
	public ArrayList<Runnable> nameListeners = new ArrayList<Runnable>();
	public ArrayList<Runnable> pendingTasks = new ArrayList<Runnable>();

	//---------------------------------------------------
	// Constructor
	//---------------------------------------------------
	public PlayerInfoPanel(AssetManager assets)
	{
		// Init Helpers
		this.assets = assets;

		// Retrieve Assets
		this.atlas = assets.get(AssetKeys.AVATAR_ATLAS);

		// The game atlas supplies the board, holder, name box and icon regions; avatar pictures
		// come from this.atlas.
		TextureAtlas gameAtlas = assets.get(AssetKeys.GAME_ATLAS);
		TextureAtlas.AtlasRegion infoBoard = gameAtlas.findRegion("PlayerInfoBoard");

		BitmapFont font = assets.get(AssetKeys.FONT);

		I18NBundle langBundle = assets.get(AssetKeys.LANG_BUNDLE);

		// Layout Actor
		setSize(ScreenSize.designWidth, ScreenSize.designHeight);

		// Build UI
		buildPlayerInfoBox(gameAtlas.findRegion("INFO_AVATAR_HOLDER"), infoBoard, font, langBundle);
		// buildNameBox and buildCloseButton position themselves from layoutTable, so
		// buildPlayerInfoBox must run first; otherwise layoutTable is null and they throw.
		buildNameBox(gameAtlas, font);
		buildCloseButton();
		buildAvatarDialog();
	}

	/**
	 * The click listeners route through these static entry points rather than calling the instance
	 * methods directly.
	 */
	public static void onAvatarClick(PlayerInfoPanel panel)
	{
		panel.openAvatarDialog();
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
		// Needs nameLabel, which buildNameBox creates, so the constructor must finish
		// first.
		titleLabel.setText(assets.get(AssetKeys.LANG_BUNDLE).get("playerInfo").toUpperCase());
		avatar.setDrawable(new TextureRegionDrawable(this.atlas.findRegion("avatar", Settings.getAvatarIndex())));
		nameLabel.setText(Settings.getPlayerName());
	}

	private void refreshAvatar()
	{
		// Reads the index from Settings, not from the dialog, so the image shows whatever Settings
		// holds when the selection listener runs.
		avatar.setDrawable(new TextureRegionDrawable(this.atlas.findRegion("avatar", Settings.getAvatarIndex())));
		avatarDialog.close();
	}

	public void closeAvatarDialog()
	{
		avatarDialog.close();
	}

	public final void applyName(String name) {
		// Settings is written before the listeners run, so a listener reading
		// Settings.getPlayerName sees the new name. The text is stored as given, empty or not.
		Settings.setPlayerName(name);
		nameLabel.setText(name);
		for (Runnable r : nameListeners) r.run();
	}


	public final void openAvatarDialog()
	{
		// The dialog starts hidden from buildAvatarDialog; this only calls refresh, and
		// isAvatarDialogOpen reads the dialog's own visible flag.
		avatarDialog.refresh();
	}

	//---------------------------------------------------
	// Helper / Access Methods
	//---------------------------------------------------
	public ImageButton getCloseButton()
	{
		return closeButton;
	}

	public Action getHideAction()
	{
		// Fades over 0.2 seconds, then hides, so the hidden panel is neither drawn nor hit by
		// input. setActor only binds the action; the caller still has to run it.
		Action action =
			Actions.sequence
			(
				Actions.fadeOut(0.2f),
				Actions.hide()
			);

		action.setActor(this);

		return action;
	}

	public Action getShowAction()
	{

		// refreshInfo runs first, so the content matches Settings before the panel appears. Alpha
		// is forced to 0 before show, so it fades in from transparent rather than flashing at its
		// last alpha.
		Action action =
				Actions.sequence
				(
						Actions.run(() -> refreshInfo()),
						Actions.sequence
						(
								Actions.alpha(0),
								Actions.show(),
								Actions.fadeIn(0.2f)
						)
				);

		action.setActor(this);

		return action;
	}

	//---------------------------------------------------
	// Helpers
	//---------------------------------------------------
	public final void buildNameBox(TextureAtlas atlas, BitmapFont font)
	{
		// Get Config
		TextureRegion region = atlas.findRegion("BOX_GAMES PLAYED");

		// Create Box
		Group box = new Group();
		box.setSize(region.getRegionWidth(), region.getRegionHeight());
		// Centered horizontally on the table, with its top edge 30 units below the table's bottom.
		box.setPosition(layoutTable.getX(Align.center), layoutTable.getY(Align.bottom) - 30.0f, Align.top);

		// Box Label
		nameLabel = UiHelpers.newLabelSized(font, Settings.getPlayerName(), Color.WHITE, 0.8f);
		nameLabel.setAlignment(Align.center);
		nameLabel.setPosition(box.getWidth() / 2.0f, box.getHeight() / 2.0f, Align.center);

		// Build Box
		box.addActor(new Image(region));
		box.addActor(UiHelpers.newImageFill(atlas.findRegion("ICON_NAME"), box.getWidth() - 10, box.getHeight() / 2.0f, Align.right));
		box.addActor(nameLabel);
		addActor(box);

		// Add Input Listener
		box.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// The platform dialog is prefilled with the current name and an empty hint. Cancel
				// does nothing, so the name stays unchanged.
				Gdx.input.getTextInput(new Input.TextInputListener() {
					@Override public void input(String text) {
						onNameEntered(PlayerInfoPanel.this, text);
					}
					@Override public void canceled() {}
				}, assets.get(AssetKeys.LANG_BUNDLE).get("playerName"), Settings.getPlayerName(), "");
			}
		});
	}

	public final void buildCloseButton()
	{
		closeButton = new ImageButton(this.assets.get(AssetKeys.SKIN), "close");
		// Scene2d applies a group's scale only when transform is enabled, so setScale would have
		// no visible effect without this.
		closeButton.setTransform(true);
		closeButton.setScale(0.7f);
		// Centered on the table's top-right corner, so the button straddles that corner.
		closeButton.setPosition(layoutTable.getX(Align.right), layoutTable.getY(Align.top), Align.center);
		addActor(closeButton);
	}

	public final void buildPlayerInfoBox(TextureRegion avatarRegion, TextureRegion panelRegion, BitmapFont font, I18NBundle langBundle)
	{
		// Layout Table
		layoutTable = new Table();
		layoutTable.setSize(panelRegion.getRegionWidth(), panelRegion.getRegionHeight());
		// Centered horizontally, with its center at 60% of the design height; a height of 1000
		// puts it at y = 600.
		layoutTable.setPosition(ScreenSize.halfDesignWidth, ScreenSize.designHeight * 0.6f, Align.center);
		layoutTable.top();
		layoutTable.setBackground(new TextureRegionDrawable(panelRegion));

		// Title Label
		titleLabel = UiHelpers.newLabelSized(font, langBundle.get("playerInfo").toUpperCase(), Color.WHITE, 0.9f);

		// Avatar Table
		Container avatarTable = new Container<>();
		avatarTable.setBackground(new TextureRegionDrawable(avatarRegion));
		avatarTable.fill(true);

		// Avatar Image
		avatar = new Image(atlas.findRegion("avatar"));
		avatar.setScaling(Scaling.stretch);

		// Insert Image Into Table
		avatarTable.pad(14);
		avatarTable.setActor(avatar);

		// Layout Table
		layoutTable.add(titleLabel).expandX();
		layoutTable.row();
		layoutTable.add(avatarTable).expandY();
		layoutTable.layout();
		// Pack resizes the table to its preferred size, keeping the corner placed above, and
		// buildNameBox and buildCloseButton read these final bounds.
		layoutTable.pack();

		addActor(layoutTable);

		// Add Input Listener
		avatarTable.addListener(new ClickListener()
		{
			@Override
			public void clicked(InputEvent event, float x, float y)
			{
				// Clicking the avatar refreshes the picker dialog through openAvatarDialog.
				onAvatarClick(PlayerInfoPanel.this);
			}
		});
	}

	public final void buildAvatarDialog()
	{
		avatarDialog = new AvatarDialog(assets);
		// Added last and hidden, so it draws above the rest of the panel once the dialog is shown.
		avatarDialog.setVisible(false);
		avatarDialog.addSelectionListener(() -> refreshAvatar());
		addActor(avatarDialog);
	}

	public boolean isAvatarDialogOpen()
	{
		return avatarDialog.isVisible();
	}
}
