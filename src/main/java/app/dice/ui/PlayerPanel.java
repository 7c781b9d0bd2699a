/*
 * Builds a 120 by 120 player panel from a full-size frame, an 80 by 80 avatar and a green
 * highlight that starts hidden and is toggled through setHighlightVisible.
 */
package app.dice.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import game.ui.UiHelpers;

public class PlayerPanel extends Group {
    public int playerNumber;
    public Image highlight;

    public PlayerPanel(int playerNumber, TextureRegion frameRegion, TextureRegion avatarRegion, TextureRegion highlightRegion) {
        this.playerNumber = playerNumber;

        setSize(120, 120);

        UiHelpers.addImageCentered(frameRegion, 120, 120, this);
        UiHelpers.addImageCentered(avatarRegion, 80, 80, this);

        highlight = UiHelpers.addImageFillCentered(highlightRegion, this);
        // The bottom origin makes the 0.7 scale shrink the highlight toward the panel's bottom
        // edge rather than its center.
        highlight.setOrigin(Align.bottom);
        highlight.setScale(0.7f);
        highlight.setVisible(false); // initially hidden
        highlight.setColor(Color.GREEN);
    }

    public void setHighlightVisible(boolean visible) {
        highlight.setVisible(visible);
    }

}
