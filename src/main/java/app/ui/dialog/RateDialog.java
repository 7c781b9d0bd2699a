package app.ui.dialog;

import app.callbacks.MessageHandler;
import app.names.AssetKeys;

import com.badlogic.gdx.utils.I18NBundle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Dialog for requesting a rating.
 * Asks whether the user wants to rate the app; the accept button notifies the message handler, and both buttons close it.
 */
public class RateDialog extends ChoiceDialog {
    public MessageHandler callback; // Message bridge for UI actions

    /**
     * Creates the dialog and wires its buttons.
     * @param assets Asset manager for textures and fonts
     * @param callback Message handler for platform integration
     */
    public RateDialog(AssetManager assets, final MessageHandler callback) {
        super(assets);
        this.callback = callback;
        // Both captions get the same 0.85 factor so the two buttons stay matched.
        getRedButtonLabel().setFontScale(0.85f, 0.85f);
        getGreenButtonLabel().setFontScale(0.85f, 0.85f);

        getRedButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                dismiss();
            }
        });

        getGreenButton().addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                callback.openStorePage();
                dismiss();
            }
        });
    }

    /**
     * Animates and hides the dialog.
     */
    public final void dismiss() {
        addAction(Actions.sequence(Actions.fadeOut(0.2f), Actions.hide()));
    }

    /**
     * Applies localized texts to labels and button captions, then fades the dialog in.
     */
    public void localize() {
        I18NBundle bundle = assets.get(AssetKeys.I18N_BUNDLE);
        // Texts are reapplied on every call. Each key must exist in the bundle, since
        // I18NBundle.get throws for a missing key.
        setTitleText(bundle.get("rateTitle").toUpperCase());
        getQuestionLabel().setText(bundle.get("rateUsAnnounce"));
        getGreenButtonLabel().setText(bundle.get("rateAcceptButton").toUpperCase());
        getRedButtonLabel().setText(bundle.get("rateRefuseButton").toUpperCase());
        // The value is zeroed before setVisible(true) and the final action, so every call restarts from
        // the same starting value.
        getColor().a = 0;
        this.setVisible(true);
        addAction(Actions.fadeIn(0.5f));
    }
}
