package app.ui.dialog;

import app.names.AssetKeys;
import app.util.Settings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.I18NBundle;

import f.a.a.a0.a.k.Label;
import f.a.a.a0.a.k.Table;
import f.a.a.s.AssetManager;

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
    public TextButton okButton;

    // Values for single player
    public final Label totalPlaysSingle;
    public final Label bestScoreSingle;
    public final Label worstScoreSingle;
    public final Label averageScoreSingle;
    public final Label yatzyRecordSingle;

    // Values for bot match
    public final Label totalPlaysBot;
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
    /**
     * These labels are final, so Java requires each one to be assigned exactly once in the
     * constructor; a new one needs its assignment there.
     */
    public final Label averageScoreOnline;
    public final Label winChainsOnline;
    public final Label yatzyRecordOnline;

    /**
     * Creates the statistics dialog and populates the table layout.
     * Labels are updated later through {@link #refreshTexts()} and {@link #refreshValues()}.
     *
     * @param game asset manager for fonts and UI styles.
     */
    public StatsDialog(AssetManager game) {
        super(game);
        BitmapFont font = game.t(AssetKeys.SECONDARY_FONT);

        Table lay = new Table();
        lay.y1().p1();
        lay.S0(true);

        Label.LabelStyle statActive = new Label.LabelStyle(font, Color.WHITE);

        lay.T0();
        // Only the "Single" header is kept in a field. refreshTexts localizes it, while "Bot" and
        // "Online" keep their constructor text.
        lay.U0(singleLabel = new Label("Single", statActive)).e().a();
        lay.U0(new Label("Bot", statActive)).e().a();
        lay.U0(new Label("Online", statActive)).e().a();
        lay.v1();
        // Each row below adds four cells in the order title, single, bot, online. New rows must
        // keep that order to line up under the headers.
        lay.U0(totalPlaysLabel = new Label("Total plays:", statActive)).e().w();

        // The constructor's numbers are all replaced by refreshValues, so call it before showing
        // the dialog.
        totalPlaysSingle = new Label("9", statActive);
        lay.U0(totalPlaysSingle).e();
        totalPlaysBot = new Label("10", statActive);
        lay.U0(totalPlaysBot).e();
        totalPlaysOnline = new Label("10", statActive);
        lay.U0(totalPlaysOnline).e();

        lay.v1();
        lay.U0(winsLabel = new Label("Wins:", statActive)).e().w();
        // The single column has no wins, losses or win chains. These "-" cells have no field, and
        // refreshValues never changes them.
        lay.U0(new Label("-", statActive)).e();
        winsBot = new Label("300", statActive);
        lay.U0(winsBot).e();
        winsOnline = new Label("300", statActive);
        lay.U0(winsOnline).e();

        lay.v1();
        lay.U0(losesLabel = new Label("Loses:", statActive)).e().w();
        lay.U0(new Label("-", statActive)).e();
        losesBot = new Label("2", statActive);
        lay.U0(losesBot).e();
        losesOnline = new Label("2", statActive);
        lay.U0(losesOnline).e();

        // This separates the plays, wins and losses group from the score group. The one at the
        // next divider separates scores from the records.
        lay.v1().m(30);

        lay.v1();
        lay.U0(bestScoreLabel = new Label("Best Score:", statActive)).e().w();
        bestScoreSingle = new Label("320", statActive);
        lay.U0(bestScoreSingle).e();
        bestScoreBot = new Label("240", statActive);
        lay.U0(bestScoreBot).e();
        bestScoreOnline = new Label("240", statActive);
        lay.U0(bestScoreOnline).e();

        lay.v1();
        lay.U0(worstScoreLabel = new Label("Worst Score:", statActive)).e().w();
        worstScoreSingle = new Label("45", statActive);
        lay.U0(worstScoreSingle).e();
        worstScoreBot = new Label("110", statActive);
        lay.U0(worstScoreBot).e();
        worstScoreOnline = new Label("110", statActive);
        lay.U0(worstScoreOnline).e();

        lay.v1();
        lay.U0(averageScoreLabel = new Label("Average Score:", statActive)).e().w();
        averageScoreSingle = new Label("115", statActive);
        lay.U0(averageScoreSingle).e();
        averageScoreBot = new Label("110", statActive);
        lay.U0(averageScoreBot).e();
        averageScoreOnline = new Label("110", statActive);
        lay.U0(averageScoreOnline).e();

        lay.v1().m(30);

        lay.v1();
        lay.U0(winChainsLabel = new Label("Win chains:", statActive)).e().w();
        lay.U0(new Label("-", statActive)).e();
        winChainsBot = new Label("5", statActive);
        lay.U0(winChainsBot).e();
        winChainsOnline = new Label("5", statActive);
        lay.U0(winChainsOnline).e();

        lay.v1();

        lay.U0(yatzyRecordLabel = new Label("Yatzy record:", statActive)).e().w();
        yatzyRecordSingle = new Label("2", statActive);
        lay.U0(yatzyRecordSingle).e();
        yatzyRecordBot = new Label("3", statActive);
        lay.U0(yatzyRecordBot).e();
        yatzyRecordOnline = new Label("3", statActive);
        lay.U0(yatzyRecordOnline).e();

        lay.y1();
        lay.S0(true);
        lay.R0();

        this.getContentPane().u0(lay);
        this.getCloseButton().p0(false);

        okButton = new TextButton("", game.t(AssetKeys.SKIN),"greenButton");
        okButton.i0(I() / 2, this.getFooterPane().y() / 2, Align.center);
        this.getFooterPane().u0(okButton);
        UiHelpers.setupButton(okButton);

        // Cached so refreshTexts can set the caption without going through the button.
        okLabel = okButton.K1();
    }

    /**
     * Updates dialog title, column headers, row titles, and button text from localization.
     */
    public void refreshTexts() {
        I18NBundle bundle = game.t(AssetKeys.I18N_BUNDLE);
        setTitleText(bundle.get("statistic").toUpperCase());

        singleLabel.H0(bundle.get("single"));
        // The localized title gets a ":" appended to match the constructor's default texts.
        totalPlaysLabel.H0(bundle.get("totalPlay") + ":");
        winsLabel.H0(bundle.get("wins") + ":");
        losesLabel.H0(bundle.get("loses") + ":");
        bestScoreLabel.H0(bundle.get("bestScore") + ":");
        worstScoreLabel.H0(bundle.get("worstScore") + ":");
        averageScoreLabel.H0(bundle.get("averageScore") + ":");
        winChainsLabel.H0(bundle.get("winChains") + ":");
        yatzyRecordLabel.H0(bundle.get("yatzyRecord") + ":");

        okLabel.H0(bundle.get("close").toUpperCase());
    }

    /**
     * Reads stored statistics from {@link Settings} and updates all numeric labels.
     * Best/worst values are averaged for the current average score columns.
     */
    public void refreshValues() {
        // The "average" is the midpoint of best and worst, not a mean over all games. Integer
        // division drops the half: best 241 and worst 110 give 351 / 2 = 175.
        int averageSingle = (Settings.getBestScoreSingle() + Settings.getWorstScoreSingle()) / 2;
        int averageBot = (Settings.getBestScoreBot() + Settings.getWorstScoreBot()) / 2;
        int averageOnline = (Settings.getBestScoreOnline() + Settings.getWorstScoreOnline()) / 2;

        totalPlaysSingle.I0(Settings.getTotalPlaysSingle());
        bestScoreSingle.I0(Settings.getBestScoreSingle());
        worstScoreSingle.I0(Settings.getWorstScoreSingle());
        averageScoreSingle.I0(averageSingle);
        yatzyRecordSingle.I0(Settings.getYahtzeeRecordSingle());

        totalPlaysBot.I0(Settings.getTotalPlaysBot());
        winsBot.I0(Settings.getTotalWinBot());
        losesBot.I0(Settings.getTotalLostBot());
        bestScoreBot.I0(Settings.getBestScoreBot());
        worstScoreBot.I0(Settings.getWorstScoreBot());
        averageScoreBot.I0(averageBot);
        winChainsBot.I0(Settings.getWinChain());
        yatzyRecordBot.I0(Settings.getSingleYahtzeeRecord());

        totalPlaysOnline.I0(Settings.getTotalPlaysOnline());
        winsOnline.I0(Settings.getTotalWinOnline());
        losesOnline.I0(Settings.getTotalLostOnline());
        bestScoreOnline.I0(Settings.getBestScoreOnline());
        worstScoreOnline.I0(Settings.getWorstScoreOnline());
        averageScoreOnline.I0(averageOnline);
        winChainsOnline.I0(Settings.getWinChainOnline());
        yatzyRecordOnline.I0(Settings.getYahtzeeRecordOnline());
    }

    public TextButton getOkButton(){
        return okButton;
    }
}
