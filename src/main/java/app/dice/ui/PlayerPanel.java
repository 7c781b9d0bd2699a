package app.dice.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.utils.Align;

import f.a.a.a0.a.e_2;
import f.a.a.w.r.m_2;
import game.ui.UiHelpers;

public class PlayerPanel extends e_2 {
    public int playerNumber;
    public f.a.a.a0.a.k.e_2 highlight;

    public PlayerPanel(int playerNumber, m_2 frameRegion, m_2 avatarRegion, m_2 highlightRegion) {
        this.playerNumber = playerNumber;

        m0(120, 120);

        UiHelpers.addImageCentered(frameRegion, 120, 120, this);
        UiHelpers.addImageCentered(avatarRegion, 80, 80, this);

        highlight = UiHelpers.addImageFillCentered(highlightRegion, this);
        // Anchors the highlight at the bottom. It starts hidden, and only setHighlightVisible
        // changes whether it shows.
        highlight.f0(Align.bottom);
        highlight.k0(0.7f);
        highlight.p0(false); // initially hidden
        highlight.b0(Color.GREEN);
    }

    /**
     * Toggles only the highlight image. The frame and avatar stay as they are.
     */
    public void setHighlightVisible(boolean visible) {
        highlight.p0(visible);
    }

}
