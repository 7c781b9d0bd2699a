package app.callbacks;

public interface MessageHandler {

    int findPosition(String key, int offset);

    void onClose();

    void onReset();

    void handleMessage(String message);

    /**
     * Kept as a separate single-method interface, so a lambda can implement it.
     */
    interface ToggleListener {
        void onToggle(boolean isChecked);
    }
}
