package app.ui.dialog;

import app.callbacks.MessageHandler;
import app.names.AssetKeys;

import com.badlogic.gdx.utils.I18NBundle;

import f.a.a.a0.a.InputEvent;
import f.a.a.a0.a.j.Actions;
import f.a.a.a0.a.l.ClickListener;
import f.a.a.s.AssetManager;

/**
 * Dialog for requesting a rating.
 * Asks whether the user wants to rate the app; the accept button notifies the message handler.
 */
public class RateDialog extends ChoiceDialog {
    public MessageHandler callback; // Message bridge for UI actions

    /**
     * Creates the dialog and wires its buttons.
     * @param game Asset manager for textures and fonts
     * @param callback Message handler for platform integration
     */
    public RateDialog(AssetManager game, final MessageHandler callback) {
        super(game);
        this.callback = callback;
        // Both captions get the same 0.85 factor so the two buttons stay matched.
        getRedButtonLabel().F0(0.85f, 0.85f);
        getGreenButtonLabel().F0(0.85f, 0.85f);

        getRedButton().m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                dismiss();
            }
        });

        getGreenButton().m(new ClickListener() {
            @Override
            public void l(InputEvent event, float x, float y) {
                // Accept only calls callback.onClose; unlike reject, it does not run dismiss here.
                callback.onClose();
            }
        });
    }

    /**
     * Animates and hides the dialog.
     */
    public final void dismiss() {
        k(Actions.B(Actions.i(0.2f), Actions.j()));
    }

    /**
     * Applies localized texts to labels and button captions, then fades the dialog in.
     */
    public void localize() {
        I18NBundle bundle = game.t(AssetKeys.I18N_BUNDLE);
        // Texts are reapplied on every call. Each key must exist in the bundle, since
        // I18NBundle.get throws for a missing key.
        setTitleText(bundle.get("rateTitle").toUpperCase());
        getQuestionLabel().H0(bundle.get("rateUsAnnounce"));
        getGreenButtonLabel().H0(bundle.get("rateAcceptButton").toUpperCase());
        getRedButtonLabel().H0(bundle.get("rateRefuseButton").toUpperCase());
        // The value is zeroed before p0(true) and the final action, so every call restarts from
        // the same starting value.
        w().a = 0;
        this.p0(true);
        k(Actions.h(0.5f));
    }
}
