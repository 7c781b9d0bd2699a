package app.ui.dialog;

import app.names.AssetKeys;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;

import f.a.a.a0.a.k.Container;
import f.a.a.a0.a.k.Label;
import f.a.a.a0.a.k.Skin;
import f.a.a.a0.a.k.Table;
import f.a.a.s.AssetManager;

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
     * @param game Game asset manager used for fonts
     */
    public ChoiceDialog(AssetManager game) {
        super(game);
        Skin skin = game.t(AssetKeys.SKIN);
        // Starts empty; the text comes from setQuestion or a subclass such as RateDialog.localize.
        questionLabel = UiHelpers.newLabelWithAlignment(this.game.t(AssetKeys.FONT), "", Color.WHITE, 1, Align.center);
        questionLabel.J0(true);

        Container<Label> stack = new Container<>();
        // Sized from the content pane built by the super constructor, which is why this follows
        // super(game).
        stack.c1(getContentPane().I(), getContentPane().y());
        stack.Y0(10);
        stack.S0(true);
        stack.f1(questionLabel);
        stack.R0();

        getContentPane().u0(stack);

        // Captions start empty and are set later through the cached button labels.
        redButton = new TextButton("", skin, "redButtonLight");
        greenButton = new TextButton("", skin, "greenButton");
        // The labels are fetched once and cached, so setGreenButtonText and the getters all write
        // to these same instances.
        greenButtonLabel = greenButton.K1();
        redButtonLabel = redButton.K1();

        Table table = new Table();
        table.S0(true);
        // Red is added before green, so in the footer table the reject button comes ahead of the
        // accept button.
        table.U0(redButton).e();
        table.U0(greenButton).e();
        table.Q0();
        table.R0();
        getFooterPane().u0(table);

        getCloseButton().p0(false); // Hide close button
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
        questionLabel.H0(text);
    }

    /**
     * Updates the accept button caption.
     * @param text New button text
     */
    public void setGreenButtonText(String text) {
        greenButtonLabel.H0(text);
    }
}
