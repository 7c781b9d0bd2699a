/*
 * Drives FriendController, a two-player PlayerController, with no screen. The first test plays all
 * 26 turns with alternating players; each turn rolls, holds die 0, rolls again and scores the best
 * category, and at the end every category on both cards is committed. The other tests check two
 * rules: a player whose turns are used up cannot roll, and selecting or scoring needs a roll and
 * refuses a committed category.
 */
package app.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.game.player.Player;
import app.game.scoring.Category;
import app.game.scoring.ScoreCategory;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

import java.lang.reflect.Proxy;

import org.junit.BeforeClass;
import org.junit.Test;

public class PlayerControllerTest {
    /** The model's loggers write through Gdx.app; an application that drops every call lets them run. */
    @BeforeClass
    public static void quietApplication() {
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(),
                new Class<?>[]{Application.class}, (proxy, method, args) -> null);
    }

    @Test
    public void twoPlayersPlayThirteenTurnsEachToTheEnd() {
        PlayerController game = new FriendController();
        for (int turn = 0; turn < 26; turn++) {
            int index = game.getCurrentIndex();
            // Turns alternate from player 0, e.g. turn 5 belongs to player 1.
            assertEquals(turn % 2, index);
            assertFalse(game.allFinished());
            game.rollCurrentUnheld();
            game.getCurrentPlayer().getDice().toggleHold(0);
            game.rollPlayer(index);
            // getBestCategory must name an open box each turn; with 13 turns and 13 boxes per
            // player, each box is used exactly once.
            assertTrue(game.selectSection(index, game.getBestCategory(index)));
            assertTrue(game.canScoreCurrent());
            assertTrue(game.scoreSelected(index));
            game.advanceTurn();
            game.startCurrentTurn();
        }
        assertTrue(game.allFinished());
        for (Player player : game.players)
            for (ScoreCategory category : player.getScorecard().getCategories()) assertTrue(category.isCommitted());
    }

    @Test
    public void aFinishedPlayerCannotRoll() {
        PlayerController game = new FriendController();
        // Calls Player.advanceTurn thirteen times directly, using up player 0's turns without the
        // controller changing players.
        for (int turn = 0; turn < 13; turn++) game.getPlayer(0).advanceTurn();
        assertFalse(game.canRoll(0));
        assertTrue(game.canRoll(1));
    }

    @Test
    public void scoringNeedsARollAndAnOpenSelection() {
        PlayerController game = new FriendController();
        assertFalse(game.canSelectCategory(0, Category.CHANCE));
        assertFalse(game.canScoreCurrent());
        game.rollCurrentUnheld();
        // One of the turn's three rolls is used.
        assertEquals(2, game.getCurrentPlayer().getRollsLeft());
        assertFalse(game.canScoreCurrent());
        assertTrue(game.selectCurrentType(Category.CHANCE));
        assertTrue(game.canScoreCurrent());
        assertTrue(game.scoreSelected(0));
        // The second attempt fails because CHANCE is now committed.
        assertFalse(game.scoreSelected(0));
        assertFalse(game.canSelectCategory(0, Category.CHANCE));
        // Box 12 is the CHANCE just scored, so it is refused by index, by category and by the
        // category object.
        assertFalse(game.canSelectSection(0, 12));
        assertFalse(game.selectCurrentType(Category.CHANCE));
        assertFalse(game.selectSection(0, game.getPlayer(0).getScorecard().getCategories()[12]));
    }
}
