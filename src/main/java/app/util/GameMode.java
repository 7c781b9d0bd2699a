/*
 * Four play modes a game can run in, one per constant.
 */
package app.util;

public enum GameMode {
    SINGLE, FRIEND, BOT, ONLINE
}
