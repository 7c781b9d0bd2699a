package app.dice.ui.widget;

import static app.names.AssetKeys.GAME_ATLAS;
import static app.names.AssetKeys.UiFont;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class NumberedBoxButton extends TextButton {
    public Label countLabel;

    public NumberedBoxButton(String text, Skin skin, String styleName, AssetManager assets) {
        super(text, skin, styleName);
        TextureRegion box = assets.get(GAME_ATLAS).findRegion("BOX_NUMBER");
        BitmapFont font = assets.get(UiFont);


        // Create a Group as the root actor for the button
        Group buttonContent = new Group();
        // Set the size of the buttonContent to match the texture's dimensions.
        buttonContent.setSize(box.getRegionWidth(), box.getRegionHeight());

        Image boxImage = new Image(box);
        buttonContent.addActor(boxImage);


        // Shows "3" until setBadgeNumber is called.
        countLabel = new Label("3", new Label.LabelStyle(font, Color.WHITE));
        countLabel.setFillParent(true);
        countLabel.setFontScale(0.75f);
        countLabel.setAlignment(Align.center);
        buttonContent.addActor(countLabel);

        // Center the content 30 units left of the right edge, at half height
        buttonContent.setPosition(getWidth() - 30, getHeight()/2, Align.center);

        // Add the buttonContent to the button
        addActor(buttonContent);
    }

    @Override
    public void setDisabled(boolean isDisabled) {
        // Base state is updated first, then the colors are overridden.
        super.setDisabled(isDisabled);

        // Update label color based on disabled state
        if (isDisabled) {
            // Disabled uses the skin color "White_127" for the label and the button.
            Color white = getSkin().getColor("White_127");
            setLabelColor(white);
            setColor(white);
        } else {
            // Enabled resets the label, getLabel() and the button to plain white.
            Color plainWhite = Color.WHITE;
            setLabelColor(plainWhite);
            getLabel().setColor(plainWhite);
            setColor(plainWhite);
        }
    }

    public void setLabelColor(Color color) {
        countLabel.setColor(color);
    }

    public void setBadgeNumber(int number ) {
        // Replaces the label text with the number.
        countLabel.setText(number);
    }
}
