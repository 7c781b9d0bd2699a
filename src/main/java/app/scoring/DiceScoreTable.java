/*
 * Precomputes the score of all 13 categories for every multiset of five dice and serves them by
 * direct array lookup. The constructor calls populate, which builds each face-count vector once
 * from a pattern of repeated faces and passes it to storeScores. storeScores first refreshes the
 * shared maxRun field from those counts and then asks scoreCategory for each category. It must go
 * in that order because the two straight checks read maxRun rather than the counts. After
 * construction, lookupScore only reads the table.
 */
package app.scoring;

import java.util.Arrays;

/**
 * Precomputed scores of every category for every possible face count
 * combination of five dice.
 */
public class DiceScoreTable {

  /**
   * Indexed as table[category][ones][twos][threes][fours][fives][sixes], where each count runs 0
   * to 5, hence the dimensions of 6. That makes 13 × 6^6 = 606,528 shorts. Only the 252 vectors
   * whose counts sum to five are filled, and every other cell stays 0.
   */
  public short[][][][][][][] table;
  /**
   * Longest run of consecutive faces present in the counts last passed to updateMaxRun. This is
   * shared state, so scoreCategory reports straights for whichever vector was processed last.
   */
  public int maxRun;

  public DiceScoreTable() {

    table = new short[13][6][6][6][6][6][6];

    populate();

  }

  /**
   * Ids 0 to 5 are the upper section (face id+1 times its count), and 6 to 12 are the lower
   * section; any other id scores 0. Example: category 6 with counts {0,3,1,0,0,1} has three twos,
   * so it returns 3·2 + 1·3 + 1·6 = 15. Sums top out at 30, so the short cannot overflow.
   */
  public final short scoreCategory(int categoryId, int[] faceCounts) {
    short score = 0;

    if (categoryId <= 5) {

      score = (short)((categoryId + 1) * faceCounts[categoryId]);

    } else if (categoryId == 6) {

      // Three of a kind
      if (hasCountAtLeast3(faceCounts)) {
        score = 0;
        for (int i = 0; i < faceCounts.length; i++) {
          score += faceCounts[i] * (i + 1);
        }
      }

    } else if (categoryId == 7) {

      // Four of a kind
      if (hasCountAtLeast4(faceCounts)) {
        score = 0;
        for (int i = 0; i < faceCounts.length; i++) {
          score += faceCounts[i] * (i + 1);
        }
      }

    } else if (categoryId == 8) {

      // Sum of dice
      score = 0;
      for (int i = 0; i < faceCounts.length; i++) {
        score += faceCounts[i] * (i + 1);
      }

    } else if (categoryId == 9) {

      // Full house
      if (hasFullHouseShape(faceCounts)) {
        score = 25;
      }

    } else if (categoryId == 10) {

      // Small straight
      if (hasSmallStraight()) {
        score = 30;
      }

    } else if (categoryId == 11) {

      // Large straight
      if (hasLongStraight()) {
        score = 40;
      }

    } else if (categoryId == 12) {

      // Yahtzee
      if (hasFive(faceCounts)) {
        score = 50;
      }

    }

    return score;
  }

  /**
   * categoryId must be 0 to 12 and each count 0 to 5, or indexing throws. A vector whose counts do
   * not sum to five returns 0.
   */
  public double lookupScore(int categoryId, int[] counts) {
    return table[categoryId][counts[0]][counts[1]][counts[2]][counts[3]][counts[4]][counts[5]];
  }

  /**
   * Resets maxRun first so that no earlier vector leaks through. Example: counts {1,1,1,1,0,1}
   * give runs of 4 and then 1, so maxRun is 4, which is enough for a small straight but not a
   * large one.
   */
  public void updateMaxRun(int[] counts) {

    maxRun = 0;

    int runCount = 0;

    for (int i = 0; i < counts.length; i++) {

      if (counts[i] >= 1) {

        runCount++;

        if (runCount > maxRun) {
          maxRun = runCount;
        }

      } else {
        runCount = 0;
      }
    }

  }

  /**
   * The seven loop groups cover every way five dice can split into repeated faces: 5, 4+1, 3+2,
   * 3+1+1, 2+2+1, 2+1+1+1 and 1+1+1+1+1. That gives 6+30+30+60+60+60+6 = 252 vectors. Index
   * orderings j<k<l keep equal-sized groups unordered, so no vector is built twice. The i==j skips
   * stop two groups from landing on one face.
   */
  public final void populate() {

    int[] counts;

    // YAHTZEE

    for (int i = 0; i < 6; i++) {
      counts = new int[6];
      counts[i] = 5;

      storeScores(counts);
    }

    // Four of a kind

    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 6; j++) {
        if (i == j) {
          continue;
        }

        counts = new int[6];
        counts[i] = 4;
        counts[j] = 1;

        storeScores(counts);
      }
    }

    // Full house

    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 6; j++) {
        if (i == j) {
          continue;
        }

        counts = new int[6];
        counts[i] = 3;
        counts[j] = 2;

        storeScores(counts);
      }
    }

    // Three of a kind

    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 6; j++) {
        for (int k = j + 1; k < 6; k++) {

          if (i == j || i == k) {
            continue;
          }

          counts = new int[6];
          counts[i] = 3;
          counts[j] = 1;
          counts[k] = 1;

          storeScores(counts);
        }
      }
    }


    // Two pair

    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 6; j++) {
        for (int k = j + 1; k < 6; k++) {

          if (i == j || i == k) {
            continue;
          }

          counts = new int[6];
          counts[i] = 1;
          counts[j] = 2;
          counts[k] = 2;

          storeScores(counts);
        }
      }
    }

    // One pair

    for (int i = 0; i < 6; i++) {
      for (int j = 0; j < 6; j++) {
        for (int k = j + 1; k < 6; k++) {
          for (int l = k + 1; l < 6; l++) {

            if (i == j || i == k || i == l) {
              continue;
            }

            counts = new int[6];
            counts[i] = 2;

            counts[j] = 1;
            counts[k] = 1;
            counts[l] = 1;

            storeScores(counts);
          }
        }
      }
    }

    // Five different values

    for (int i = 0; i < 6; i++) {

      counts = new int[6];
      // Starting from all ones and zeroing a single face gives the six five-distinct hands; e.g.
      // i=0 yields {0,1,1,1,1,1}, the straight 2–6.
      Arrays.fill(counts, 1);

      counts[i] = 0;

      storeScores(counts);

    }



  }

  public boolean hasCountAtLeast4(int[] faceCounts) {

    for (int i = 0; i < faceCounts.length; i++) {
      if (faceCounts[i] >= 4) {
        return true;
      }
    }
    return false;
  }

  /**
   * Requires one face with exactly three and another with exactly two, so five of a kind (a count
   * of 5) is not a full house.
   */
  public boolean hasFullHouseShape(int[] faceCounts) {
    boolean hasThree = false;
    boolean hasTwo = false;

    for (int i = 0; i < faceCounts.length; i++) {

      if (faceCounts[i] == 3) {
        hasThree = true;
      } else if (faceCounts[i] == 2) {
        hasTwo = true;
      }
    }

    return hasThree && hasTwo;
  }

  public boolean hasLongStraight() {
    return maxRun >= 5;
  }

  public boolean hasSmallStraight() {
    return maxRun >= 4;
  }

  public boolean hasCountAtLeast3(int[] faceCounts) {

    for (int i = 0; i < faceCounts.length; i++) {
      if (faceCounts[i] >= 3) {
        return true;
      }
    }
    return false;
  }

  public boolean hasFive(int[] faceCounts) {
    for (int i = 0; i < faceCounts.length; i++) {
      if (faceCounts[i] == 5) {
        return true;
      }
    }

    return false;
  }

  /**
   * updateMaxRun has to run before the category loop because categories 10 and 11 read maxRun.
   */
  public final void storeScores(int[] counts) {

    updateMaxRun(counts);

    for (int i = 0; i < 13; i++) {
      table[i][counts[0]][counts[1]][counts[2]][counts[3]][counts[4]][counts[5]] = scoreCategory(i, counts);
    }

  }

}
