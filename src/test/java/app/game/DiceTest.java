/*
 * Rolls a DiceHand 200 times with die 1 set to 6 and held, checking that the held die never
 * changes, every value stays within 1 to 6 and each face appears at least once.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.controller.DiceHand;

import org.junit.Test;

public class DiceTest {
    @Test
    public void rollingLeavesHeldDiceAloneAndStaysWithinOneToSix() {
        DiceHand hand = new DiceHand();
        hand.getDice()[1].setValue(6);
        hand.toggleHold(1);
        boolean[] seen = new boolean[7];
        for (int roll = 0; roll < 200; roll++) {
            hand.rollUnheld();
            assertEquals(6, hand.getDice()[1].getValue());
            for (Die die : hand.getDice()) {
                assertTrue(die.getValue() >= 1 && die.getValue() <= 6);
                seen[die.getValue()] = true;
            }
        }
        for (int face = 1; face <= 6; face++) assertTrue(seen[face]);
    }
}
