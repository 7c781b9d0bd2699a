package app.dice.ui.widget;

// Enum to track dice color
public enum DiceColor {
    /**
     * Selects white or red face sets and roll animations in DiceWidget.
     */
    WHITE,
    RED
}
