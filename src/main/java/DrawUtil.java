import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DrawUtil {
	public static void fillRect(Graphics g, int x, int y, int width, int height, int color) {
		g.setColor(color);
		g.fillRect(x, y, width, height);
	}

	// fills with an ARGB colour, its alpha honoured
	public static void fillTranslucentRect(Graphics g, int x, int y, int width, int height, int argb) {
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; ++i) {
			pixels[i] = argb;
		}

		g.drawRGB(pixels, 0, width, x, y, width, height, true);
	}

	public static void drawString(Graphics g, String text, int x, int y, int color, int anchor) {
		g.setFont(GameConfig.font);
		g.setColor(color);
		g.drawString(text, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	// text over a copy of itself in the second colour, offset by dx, dy
	public static void drawStyledString(Graphics g, String text, int x, int y, int dx, int dy, int color, int shadowColor, int anchor) {
		drawString(g, text, x + dx, y + dy, shadowColor, anchor);
		drawString(g, text, x, y, color, anchor);
	}

	public static void drawImage(Graphics g, Image image, int x, int y) {
		g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
	}

	// the source rectangle sx, sy, width, height of the image, drawn at x, y
	public static void drawImageRegion(Graphics g, Image image, int x, int y, int sx, int sy, int width, int height) {
		drawRegionTransformed(g, image, x, y, sx, sy, width, height, (byte) 0);
	}

	// the same with a transform of javax.microedition.lcdui.game.Sprite
	public static void drawRegionTransformed(Graphics g, Image image, int x, int y, int sx, int sy, int width, int height, byte transform) {
		g.drawRegion(image, sx, sy, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
