/*
 * Chooses holds and a scoring section for a computer player by exhaustive expectation. playTurn
 * rolls, and before each further roll lockHeldDice asks bestHold to try all 32 hold patterns. For
 * each pattern, expectedValue averages the weighted score over every outcome of the unheld dice,
 * using one of the expected…Dice enumerators together with scorer.lookupScore and applyWeight.
 * When rolling stops, chooseSection picks an evaluation index, and playTurn maps it onto the
 * scorecard's category order before storing it in selected. Each roll's faces and holds are
 * written into the inherited history arrays at row 2 - rollsLeft.
 */
package app.game.player;

import app.controller.DiceHand;
import app.game.Die;
import java.util.ArrayList;
import app.scoring.DiceScoreTable;

public class ExpectedValueBot extends AbstractBot {

  /**
   * lookupScore takes a section index in the evaluation order and a six-slot face-count array.
   */
  public DiceScoreTable scorer         = new DiceScoreTable();
  /**
   * Holds one multiplier per evaluation index from 0 to 12, read by applyWeight; a score in index
   * 0 counts for 0.3 of its points, and one in index 5 for 1.5. The length must stay 13 because
   * every enumerator loops i from 0 to 12.
   */
  public double[]       sectionWeights = {
      0.3, 0.5, 1.0, 1.0, 1.25, 1.5,
      1.0, 1.0,
      .5, 1.0, 1.0, 1.0, 1.0
  };

  public ExpectedValueBot() {
    this("BOT");
  }

  public ExpectedValueBot(String name) {
    super(name);
  }

  /**
   * Sums the weighted score of every open section, plus section 12 even when it is closed, over
   * all 36 outcomes of the dice at free.get(0) and free.get(1). The += converts each running total
   * back to int, so the fractions that weights add are dropped at each step.
   */
  public final int expectedTwoDice(ArrayList<Integer> free, int[] values) {
    int score = 0;
    for (int a = 1; a <= 6; a++) {
      for (int b = 1; b <= 6; b++) {
        for (int i = 0; i < 13; i++) {
          if (scorecard.isOpen(i)) {
            int[] newValues = values.clone();
            newValues[free.get(0)] = a;
            newValues[free.get(1)] = b;
            int[] faceCounts = countFaces(newValues);
            score += applyWeight(scorer.lookupScore(i, faceCounts), i);
          } else if (i == 12) {
            int[] newValues = values.clone();
            newValues[free.get(0)] = a;
            newValues[free.get(1)] = b;
            int[] faceCounts = countFaces(newValues);
            score += applyWeight(scorer.lookupScore(i, faceCounts), i);
          }
        }
      }
    }
    return score;
  }

  /**
   * Scores the hand as it stands; this is the case where all five dice are held, so expectedValue
   * multiplies the result by 1.
   */
  public final int expectedNoDice(int[] values) {
    int[] faceCounts = countFaces(values.clone());
    int score = 0;
    for (int i = 0; i < 13; i++) {
      if (scorecard.isOpen(i)) {
        score += applyWeight(scorer.lookupScore(i, faceCounts), i);
      } else if (i == 12) {
        score += applyWeight(scorer.lookupScore(i, faceCounts), i);
      }
    }
    return score;
  }

  /**
   * Counts dice per face, with slot 0 for ones through slot 5 for sixes; {2,2,5,6,6} gives
   * {0,2,0,0,1,2}. A value outside 1 to 6 throws ArrayIndexOutOfBoundsException.
   */
  public final int[] countFaces(int[] dice) {
    int[] counters = new int[6];
    for (int i : dice) {
      counters[i - 1]++;
    }
    return counters;
  }

  /**
   * Tries holding nothing first and holding all five last, and the strict comparison keeps the
   * earliest of several equal patterns. values needs five entries. The method returns null only if
   * no pattern scores above -1.
   */
  public boolean[] bestHold(int[] values) {
    double best = -1;
    boolean[] bestHold = null;

    for (int a = 0; a < 2; a++) {
      for (int b = 0; b < 2; b++) {
        for (int c = 0; c < 2; c++) {
          for (int d = 0; d < 2; d++) {
            for (int e = 0; e < 2; e++) {
              boolean[] holds = new boolean[] {
                  a == 1, b == 1, c == 1, d == 1, e == 1
              };
              double exp = expectedValue(holds, values);
              if (exp > best) {
                best = exp;
                bestHold = holds;
              }
            }
          }
        }
      }
    }
    return bestHold;
  }

  /**
   * Collects the unheld positions and sums their outcomes with the matching enumerator, then
   * multiplies by 1/6^k for k free dice to turn the sum into an average; for example, three free
   * dice give 216 outcomes and a factor of 1/216.
   */
  public final double expectedValue(boolean[] holds, int[] values) {
    ArrayList<Integer> free = new ArrayList<>();
    int score = 0;
    for (int i = 0; i < holds.length; i++) {
      if (!holds[i]) {
        free.add(i);
      }
    }
    int freeCount = free.size();
    double probability = 1 / Math.pow(6, freeCount);
    if (freeCount == 0) {
      score = expectedNoDice(values);
    } else if (freeCount == 1) {
      score = expectedOneDice(free, values);
    } else if (freeCount == 2) {
      score = expectedTwoDice(free, values);
    } else if (freeCount == 3) {
      score = expectedThreeDice(free, values);
    } else if (freeCount == 4) {
      score = expectedFourDice(free, values);
    } else if (freeCount == 5) {
      score = expectedFiveDice(free, values);
    }
    return score * probability;
  }


  /**
   * Among open candidates whose dice test passes, keeps the one with the strictly highest
   * dice.scoreCategory: faces three to six (indices 2 to 5), then 7, 6, 9, 10, 11 and 12. Because
   * 7 is checked before 6, a tie between them goes to 7.
   */
  public final int chooseSection() {
    int best = -1;
    int bestScore = -1;
    for (int i = 3; i <= 6; i++) {
      if (dice.hasValue(i)) {
        if (scorecard.isOpen(i - 1) && dice.scoreCategory(i - 1) > bestScore) {
          bestScore = dice.scoreCategory(i - 1);
          best = i - 1;
        }
      }
    }
    if (dice.hasFourOfAKind()) {
      if (scorecard.isOpen(7) && dice.scoreCategory(7) > bestScore) {
        best = 7;
        bestScore = dice.scoreCategory(7);
      }
    }
    if (dice.hasThreeOfAKind()) {
      if (scorecard.isOpen(6) && dice.scoreCategory(6) > bestScore) {
        best = 6;
        bestScore = dice.scoreCategory(6);
      }
    }
    if (dice.hasFullHouse()) {
      if (scorecard.isOpen(9) && dice.scoreCategory(9) > bestScore) {
        best = 9;
        bestScore = dice.scoreCategory(9);
      }
    }
    if (dice.hasSmallStraight()) {
      if (scorecard.isOpen(10) && dice.scoreCategory(10) > bestScore) {
        best = 10;
        bestScore = dice.scoreCategory(10);
      }
    }
    if (dice.hasLargeStraight()) {
      if (scorecard.isOpen(11) && dice.scoreCategory(11) > bestScore) {
        best = 11;
        bestScore = dice.scoreCategory(11);
      }
    }
    if (dice.hasYahtzee()) {
      if (scorecard.isOpen(12) && dice.scoreCategory(12) > bestScore) {
        best = 12;
        bestScore = dice.scoreCategory(12);
      }
    }
    // Faces one and two are tried only when nothing else qualified, and their scores are ignored;
    // index 1 overrides index 0 when both apply.
    if (best == -1) {
      for (int i = 1; i <= 2; i++) {
        if (dice.hasValue(i)) {
          if (scorecard.isOpen(i - 1)) {
            best = i - 1;
          }
        }
      }
      // If index 8 is closed, the first open index is returned whatever it scores; otherwise 8 is
      // taken when its score exceeds -1.
      if (best == -1) {
        if (!scorecard.isOpen(8)) {
          for (int i = 0; i < 13; i++) {
            if (scorecard.isOpen(i)) {
              return i;
            }
          }
        } else {
          if (dice.scoreCategory(8) > bestScore) {
            best = 8;
            bestScore = dice.scoreCategory(8);
          }
        }
      }
    }
    return best;
  }

  public final double applyWeight(double score, int section) {
    return score * sectionWeights[section];
  }

  /**
   * Applies bestHold to the live dice and stores each held flag in held row 2 - rollsLeft, so the
   * decision made with two rolls left goes to row 0. It returns true when all five dice are held,
   * which ends rolling in playTurn.
   */
  public boolean lockHeldDice() {
    Die[] hand = getHand();
    int[] values = new int[hand.length];
    for (int i = 0; i < hand.length; i++) {
      values[i] = hand[i].getValue();
    }

    boolean[] targets = bestHold(values);
    String out = "LOCK: ";
    boolean allHeld = true;

    for (int i = 0; i < hand.length; i++) {
      if (targets[i]) {
        if (!hand[i].isHeld()) {
          hand[i].setHeld(true);
        }
      } else {
        if (hand[i].isHeld()) {
          hand[i].setHeld(false);
        }
        allHeld = false;
      }
      out += "[" + hand[i].isHeld() + "]";
      held[3 - (rollsLeft + 1)][i] = hand[i].isHeld();
    }
    return allHeld;
  }

  /**
   * Uses row 2 - rollsLeft: after the first roll rollsLeft is 2 and the row is 0, and after the
   * third roll it is row 2.
   */
  public final void recordDice() {
    for (int i = 0; i < DiceHand.TOTAL_DICE; i++) {
      diceHistory[3 - (rollsLeft + 1)][i] = dice.getDice()[i].getValue();
    }
  }

  /**
   * Clearing must come before the inherited startTurn, because that call runs playTurn, which
   * fills this turn's rows.
   */
  @Override
  public void startTurn() {
    for (int i = 0; i < 3; i++) {
      for (int j = 0; j < DiceHand.TOTAL_DICE; j++) {
        held[i][j] = false;
        diceHistory[i][j] = 0;
      }
    }
    super.startTurn();
  }

  @Override
  public void playTurn() {

    roll();
    recordDice();
    while (rollsLeft > 0) {
      if (lockHeldDice()) {
        break;
      }
      roll();
      recordDice();
    }
    int pick = chooseSection();
    // map the evaluation index onto the scorecard's category order
    if (pick == 8) {
      pick = 12;
    } else if (pick >= 9 && pick <= 12) {
      pick--;
    }
    selected = scorecard.getCategories()[pick];

  }

  /**
   * Covers five free dice with 7776 outcomes, each scored over up to 13 sections, making a full
   * reroll the costliest pattern bestHold tries.
   */
  public final int expectedFiveDice(ArrayList<Integer> free, int[] values) {
    int score = 0;
    for (int a = 1; a <= 6; a++) {
      for (int b = 1; b <= 6; b++) {
        for (int c = 1; c <= 6; c++) {
          for (int d = 1; d <= 6; d++) {
            for (int e = 1; e <= 6; e++) {
              for (int i = 0; i < 13; i++) {
                if (scorecard.isOpen(i)) {
                  int[] newValues = values.clone();
                  newValues[free.get(0)] = a;
                  newValues[free.get(1)] = b;
                  newValues[free.get(2)] = c;
                  newValues[free.get(3)] = d;
                  newValues[free.get(4)] = e;
                  int[] faceCounts = countFaces(newValues);
                  score += applyWeight(scorer.lookupScore(i, faceCounts), i);
                } else {
                  if (i == 12) {
                    int[] newValues = values.clone();
                    newValues[free.get(0)] = a;
                    newValues[free.get(1)] = b;
                    newValues[free.get(2)] = c;
                    newValues[free.get(3)] = d;
                    newValues[free.get(4)] = e;
                    int[] faceCounts = countFaces(newValues);
                    score += applyWeight(scorer.lookupScore(i, faceCounts), i);
                  }
                }
              }
            }
          }
        }
      }
    }
    return score;
  }

  /**
   * Covers four free dice with 1296 outcomes, summed like expectedTwoDice.
   */
  public final int expectedFourDice(ArrayList<Integer> free, int[] values) {
    int score = 0;
    for (int a = 1; a <= 6; a++) {
      for (int b = 1; b <= 6; b++) {
        for (int c = 1; c <= 6; c++) {
          for (int d = 1; d <= 6; d++) {
            for (int i = 0; i < 13; i++) {
              if (scorecard.isOpen(i)) {
                int[] newValues = values.clone();
                newValues[free.get(0)] = a;
                newValues[free.get(1)] = b;
                newValues[free.get(2)] = c;
                newValues[free.get(3)] = d;
                int[] faceCounts = countFaces(newValues);
                score += applyWeight(scorer.lookupScore(i, faceCounts), i);
              } else {
                if (i == 12) {
                  int[] newValues = values.clone();
                  newValues[free.get(0)] = a;
                  newValues[free.get(1)] = b;
                  newValues[free.get(2)] = c;
                  newValues[free.get(3)] = d;
                  int[] faceCounts = countFaces(newValues);
                  score += applyWeight(scorer.lookupScore(i, faceCounts), i);
                }
              }
            }
          }
        }
      }
    }
    return score;
  }

  /**
   * Covers one free die with six outcomes, which expectedValue divides by 6.
   */
  public final int expectedOneDice(ArrayList<Integer> free, int[] values) {
    int score = 0;
    for (int a = 1; a <= 6; a++) {
      for (int i = 0; i < 13; i++) {
        if (scorecard.isOpen(i)) {
          int[] newValues = values.clone();
          newValues[free.get(0)] = a;
          int[] faceCounts = countFaces(newValues);
          score += applyWeight(scorer.lookupScore(i, faceCounts), i);
        } else {
          if (i == 12) {
            int[] newValues = values.clone();
            newValues[free.get(0)] = a;
            int[] faceCounts = countFaces(newValues);
            score += applyWeight(scorer.lookupScore(i, faceCounts), i);
          }
        }
      }
    }
    return score;
  }

  /**
   * Covers three free dice with 216 outcomes.
   */
  public final int expectedThreeDice(ArrayList<Integer> free, int[] values) {
    int score = 0;
    for (int a = 1; a <= 6; a++) {
      for (int b = 1; b <= 6; b++) {
        for (int c = 1; c <= 6; c++) {
          for (int i = 0; i < 13; i++) {
            if (scorecard.isOpen(i)) {
              int[] newValues = values.clone();
              newValues[free.get(0)] = a;
              newValues[free.get(1)] = b;
              newValues[free.get(2)] = c;
              int[] faceCounts = countFaces(newValues);
              score += applyWeight(scorer.lookupScore(i, faceCounts), i);
            } else {
              if (i == 12) {
                int[] newValues = values.clone();
                newValues[free.get(0)] = a;
                newValues[free.get(1)] = b;
                newValues[free.get(2)] = c;
                int[] faceCounts = countFaces(newValues);
                score += applyWeight(scorer.lookupScore(i, faceCounts), i);
              }
            }
          }
        }
      }
    }
    return score;
  }

}
