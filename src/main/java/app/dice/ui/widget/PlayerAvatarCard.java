/*
 * Builds a player card from a score bar, an avatar frame with the avatar picture inside it, a name
 * label under the frame and a countdown ring drawn by an ArcSprite. The constructor sizes the
 * group first and places the bar, the frame and the ring from that size. The setters then change
 * the score, name, avatar and countdown state of the built children.
 */
package app.dice.ui.widget;

import static app.names.AssetKeys.AVATAR_ATLAS;
import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.UiFont;

import app.dice.ui.ArcSprite;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import game.ui.UiHelpers;

public class PlayerAvatarCard extends Group {
    public int score = 0;
    public Image avatarImage, countdownActor;
    public ArcSprite countdownRing;
    public Label scoreLabel, nameLabel;

    public PlayerAvatarCard(AssetManager assetStore) {
        TextureAtlas gameAtlas = assetStore.get(GAME_ATLAS);
        BitmapFont font = assetStore.get(UiFont);

        TextureRegion avatarFrame = gameAtlas.findRegion("AVATAR");
        TextureRegion scoreBar = gameAtlas.findRegion("BAR");
        TextureRegion countdown = gameAtlas.findRegion("avatar_countdown");

        // Width is frame plus bar minus 10. Height is frame plus 20. The placements below read getWidth()
        // and getHeight(), so they must follow this call.
        setSize(avatarFrame.getRegionWidth() + scoreBar.getRegionWidth() - 10, avatarFrame.getRegionHeight() + 20);

        Container scoreBox = new Container<>();
        scoreBox.background(new TextureRegionDrawable(scoreBar));
        scoreBox.setSize(scoreBar.getRegionWidth(), scoreBar.getRegionHeight());
        scoreBox.setPosition(getWidth(), getHeight() / 2, Align.right); // right aligned at half-height

        // Inside the bar, the label is kept 10 units from the right end and given 10 units less
        // height than the bar.
        scoreBox.padRight(10)
            .height(scoreBox.getHeight() - 10)
            .right();

        // Built with score 0. setScore updates it.
        scoreLabel = UiHelpers.newLabel(font, String.valueOf(score), Color.WHITE);
        scoreLabel.setAlignment(Align.right);
        scoreBox.setActor(scoreLabel);

        nameLabel = UiHelpers.newLabel(font, "player", Color.WHITE);
        nameLabel.setHeight(20f);
        nameLabel.setAlignment(Align.center);
        nameLabel.setFontScale(0.5f);
        // The label is centered horizontally under the frame, at the card's bottom edge.
        nameLabel.setPosition(avatarFrame.getRegionWidth() / 2, 0, Align.bottom);

        Actor avatarFrameImage = UiHelpers.newImageFill(avatarFrame,0, getHeight()/2, Align.left);

        // Placed from the frame image's top-left corner, so this must follow that image's creation
        // and positioning.
        avatarImage = UiHelpers.newImageScaled(
            assetStore.get(AVATAR_ATLAS).findRegion("avatar"),
            avatarFrameImage.getX(Align.left) + 3,
            avatarFrameImage.getY(Align.top) - 4,
            Align.topLeft,
            57.5f,57.5f
        );

        // Countdown ring
        countdownRing = new ArcSprite(countdown);
        // Image draws its drawable at the actor's size, so the ring's ArcSprite is laid out at the
        // countdown region's pixel size set below.
        countdownActor = new Image(countdownRing);
        countdownActor.setSize(countdown.getRegionWidth(), countdown.getRegionHeight());
        countdownActor.setPosition(3.5f, getHeight()/2 + 1.5f, Align.left);


        // Add order is draw order: bar, frame, avatar, countdown ring, then the name label on top.
        addActor(scoreBox);
        addActor(avatarFrameImage);
        addActor(avatarImage);
        addActor(countdownActor);
        addActor(nameLabel);

        countdownActor.setVisible(false); // hidden by default
    }

    /**
     * Clears only the score. The name, avatar and countdown keep their current state.
     */
    public void reset() {
        this.setScore(0);
    }

    public boolean isCountdownShown() {
        return countdownActor.isVisible();
    }

    public int getScore() {
        return score;
    }

    /**
     * Maps progress onto the ring's rotation. Value 0 gives 359.9, a sweep ending just short of
     * its start, so nothing shows. Value 0.5 gives 179.95, about half filled, and higher values
     * fill more.
     */
    public void setCountdownProgress(float value) {
        countdownRing.setRotation((360f - 0.1f) - (value * (360f - 0.1f)));
    }

    public void setCountdownShown(boolean isShown) {
        countdownActor.setVisible(isShown);
    }

    /**
     * Keeps the field that getScore reads in step with the label text.
     */
    public void setScore(int score) {
        this.score = score;
        scoreLabel.setText(score);
    }

    public void setAvatar(Drawable avatar) {
        this.avatarImage.setDrawable(avatar);
    }

    public void setNameText(String name) {
        nameLabel.setText(name);
    }
}
