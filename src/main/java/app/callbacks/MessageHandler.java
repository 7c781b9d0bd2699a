/*
 * Declares the operations an implementing class must supply; no behaviour lives here.
 */
package app.callbacks;

public interface MessageHandler {

    int getRemoteConfigInt(String key, int defaultValue);

    void openStorePage();

    void showInterstitial();

    void logEvent(String message);

    /**
     * Member interfaces are implicitly static, so implementing this needs no MessageHandler
     * instance.
     */
    interface ToggleListener {
        void onToggle(boolean isChecked);
    }
}
