/*
 * Exercises the main menu from a fresh start in each test. The tests cover the sound and music
 * toggles against the music asset, the language switch, statistics built from saved figures,
 * paging through the rules, the player panel's name and avatar, and the exit dialog. Bottom-bar
 * buttons are found by style identity through a recursive search of the back layer. settle pairs
 * each condition with the menu's canAct flag, so taps never land during a transition.
 * chooseVietnamese is shared by the settings and rules tests.
 */
package app.menu;

import static app.DesktopGame.*;
import static org.junit.Assert.*;

import app.names.AssetKeys;
import app.ui.dialog.RulesScreen;
import app.ui.dialog.StatsDialog;
import app.util.Settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import java.lang.reflect.Proxy;

import org.junit.After;
import org.junit.Test;

/** Main-menu jobs: settings, statistics, rules, player panel and exit dialog, each from a fresh start. */
public class MainMenuTest {
    /**
     * Set by bareMenu; the helpers below read it, so each test calls bareMenu first.
     */
    MainMenuScreen menu;

    @After
    public void tearDown() throws Exception {
        stop();
    }

    /** Fresh start, then the first-launch player panel is closed to reach the bare menu. */
    MainMenuScreen bareMenu() throws Exception {
        return menu = startAtMenu();
    }

    /**
     * Waits up to 10 seconds for the condition and canAct together.
     */
    void settle(java.util.function.BooleanSupplier condition) throws Exception {
        waitFor(() -> condition.getAsBoolean() && menu.canAct, 10);
    }

    /** The bottom-bar image button drawn with the given skin style. */
    ImageButton bottomButton(String style) {
        // Returns null when no button under the back layer uses that style.
        return find(menu.backLayer, menu.skin.get(style, ImageButton.ImageButtonStyle.class));
    }

    /**
     * Searches depth-first: an ImageButton whose style is the same object is returned, and any
     * other Group is searched in turn. The first match in child order wins, and null is returned
     * when nothing matches.
     */
    static ImageButton find(Group group, Object style) {
        for (Actor a : group.getChildren()) {
            ImageButton found = a instanceof ImageButton && ((ImageButton) a).getStyle() == style ? (ImageButton) a
                    : a instanceof Group ? find((Group) a, style) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Opens settings, then the language list, waits for the list to fade in fully, and taps the
     * first entry of its second child table. The tests expect this entry to set the locale to
     * "vi"; the method then waits for the list to close.
     */
    void chooseVietnamese() throws Exception {
        tap(bottomButton("settings"));
        settle(() -> menu.settingsGroup.isVisible());
        tap(menu.languageLabel.getParent());
        waitFor(() -> menu.languageGroup.isVisible() && menu.languageGroup.getColor().a == 1, 5);
        tap(((Table) menu.languageGroup.getChild(1)).getChild(0));
        waitFor(() -> !menu.languageGroup.isVisible(), 5);
    }

    @Test
    public void settingsToggleSoundAndMusicAndSwitchLanguage() throws Exception {
        bareMenu();
        Music music = game.getAssetManager().get(AssetKeys.MUSIC);
        // With default settings the music asset is playing as soon as the menu starts.
        assertTrue(call(music::isPlaying));
        tap(bottomButton("settings"));
        settle(() -> menu.settingsGroup.isVisible());
        assertTrue(call(() -> menu.soundCheck.isChecked() && menu.musicCheck.isChecked()));

        tap(menu.soundCheck.getParent());
        assertFalse(Settings.isSfxState());
        assertFalse(call(() -> menu.soundCheck.isChecked()));
        // Turning music off stops the music asset and turning it back on restarts it.
        tap(menu.musicCheck.getParent());
        assertFalse(Settings.isMusicState());
        assertFalse(call(music::isPlaying));
        tap(menu.musicCheck.getParent());
        assertTrue(Settings.isMusicState() && call(music::isPlaying) && call(() -> menu.musicCheck.isChecked()));

        // Statistics and rules can also be opened from within settings, and each closes back to
        // settings through its own button.
        tap(menu.statisticLabel.getParent());
        settle(() -> menu.statsGroup.isVisible());
        tap(menu.statsPanel.getOkButton());
        settle(() -> !menu.statsGroup.isVisible());
        tap(menu.rulesLabel.getParent());
        settle(() -> menu.rulesGroup.isVisible());
        tap(menu.rulesPanel.getCloseButton());
        settle(() -> !menu.rulesGroup.isVisible());
        // Back closes the settings group.
        back();
        settle(() -> !menu.settingsGroup.isVisible());

        chooseVietnamese();
        // The saved locale, the menu labels, the bundle's locale and the button atlas regions all
        // follow the switch.
        assertEquals("vi", Settings.getCurrentLocale());
        assertEquals("Âm thanh", call(() -> menu.soundLabel.getText().toString()));
        assertEquals("Thống kê", call(() -> menu.statisticLabel.getText().toString()));
        assertEquals("vi", call(() -> game.getAssetManager().get(AssetKeys.BUNDLE).getLocale().getLanguage()));
        assertSame(menu.buttonAtlas.findRegion("BTN_SINGLE_VN"),
                call(() -> ((TextureRegionDrawable) menu.singleButton.getDrawable()).getRegion()));
        assertSame(menu.buttonAtlas.findRegion("BTN_ONLINE_VN"),
                call(() -> ((TextureRegionDrawable) menu.onlineButton.getDrawable()).getRegion()));
    }

    @Test
    public void statisticsShowTheSavedFigures() throws Exception {
        bareMenu();
        // Each expected average is the midpoint of the best and worst scores saved here:
        // (250+120)/2 = 185, (260+100)/2 = 180 and (230+90)/2 = 160.
        Settings.saveSingleStats(4, 250, 120, 2);
        Settings.saveBotStats(7, 5, 2, 260, 100, 1, 3, 2);
        Settings.saveOnlineStats(6, 1, 5, 230, 90, 0, 1, 4);
        tap(bottomButton("statistics"));
        settle(() -> menu.statsGroup.isVisible());
        StatsDialog s = menu.statsPanel;
        assertEquals("4 250 120 185 2", call(() -> s.totalPlaysSingle.getText() + " " + s.bestScoreSingle.getText() + " "
                + s.worstScoreSingle.getText() + " " + s.averageScoreSingle.getText() + " " + s.yatzyRecordSingle.getText()));
        assertEquals("7 5 2 260 100 180 3 2", call(() -> s.totalPlaysBot.getText() + " " + s.winsBot.getText() + " "
                + s.losesBot.getText() + " " + s.bestScoreBot.getText() + " " + s.worstScoreBot.getText() + " "
                + s.averageScoreBot.getText() + " " + s.winChainsBot.getText() + " " + s.yatzyRecordBot.getText()));
        assertEquals("6 1 5 230 90 160 1 4", call(() -> s.totalPlaysOnline.getText() + " " + s.winsOnline.getText() + " "
                + s.losesOnline.getText() + " " + s.bestScoreOnline.getText() + " " + s.worstScoreOnline.getText() + " "
                + s.averageScoreOnline.getText() + " " + s.winChainsOnline.getText() + " " + s.yatzyRecordOnline.getText()));
        // The label is English because this test never changes the language.
        assertEquals("Total plays:", call(() -> s.totalPlaysLabel.getText().toString()));
        back();
        settle(() -> !menu.statsGroup.isVisible());
    }

    @Test
    public void rulesTurnSixPagesAndFollowTheLanguage() throws Exception {
        bareMenu();
        RulesScreen rules = menu.rulesPanel;
        tap(bottomButton("rules"));
        settle(() -> menu.rulesGroup.isVisible());
        assertEquals(game.getAssetManager().get(AssetKeys.BUNDLE).get("rule_page1_row1"), call(() -> rules.objectiveLabel.getText().toString()));
        // Six green taps from page 0 raise the index to 5 and then keep it there. Exactly one page
        // is visible after each tap.
        for (int i = 1; i <= 6; i++) {
            tap(rules.getGreenButton());
            int page = Math.min(i, 5);
            assertTrue(call(() -> rules.pageIndex == page && rules.pages.get(page).isVisible()
                    && rules.pages.stream().filter(Actor::isVisible).count() == 1));
        }
        // On the last page the green button is disabled.
        assertTrue(call(() -> rules.getGreenButton().isDisabled()));
        // Six red taps go to pages 4, 3, 2, 1, 0, 0; the extra tap on the first page leaves it at
        // 0.
        for (int i = 4; i >= -1; i--) {
            tap(rules.getRedButton());
            int page = Math.max(i, 0);
            assertTrue(call(() -> rules.pageIndex == page && rules.pages.get(page).isVisible()));
        }
        assertTrue(call(() -> rules.getRedButton().isDisabled() && !rules.getGreenButton().isDisabled()));
        back();
        settle(() -> !menu.rulesGroup.isVisible());

        chooseVietnamese();
        tap(menu.rulesLabel.getParent());
        settle(() -> menu.rulesGroup.isVisible());
        // The rules panel, already built before the switch, shows the new language's text when
        // reopened.
        assertTrue(call(() -> rules.objectiveLabel.getText().toString().startsWith("- Mục tiêu")
                && rules.upperBonusLabel.getText().toString().startsWith("- Nếu")
                && rules.getTitleLabel().getText().toString().equals("LUẬT CHƠI")));
    }

    @Test
    public void playerPanelSavesNameAndAvatar() throws Exception {
        bareMenu();
        tap(menu.avatarButton);
        // While the player panel is open, the back layer is hidden.
        settle(() -> menu.playerPanel.isVisible() && !menu.backLayer.isVisible());
        back();
        settle(() -> !menu.playerPanel.isVisible() && menu.backLayer.isVisible());
        tap(menu.avatarButton);
        settle(() -> menu.playerPanel.isVisible());

        // The desktop host has no text prompt (LWJGL3 cancels every getTextInput), so the test
        // stands in for the phone's prompt: for this one tap Gdx.input answers with a name.
        run(() -> {
            Input real = Gdx.input;
            Gdx.input = (Input) Proxy.newProxyInstance(Input.class.getClassLoader(), new Class<?>[] {Input.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("getTextInput")) {
                            ((Input.TextInputListener) args[0]).input("Tester");
                            return null;
                        }
                        return method.invoke(real, args);
                    });
            Actor box = menu.playerPanel.nameLabel.getParent();
            // The centre of the name box is converted from local to stage to screen coordinates,
            // because Stage.touchDown expects screen coordinates.
            Vector2 point = box.getStage().stageToScreenCoordinates(
                    box.localToStageCoordinates(new Vector2(box.getWidth() / 2, box.getHeight() / 2)));
            // A touch down and up at the same point makes a click on the box.
            box.getStage().touchDown((int) point.x, (int) point.y, 0, 0);
            box.getStage().touchUp((int) point.x, (int) point.y, 0, 0);
            Gdx.input = real;
        });
        assertEquals("Tester", Settings.getPlayerName());
        assertEquals("Tester", call(() -> menu.playerPanel.nameLabel.getText().toString()));

        tap(menu.playerPanel.avatar);
        waitFor(() -> menu.playerPanel.isAvatarDialogOpen(), 5);
        // Tapping the button at index 2 saves avatar index 2 and closes the dialog.
        tap(menu.playerPanel.avatarDialog.avatarButtons.get(2));
        assertEquals(2, Settings.getAvatarIndex());
        waitFor(() -> !menu.playerPanel.isAvatarDialogOpen(), 5);
        assertSame(menu.avatarAtlas.findRegion("avatar", 2),
                call(() -> ((TextureRegionDrawable) menu.playerPanel.avatar.getDrawable()).getRegion()));

        tap(menu.playerPanel.getCloseButton());
        settle(() -> !menu.playerPanel.isVisible() && menu.backLayer.isVisible());
        // Closing the panel carries the new name and avatar onto the menu.
        assertEquals("Tester", call(() -> menu.nameLabel.getText().toString()));
        assertSame(menu.avatarAtlas.findRegion("avatar", 2),
                call(() -> ((TextureRegionDrawable) menu.avatarButton.getDrawable()).getRegion()));
    }

    @Test
    public void backOpensTheExitDialogWhichCancelsOrQuits() throws Exception {
        bareMenu();
        back();
        settle(() -> menu.exitGroup.isVisible());
        // The question is in English, the default language.
        assertEquals("DO YOU WANT TO EXIT?", call(() -> menu.exitDialog.getQuestionLabel().getText().toString()));
        tap(menu.exitDialog.getRedButton());
        settle(() -> !menu.exitGroup.isVisible());
        back();
        settle(() -> menu.exitGroup.isVisible());
        tap(menu.exitDialog.getGreenButton());
        // Confirming must end the game, with ended given 10 as its wait.
        assertTrue(ended(10));
    }
}
