/*
 * Scores Yahtzee categories directly from an array of Die objects, reading each value through
 * getValue. The three-of-a-kind and four-of-a-kind methods tally faces 1 to 6 and return
 * sumAllDice once any face reaches the threshold. The full house and straight methods copy the
 * first five dice, sort them and match fixed patterns. No state is shared between methods.
 */
package app.scoring;

import app.game.Die;
import app.yahtzee.score.lower.Yahtzee;

import java.util.Arrays;

public class ScoreCategories {
  public static int sumAllDice(Die[] dice) {
    int sum = 0;

    for (Die d : dice) {
      sum += d.getValue();
    }

    return sum;
  }

  /**
   * Values outside 1 to 6 are never tallied. Five of a kind also qualifies, since the test is at
   * least four.
   */
  public static int sumFourOfAKind(Die[] dice) {

    int[] faceCounts = {0, 0, 0, 0, 0, 0};

    for (int i = 1; i <= 6; i++) {

      for (int d = 0; d < dice.length; d++) {
        if (dice[d].getValue() == i) {
          faceCounts[i - 1]++;
        }
      }
    }

    boolean ofAKind = false;

    for (int i = 0; i < 6; i++) {

      if (faceCounts[i] >= 4) {
        ofAKind = true;
        break;
      }

    }


    return ofAKind ? sumAllDice(dice) : 0;
  }

  /**
   * Reads dice[0] through dice[4], so the array needs at least five entries. The inequality checks
   * reject five of a kind, e.g. 4,4,4,4,4 returns 0.
   */
  public static int scoreFullHouse(Die[] dice) {

    int[] faces = {
      dice[0].getValue(), dice[1].getValue(), dice[2].getValue(),
      dice[3].getValue(), dice[4].getValue()
    };

    Arrays.sort(faces);

    // aaabb

    if (faces[0] == faces[1] && faces[1] == faces[2]) {

      if (faces[3] == faces[4]) {
        if (faces[2] != faces[3]) {
          return 25;
        }
      }
    }

    // aabbb

    if (faces[0] == faces[1]) {
      if (faces[2] == faces[3] && faces[3] == faces[4]) {

        if (faces[1] != faces[2]) {
          return 25;
        }
      }
    }

    return 0;
  }

  /**
   * Only two sorted sequences qualify, because five distinct consecutive faces from 1 to 6 must
   * start at 1 or 2.
   */
  public static int scoreLargeStraight(Die[] dice) {

    int[] faces = {
      dice[0].getValue(), dice[1].getValue(), dice[2].getValue(),
      dice[3].getValue(), dice[4].getValue()
    };

    Arrays.sort(faces);

    // 12345

    if (faces[0] == 1 && faces[1] == 2 && faces[2] == 3 && faces[3] == 4 && faces[4] == 5) {
      return 40;
    }

    // 23456

    if (faces[0] == 2 && faces[1] == 3 && faces[2] == 4 && faces[3] == 5 && faces[4] == 6) {
      return 40;
    }


    return 0;
  }

  /**
   * Example: faceValue 3 with dice 3,3,5,1,3 adds 3 three times for 9.
   */
  public static int sumMatching(int faceValue, Die[] dice) {
    int sum = 0;

    for (Die d : dice) {
      if (d.getValue() == faceValue) {
        sum += faceValue;
      }
    }

    return sum;
  }

  /**
   * Each duplicate found is moved to the end, which pulls the distinct values forward. For
   * example, 1,2,2,3,4 becomes 1,2,3,4,2 and then matches 1234 in the first four slots.
   */
  public static int scoreSmallStraight(Die[] dice) {

    int[] faces = {
      dice[0].getValue(), dice[1].getValue(), dice[2].getValue(),
      dice[3].getValue(), dice[4].getValue()
    };

    Arrays.sort(faces);

    // Move duplicates to the end

    for (int i = 0; i < faces.length - 1; i++) {

      if (faces[i] == faces[i + 1]) {

        int temp = faces[i];

        for (int j = i; j < faces.length - 1; j++) {

          faces[j] = faces[j + 1];

        }

        faces[faces.length - 1] = temp;

      }

    }

    // Four in a row

    // 1234

    if (faces[0] == 1 && faces[1] == 2 && faces[2] == 3 && faces[3] == 4) {
      return 30;
    }

    // 2345

    if (faces[0] == 2 && faces[1] == 3 && faces[2] == 4 && faces[3] == 5) {
      return 30;
    }

    // 3456

    if (faces[0] == 3 && faces[1] == 4 && faces[2] == 5 && faces[3] == 6) {
      return 30;
    }


    // 1234
    if (faces[1] == 1 && faces[2] == 2 && faces[3] == 3 && faces[4] == 4) {
      return 30;
    }


    // 2345
    if (faces[1] == 2 && faces[2] == 3 && faces[3] == 4 && faces[4] == 5) {
      return 30;
    }

    // 3456
    if (faces[1] == 3 && faces[2] == 4 && faces[3] == 5 && faces[4] == 6) {
      return 30;
    }

    return 0;
  }

  public static int sumThreeOfAKind(Die[] dice) {

    int[] faceCounts = {0, 0, 0, 0, 0, 0};

    for (int i = 1; i <= 6; i++) {

      for (int d = 0; d < dice.length; d++) {
        if (dice[d].getValue() == i) {
          faceCounts[i - 1]++;
        }
      }
    }

    boolean ofAKind = false;

    for (int i = 0; i < 6; i++) {

      if (faceCounts[i] >= 3) {
        ofAKind = true;
        break;
      }

    }

    return ofAKind ? sumAllDice(dice) : 0;
  }

  public static int scoreYahtzee(Die[] dice) {
    return Yahtzee.allDiceEqual(dice) ? 50 : 0;
  }


}
