package app.ui.dialog;

import app.dice.ui.PlayerPanel;
import app.names.AssetKeys;
import app.util.Settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import game.ui.UiHelpers;

import screen.ScreenSize;

import java.util.ArrayList;

/**
 * Avatar dialog with selectable icons.
 * It builds a scrollable grid of avatar options and applies the chosen avatar in settings.
 * Use {@link #addSelectionListener(Runnable)} to react when a selection is made.
 */
public class AvatarDialog extends Group {

    public static final Logger LOG = new Logger(AvatarDialog.class.getName(), Logger.DEBUG);
    public AssetManager assets; // Asset manager for textures, fonts, sounds
    public ArrayList<Runnable> selectionListeners = new ArrayList<>(); // Callbacks invoked after avatar change
    public Label titleLabel; // Dialog title label
    /**
     * The list index equals the avatar index i, which refresh relies on when it compares against
     * Settings.getAvatarIndex.
     */
    public ArrayList<PlayerPanel> avatarButtons = new ArrayList<>(); // Avatar panels for highlight toggling

    /**
     * Builds the avatar dialog, loads avatar regions, creates a scrollable avatar grid, and wires selection input.
     */
    public AvatarDialog(AssetManager assets) {
        this.assets = assets;
        TextureAtlas atlas = assets.get(AssetKeys.UI_ATLAS);
        Array<TextureAtlas.AtlasRegion> avatars = this.assets.get(AssetKeys.AVATAR_ATLAS).findRegions("avatar");
        TextureRegion popUp = atlas.findRegion("POP UP");
        TextureAtlas.AtlasRegion box = atlas.findRegion("BOX_AVATAR");
        TextureAtlas.AtlasRegion tickRegion = atlas.findRegion("tick");

        // Base popup size and position
        this.setSize(popUp.getRegionWidth(), popUp.getRegionHeight());
        this.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        UiHelpers.addImageFillCentered(popUp, this);

        // Scroll content area for avatar grid
        Group scrollerGroup = new Group();
        scrollerGroup.setSize(565, 620);
        scrollerGroup.setPosition(53, 140, Align.bottomLeft);

        // Table used only as grid layout for PlayerPanel cells
        Table table = new Table();
        // Worked example: with 7 avatars the break happens before indices 3 and 6, giving the
        // groups 0-2, 3-5 and 6.
        for (int i = 0; i < avatars.size; ++i) {
            // A final copy is needed so each anonymous listener captures its own iteration's
            // index, not the loop variable.
            final int index = i;

            // Move to next row after 3 columns
            if (i != 0 && i % 3 == 0) {
                table.row();
            }

            // Avatar button with animation support
            PlayerPanel button = new PlayerPanel(i, box, avatars.get(i), tickRegion);
            table.add(button).expand().padBottom(20);
            avatarButtons.add(button);

            // Tap selects avatar
            button.addListener(new ClickListener() {
                @Override
                public void clicked(InputEvent event, float x, float y) {
                    // Selecting does not update the highlights; those change only on the next
                    // refresh.
                    selectAvatar(index);
                }
            });
        }

        ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.setScrollingDisabled(true, false);
        scrollPane.setFillParent(true);
        scrollerGroup.addActor(scrollPane);
        addActor(scrollerGroup);
        // Popup UI
        titleLabel = UiHelpers.newLabelWithAlignment(assets.get(AssetKeys.FONT), "CHOOSE AVATAR", Color.WHITE, 1, Align.center);
        titleLabel.setSize(getWidth(), 120);
        titleLabel.setFontScale(0.9f);
        titleLabel.setPosition(getWidth()/2, getHeight(), Align.top);
        addActor(titleLabel);

        ImageButton closeBtn = new ImageButton(this.assets.get(AssetKeys.SKIN), "close");
        closeBtn.setPosition(getWidth(), getHeight(), Align.topRight);
        closeBtn.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                close();
            }
        });
        addActor(closeBtn);
    }

    /**
     * Starts the close animation and hides the dialog at the end.
     */
    public void close() {
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.visible(false)));
    }

    /**
     * Stores the selected avatar index in global settings and notifies listeners.
     */
    public final void selectAvatar(int index) {
        // The setting is stored before the listeners run, so a listener that reads Settings sees
        // the new index.
        Settings.setAvatarIndex(index);
        // Listeners run in registration order, and one added twice runs twice. Adding a listener
        // from inside a callback throws ConcurrentModificationException.
        for (Runnable r : selectionListeners) {
            r.run();
        }
    }

    /**
     * Registers a callback that runs after the avatar selection is applied.
     */
    public void addSelectionListener(Runnable r){
        selectionListeners.add(r);
    }

    /**
     * Shows the dialog, fades it in and highlights the stored avatar.
     */
    public void refresh(){
        this.setVisible(true);
        addAction(Actions.sequence(Actions.alpha(0), Actions.fadeIn(0.2f)));
        // This replaces the constructor's "CHOOSE AVATAR" with localized text on every refresh.
        // I18NBundle.get throws if the key is missing.
        setTitleText(assets.get(AssetKeys.I18N_BUNDLE).get("chooseAvatar").toUpperCase());
        // If the stored index is outside 0 to size - 1, no panel is highlighted.
        int highlightIndex = Settings.getAvatarIndex();
        for (int i = 0; i < avatarButtons.size(); ++i) {
            PlayerPanel btn = avatarButtons.get(i);
            btn.setHighlightVisible(i == highlightIndex);
        }
    }

    /**
     * Updates the title label text.
     */
    public final void setTitleText(String text) {
        titleLabel.setText(text);
    }
}
