package app.names;

import com.badlogic.gdx.math.MathUtils;

/**
 * Random names for the opponents: a first name for the bot, a tagged handle for the online
 * opponent.
 */
public class NameGenerator {

    public static final NameGenerator INSTANCE = new NameGenerator();

    private static final String[] NAMES = {"Anna", "Ben", "Chloe", "David", "Emma", "Felix", "Hana", "Leo", "Mai", "Minh", "Nam", "Olga", "Sam", "Tom"};
    private static final String[] TAGS = {"ACE", "DICE", "LUCK", "ROLL", "STAR", "WOLF", "FOX", "SIX"};

    public String randomPlayerName() {
        return NAMES[MathUtils.random(NAMES.length - 1)];
    }

    public String randomClanTag() {
        return TAGS[MathUtils.random(TAGS.length - 1)] + MathUtils.random(10, 99);
    }
}
