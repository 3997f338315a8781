import javax.microedition.lcdui.Font;

/** The screen and text settings every screen draws with. */
public final class GameConfig {
	public static final int screenWidth = 240;
	public static final int screenHeight = 320;
	public static Font font = Font.getDefaultFont();
	public static int lineHeight = font.getHeight();
}
