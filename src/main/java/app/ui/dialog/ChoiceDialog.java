package app.ui.dialog;

import app.names.AssetKeys;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.ui.UiHelpers;

/**
 * Popup dialog presenting a yes/no style choice.
 * Contains a question label with two actions.
 */
public class ChoiceDialog extends PopupDialog {
    public Label questionLabel; // Dialog prompt text
    public TextButton greenButton; // Accept button
    public Label greenButtonLabel; // Accept label
    public TextButton redButton; // Reject button
    public Label redButtonLabel; // Reject label

    /**
     * Creates the choice dialog layout using skin-based buttons.
     * @param assets Game asset manager used for fonts
     */
    public ChoiceDialog(AssetManager assets) {
        super(assets);
        Skin skin = assets.get(AssetKeys.SKIN);
        // Starts empty; the text comes from setQuestion or a subclass such as RateDialog.localize.
        questionLabel = UiHelpers.newLabelWithAlignment(this.assets.get(AssetKeys.FONT), "", Color.WHITE, 1, Align.center);
        questionLabel.setWrap(true);

        Container<Label> stack = new Container<>();
        // Sized from the content pane built by the super constructor, which is why this follows
        // super(assets).
        stack.prefSize(getContentPane().getWidth(), getContentPane().getHeight());
        stack.pad(10);
        stack.setFillParent(true);
        stack.setActor(questionLabel);
        stack.pack();

        getContentPane().addActor(stack);

        // Captions start empty and are set later through the cached button labels.
        redButton = new TextButton("", skin, "redButtonLight");
        greenButton = new TextButton("", skin, "greenButton");
        // The labels are fetched once and cached, so setGreenButtonText and the getters all write
        // to these same instances.
        greenButtonLabel = greenButton.getLabel();
        redButtonLabel = redButton.getLabel();

        Table table = new Table();
        table.setFillParent(true);
        // Red is added before green, so in the footer table the reject button comes ahead of the
        // accept button.
        table.add(redButton).expand();
        table.add(greenButton).expand();
        table.layout();
        table.pack();
        getFooterPane().addActor(table);

        getCloseButton().setVisible(false); // Hide close button
    }

    /**
     * @return Label displaying the prompt.
     */
    public Label getQuestionLabel() {
        return questionLabel;
    }

    /**
     * @return Accept button.
     */
    public TextButton getGreenButton() {
        return greenButton;
    }

    /**
     * @return Label on the accept button.
     */
    public Label getGreenButtonLabel() {
        return greenButtonLabel;
    }

    /**
     * @return Reject button.
     */
    public TextButton getRedButton() {
        return redButton;
    }

    /**
     * @return Label on the reject button.
     */
    public Label getRedButtonLabel() {
        return redButtonLabel;
    }

    /**
     * Updates the prompt question text.
     * @param text New question text
     */
    public void setQuestion(String text) {
        questionLabel.setText(text);
    }

    /**
     * Updates the accept button caption.
     * @param text New button text
     */
    public void setGreenButtonText(String text) {
        greenButtonLabel.setText(text);
    }
}
