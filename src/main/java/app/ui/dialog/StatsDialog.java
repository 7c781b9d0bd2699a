/*
 * Shows a statistics grid with one row title column and three value columns for the single, bot
 * and online modes. The constructor lays out every label with placeholder text, and nothing real
 * appears until a caller runs refreshTexts for the localized titles and refreshValues for the
 * numbers read from Settings. The two refresh methods are independent, so either can be called
 * again without the other. Wins, loses and win chains have no single-player value, so that column
 * shows a fixed dash in those rows. The OK button replaces the hidden close button, and callers
 * attach its behavior through getOkButton.
 */
package app.ui.dialog;

import app.names.AssetKeys;
import app.util.Settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;

import game.ui.UiHelpers;

/**
 * Statistics dialog for showing stored match results of different game modes.
 * Displays per mode stats for single player, bot, and online matches.
 */
public class StatsDialog extends PopupDialog {
    // Main statistic labels
    public Label totalPlaysLabel;
    public Label winsLabel;
    public Label losesLabel;
    public Label bestScoreLabel;
    public Label worstScoreLabel;
    public Label averageScoreLabel;
    public Label winChainsLabel;
    public Label yatzyRecordLabel;
    public Label singleLabel;
    public Label okLabel;
    /**
     * Kept as a field so callers can reach it through getOkButton. No click listener is attached
     * in this class.
     */
    public TextButton okButton;

    // Values for single player
    public final Label totalPlaysSingle;
    public final Label bestScoreSingle;
    public final Label worstScoreSingle;
    public final Label averageScoreSingle;
    public final Label yatzyRecordSingle;

    // Values for bot match
    public final Label totalPlaysBot;
    /**
     * Wins, loses and win chains exist only for the bot and online columns. In the single column,
     * an unstored "-" label fills their cell, so the grid stays four cells wide.
     */
    public final Label winsBot;
    public final Label losesBot;
    public final Label bestScoreBot;
    public final Label worstScoreBot;
    public final Label averageScoreBot;
    public final Label winChainsBot;
    public final Label yatzyRecordBot;

    // Values for online match
    public final Label totalPlaysOnline;
    public final Label winsOnline;
    public final Label losesOnline;
    public final Label bestScoreOnline;
    public final Label worstScoreOnline;
    public final Label averageScoreOnline;
    public final Label winChainsOnline;
    public final Label yatzyRecordOnline;

    /**
     * Creates the statistics dialog and populates the table layout.
     * Labels are updated later through {@link #refreshTexts()} and {@link #refreshValues()}.
     *
     * @param assets asset manager for fonts and UI styles.
     */
    public StatsDialog(AssetManager assets) {
        // The super constructor creates the content pane, footer pane and close button that this
        // constructor fills and hides below.
        super(assets);
        BitmapFont font = assets.get(AssetKeys.SECONDARY_FONT);

        // The table fills the content pane and anchors its rows at the top left, so the grid
        // starts under the title.
        Table lay = new Table();
        lay.top().left();
        lay.setFillParent(true);

        Label.LabelStyle statActive = new Label.LabelStyle(font, Color.WHITE);

        // An empty first cell keeps the mode headers above the value columns. The first column of
        // every later row holds the row titles.
        lay.add();
        // Only the Single header is stored in a field. The Bot and Online headers keep their
        // literal English text, because refreshTexts has no reference to them.
        lay.add(singleLabel = new Label("Single", statActive)).expand().center();
        lay.add(new Label("Bot", statActive)).expand().center();
        lay.add(new Label("Online", statActive)).expand().center();
        lay.row();
        lay.add(totalPlaysLabel = new Label("Total plays:", statActive)).expand().right();

        // These numbers are placeholders only. refreshValues overwrites every stored value label.
        totalPlaysSingle = new Label("9", statActive);
        lay.add(totalPlaysSingle).expand();
        totalPlaysBot = new Label("10", statActive);
        lay.add(totalPlaysBot).expand();
        totalPlaysOnline = new Label("10", statActive);
        lay.add(totalPlaysOnline).expand();

        lay.row();
        lay.add(winsLabel = new Label("Wins:", statActive)).expand().right();
        // This dash is never stored, so no refresh changes it.
        lay.add(new Label("-", statActive)).expand();
        winsBot = new Label("300", statActive);
        lay.add(winsBot).expand();
        winsOnline = new Label("300", statActive);
        lay.add(winsOnline).expand();

        lay.row();
        lay.add(losesLabel = new Label("Loses:", statActive)).expand().right();
        lay.add(new Label("-", statActive)).expand();
        losesBot = new Label("2", statActive);
        lay.add(losesBot).expand();
        losesOnline = new Label("2", statActive);
        lay.add(losesOnline).expand();

        lay.row().height(30);

        lay.row();
        lay.add(bestScoreLabel = new Label("Best Score:", statActive)).expand().right();
        bestScoreSingle = new Label("320", statActive);
        lay.add(bestScoreSingle).expand();
        bestScoreBot = new Label("240", statActive);
        lay.add(bestScoreBot).expand();
        bestScoreOnline = new Label("240", statActive);
        lay.add(bestScoreOnline).expand();

        lay.row();
        lay.add(worstScoreLabel = new Label("Worst Score:", statActive)).expand().right();
        worstScoreSingle = new Label("45", statActive);
        lay.add(worstScoreSingle).expand();
        worstScoreBot = new Label("110", statActive);
        lay.add(worstScoreBot).expand();
        worstScoreOnline = new Label("110", statActive);
        lay.add(worstScoreOnline).expand();

        lay.row();
        lay.add(averageScoreLabel = new Label("Average Score:", statActive)).expand().right();
        averageScoreSingle = new Label("115", statActive);
        lay.add(averageScoreSingle).expand();
        averageScoreBot = new Label("110", statActive);
        lay.add(averageScoreBot).expand();
        averageScoreOnline = new Label("110", statActive);
        lay.add(averageScoreOnline).expand();

        lay.row().height(30);

        lay.row();
        lay.add(winChainsLabel = new Label("Win chains:", statActive)).expand().right();
        lay.add(new Label("-", statActive)).expand();
        winChainsBot = new Label("5", statActive);
        lay.add(winChainsBot).expand();
        winChainsOnline = new Label("5", statActive);
        lay.add(winChainsOnline).expand();

        lay.row();

        lay.add(yatzyRecordLabel = new Label("Yatzy record:", statActive)).expand().right();
        yatzyRecordSingle = new Label("2", statActive);
        lay.add(yatzyRecordSingle).expand();
        yatzyRecordBot = new Label("3", statActive);
        lay.add(yatzyRecordBot).expand();
        yatzyRecordOnline = new Label("3", statActive);
        lay.add(yatzyRecordOnline).expand();

        lay.top();
        lay.setFillParent(true);
        lay.pack();

        this.getContentPane().addActor(lay);
        // The close button is hidden, so the OK button in the footer is the only visible control
        // this class adds for leaving the dialog.
        this.getCloseButton().setVisible(false);

        okButton = new TextButton("", assets.get(AssetKeys.SKIN),"greenButton");
        // The footer is as wide as the dialog, so getWidth() / 2 centers the button horizontally
        // inside it. Half the footer height centers it vertically: 125 / 2 = 62.5 in footer
        // coordinates.
        okButton.setPosition(getWidth() / 2, this.getFooterPane().getHeight() / 2, Align.center);
        this.getFooterPane().addActor(okButton);
        UiHelpers.addTintOnPressText(okButton);

        // The button's own label is kept so refreshTexts can change the caption without going
        // through the button.
        okLabel = okButton.getLabel();
    }

    /**
     * Updates dialog title, column headers, row titles, and button text from localization.
     */
    public void refreshTexts() {
        // Each row title is the bundle value followed by ":". For example, a "wins" entry of
        // "Wins" becomes "Wins:", which matches the placeholder text format.
        I18NBundle bundle = assets.get(AssetKeys.I18N_BUNDLE);
        // The title and the OK caption are upper-cased, but the row titles and the Single header
        // keep the bundle's casing.
        setTitleText(bundle.get("statistic").toUpperCase());

        singleLabel.setText(bundle.get("single"));
        totalPlaysLabel.setText(bundle.get("totalPlay") + ":");
        winsLabel.setText(bundle.get("wins") + ":");
        losesLabel.setText(bundle.get("loses") + ":");
        bestScoreLabel.setText(bundle.get("bestScore") + ":");
        worstScoreLabel.setText(bundle.get("worstScore") + ":");
        averageScoreLabel.setText(bundle.get("averageScore") + ":");
        winChainsLabel.setText(bundle.get("winChains") + ":");
        yatzyRecordLabel.setText(bundle.get("yatzyRecord") + ":");

        okLabel.setText(bundle.get("close").toUpperCase());
    }

    /**
     * Reads stored statistics from {@link Settings} and updates all numeric labels.
     * Best/worst values are averaged for the current average score columns.
     */
    public void refreshValues() {
        // The shown average is the integer midpoint of best and worst, not a mean over all games.
        // For example, best 320 and worst 45 give 365 / 2 = 182, and integer division drops the
        // .5. When both stored values are zero, the average is zero.
        int averageSingle = (Settings.getBestScoreSingle() + Settings.getWorstScoreSingle()) / 2;
        int averageBot = (Settings.getBestScoreBot() + Settings.getWorstScoreBot()) / 2;
        int averageOnline = (Settings.getBestScoreOnline() + Settings.getWorstScoreOnline()) / 2;

        // The numeric values are passed straight to setText, so labels show plain integers with no
        // formatting or separators.
        totalPlaysSingle.setText(Settings.getTotalPlaysSingle());
        bestScoreSingle.setText(Settings.getBestScoreSingle());
        worstScoreSingle.setText(Settings.getWorstScoreSingle());
        averageScoreSingle.setText(averageSingle);
        yatzyRecordSingle.setText(Settings.getYahtzeeRecordSingle());

        totalPlaysBot.setText(Settings.getTotalPlaysBot());
        winsBot.setText(Settings.getTotalWinBot());
        losesBot.setText(Settings.getTotalLostBot());
        bestScoreBot.setText(Settings.getBestScoreBot());
        worstScoreBot.setText(Settings.getWorstScoreBot());
        averageScoreBot.setText(averageBot);
        winChainsBot.setText(Settings.getWinChain());
        yatzyRecordBot.setText(Settings.getSingleYahtzeeRecord());

        totalPlaysOnline.setText(Settings.getTotalPlaysOnline());
        winsOnline.setText(Settings.getTotalWinOnline());
        losesOnline.setText(Settings.getTotalLostOnline());
        bestScoreOnline.setText(Settings.getBestScoreOnline());
        worstScoreOnline.setText(Settings.getWorstScoreOnline());
        averageScoreOnline.setText(averageOnline);
        winChainsOnline.setText(Settings.getWinChainOnline());
        yatzyRecordOnline.setText(Settings.getYahtzeeRecordOnline());
    }

    /**
     * Exposes the OK button so the owner can attach the listener that dismisses or hides the
     * dialog.
     */
    public TextButton getOkButton(){
        return okButton;
    }
}
