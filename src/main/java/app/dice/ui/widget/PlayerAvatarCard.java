package app.dice.ui.widget;

import static app.names.AssetKeys.AVATAR_ATLAS;
import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.UiFont;

import app.dice.ui.ArcSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

import f.a.a.a0.a.e_2;
import f.a.a.a0.a.k.d_2;
import f.a.a.w.r.m_2;
import game.ui.UiHelpers;

public class PlayerAvatarCard extends e_2 {
    public int playerNumber = 0;
    public f.a.a.a0.a.k.e_2 avatarImage, countdownActor;
    public ArcSprite countdownRing;
    public f.a.a.a0.a.k.f_2 numberLabel, nameLabel;

    public PlayerAvatarCard(f.a.a.s.e_2 assetStore) {
        f.a.a.w.r.l_2 gameAtlas = assetStore.t(GAME_ATLAS);
        BitmapFont font = assetStore.t(UiFont);

        m_2 avatarFrame = gameAtlas.m("AVATAR");
        m_2 playerNumberBar = gameAtlas.m("BAR");
        m_2 countdown = gameAtlas.m("avatar_countdown");

        // Width is frame plus bar minus 10. Height is frame plus 20. The placements below read I()
        // and y(), so they must follow this call.
        m0(avatarFrame.c() + playerNumberBar.c() - 10, avatarFrame.b() + 20);

        d_2 stack = new d_2<>();
        stack.T0(new f.a.a.a0.a.l.l_2(playerNumberBar));
        stack.m0(playerNumberBar.c(), playerNumberBar.b());
        stack.i0(I(), y() / 2, Align.right); // right aligned at half-height

        stack.b1(10)
            .W0(stack.y() - 10)
            .e1();

        // Built with playerNumber 0. setPlayerNumber updates it.
        numberLabel = UiHelpers.newLabel(font, String.valueOf(playerNumber), Color.WHITE);
        numberLabel.C0(Align.right);
        stack.f1(numberLabel);

        nameLabel = UiHelpers.newLabel(font, "player", Color.WHITE);
        nameLabel.d0(20f);
        nameLabel.C0(Align.center);
        nameLabel.E0(0.5f);
        nameLabel.i0(avatarFrame.c() / 2, 0, Align.bottom);

        f.a.a.a0.a.b_2 avatarFrameImage = UiHelpers.newImageFill(avatarFrame,0, y()/2, Align.left);

        // Inset 3 from the frame's left edge and 4 below its top, scaled to 57.5 × 57.5.
        avatarImage = UiHelpers.newImageScaled(
            assetStore.t(AVATAR_ATLAS).m("avatar"),
            avatarFrameImage.K(Align.left) + 3,
            avatarFrameImage.M(Align.top) - 4,
            Align.topLeft,
            57.5f,57.5f
        );

        // Countdown ring
        countdownRing = new ArcSprite(countdown);
        countdownActor = new f.a.a.a0.a.k.e_2(countdownRing);
        countdownActor.m0(countdown.c(), countdown.b());
        countdownActor.i0(3.5f, y()/2 + 1.5f, Align.left);


        u0(stack);
        u0(avatarFrameImage);
        u0(avatarImage);
        u0(countdownActor);
        u0(nameLabel);

        // Only setCountdownShown shows the ring.
        countdownActor.p0(false); // hidden by default
    }

    /**
     * Clears only the number. The name, avatar and countdown keep their current state.
     */
    public void reset() {
        this.setPlayerNumber(0);
    }

    public boolean isCountdownShown() {
        return countdownActor.R();
    }

    public int getPlayerNumber() {
        return playerNumber;
    }

    public void setCountdownProgress(float value) {
        // Same mapping as TickCounter: 0 gives 359.9 (empty) and 1 gives 0.
        countdownRing.setRotation((360f - 0.1f) - (value * (360f - 0.1f)));
    }

    public void setCountdownShown(boolean isShown) {
        countdownActor.p0(isShown);
    }

    public void setPlayerNumber(int number) {
        this.playerNumber = number;
        numberLabel.I0(number);
    }

    public void setAvatar(f.a.a.a0.a.l.f_2 avatarImage) {
        this.avatarImage.z0(avatarImage);
    }

    public void setNameText(String name) {
        nameLabel.H0(name);
    }
}
