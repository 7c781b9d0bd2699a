package app.ui.dialog;

import app.names.AssetKeys;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import game.ui.UiHelpers;

import screen.ScreenSize;

/**
 * Base popup dialog window component.
 * Provides a consistent modal window layout with:
 * a title label, content pane, footer pane, and a close button.
 * Derived dialogs extend this class to add specific behavior.
 */
public class PopupDialog extends Group {
    public AssetManager assets;// Game asset manager

    public TextureAtlas atlas; // UI texture atlas

    public Label titleLabel;

    public Group contentPane; // Dialog body container
    public Group footerPane; // Bottom control panel

    public ImageButton closeButton; // Close button

    /**
     * Constructs the base popup dialog layout.
     * @param assets The shared asset manager providing textures and styles.
     */
    public PopupDialog(AssetManager assets) {
        this.assets = assets;
        // The atlas is stored in a field as well, so subclasses can reuse this.atlas without
        // loading it again.
        TextureRegion popUp = (this.atlas = assets.get(AssetKeys.UI_ATLAS)).findRegion("POP UP");
        BitmapFont font = assets.get(AssetKeys.FONT);

        // Set dialog size based on background
        this.setSize(popUp.getRegionWidth(), popUp.getRegionHeight());
        this.setPosition(ScreenSize.halfDesignWidth, ScreenSize.halfDesignHeight, Align.center);
        // The background is the first child, ahead of title, close button, content and footer.
        UiHelpers.addImageFillCentered(popUp, this);
        // Title label
        titleLabel = UiHelpers.newLabel(font, "TITLE", Color.WHITE);
        titleLabel.setSize(getWidth(),120);
        titleLabel.setAlignment(Align.center);
        titleLabel.setPosition(0.0f, getHeight(), Align.topLeft);

        // Content pane for dialog body
        contentPane = new Group();
        contentPane.setSize(625, 620);
        // The values 22 and 140 here and the 125 and 10 given to footerPane are tuned together, so
        // change them as a set.
        contentPane.setPosition(22, 140, Align.bottomLeft);

        // Footer pane for action buttons
        footerPane = new Group();
        footerPane.setSize(getWidth(), 125);
        footerPane.setPosition(0, 10);

        // Close button positioned at top-right corner
        closeButton = new ImageButton(assets.get(AssetKeys.SKIN), "close");
        // This uses the same getWidth() and getHeight() reference as the title, so both stay tied to the popup's
        // size.
        closeButton.setPosition(getWidth(), getHeight(), Align.topRight);

        addActor(titleLabel);
        addActor(closeButton);

        addActor(contentPane);
        addActor(footerPane);
    }

    /**
     * @return Close button component for this dialog.
     */
    public ImageButton getCloseButton() {
        return closeButton;
    }

    /**
     * @return The content pane where body UI elements are placed.
     */
    public Group getContentPane() {
        return contentPane;
    }

    /**
     * @return The footer pane used for buttons or secondary controls.
     */
    public Group getFooterPane() {
        return footerPane;
    }

    /**
     * @return Title label component for this dialog.
     */
    public Label getTitleLabel() {
        return titleLabel;
    }

    /**
     * Updates the dialog title text.
     * @param title New title string to display.
     */
    public void setTitleText(String title) {
        // This goes through getTitleLabel, so a subclass that overrides the getter also redirects
        // the title text.
        getTitleLabel().setText(title);
    }
}
