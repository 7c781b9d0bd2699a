package app.ui.dialog;

import app.dice.ui.PlayerPanel;
import app.names.AssetKeys;
import app.util.Settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Logger;

import f.a.a.a0.a.Group;
import f.a.a.a0.a.InputEvent;
import f.a.a.a0.a.j.Actions;
import f.a.a.a0.a.k.Label;
import f.a.a.a0.a.k.ScrollPane;
import f.a.a.a0.a.k.Table;
import f.a.a.a0.a.l.ClickListener;
import f.a.a.s.AssetManager;
import f.a.a.w.r.TextureAtlas;
import f.a.a.w.r.TextureRegion;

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
    public AssetManager game; // Asset manager for textures, fonts, sounds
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
    public AvatarDialog(AssetManager game) {
        this.game = game;
        TextureAtlas atlas = game.t(AssetKeys.UI_ATLAS);
        Array<TextureAtlas.AtlasRegion> avatars = this.game.t(AssetKeys.AVATAR_ATLAS).s("avatar");
        TextureRegion popUp = atlas.m("POP UP");
        TextureAtlas.AtlasRegion box = atlas.m("BOX_AVATAR");
        TextureAtlas.AtlasRegion tickRegion = atlas.m("tick");

        // Base popup size and position
        this.m0(popUp.c(), popUp.b());
        this.i0(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        UiHelpers.addImageFillCentered(popUp, this);

        // Scroll content area for avatar grid
        Group scrollerGroup = new Group();
        scrollerGroup.m0(565, 620);
        scrollerGroup.i0(53, 140, Align.bottomLeft);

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
                table.v1();
            }

            // Avatar button with animation support
            PlayerPanel button = new PlayerPanel(i, box, avatars.get(i), tickRegion);
            table.U0(button).e().s(20);
            avatarButtons.add(button);

            // Tap selects avatar
            button.m(new ClickListener() {
                @Override
                public void l(InputEvent event, float x, float y) {
                    // Selecting does not update the highlights; those change only on the next
                    // refresh.
                    selectAvatar(index);
                }
            });
        }

        ScrollPane scrollPane = new ScrollPane(table);
        scrollPane.o1(true, false);
        scrollPane.S0(true);
        scrollerGroup.u0(scrollPane);
        u0(scrollerGroup);
        // Popup UI
        titleLabel = UiHelpers.newLabelWithAlignment(game.t(AssetKeys.FONT), "CHOOSE AVATAR", Color.WHITE, 1, Align.center);
        titleLabel.m0(I(), 120);
        titleLabel.E0(0.9f);
        titleLabel.i0(I()/2, y(), Align.top);
        u0(titleLabel);

        ImageButton closeBtn = new ImageButton(this.game.t(AssetKeys.SKIN), "close");
        closeBtn.i0(I(), y(), Align.topRight);
        closeBtn.m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                close();
            }
        });
        u0(closeBtn);
    }

    /**
     * Starts the close animation and hides the dialog at the end.
     */
    public void close() {
        k(Actions.B(Actions.i(0.2f), Actions.F(false)));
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
        this.p0(true);
        k(Actions.B(Actions.c(0), Actions.h(0.2f)));
        // This replaces the constructor's "CHOOSE AVATAR" with localized text on every refresh.
        // I18NBundle.get throws if the key is missing.
        setTitleText(game.t(AssetKeys.I18N_BUNDLE).get("chooseAvatar").toUpperCase());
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
        titleLabel.H0(text);
    }
}
