/*
 * Fixed 720 by 1280 design resolution, with halves computed once at class load.
 */
package screen;

public class ScreenSize {

    public static float designWidth = 720f;
    public static float designHeight = 1280f;
    public static float halfDesignWidth = designWidth / 2;
    public static float halfDesignHeight = designHeight / 2;
}
