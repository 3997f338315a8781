import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * STAND-IN for the SMS billing dialog of the outside billing SDK, which is not
 * part of this game and is not had here. It shows the order (title, text,
 * price) and the keys to send or go back, and answers unpaid: sending buys
 * nothing and leaves like going back, through the confirmation's back key (-7).
 * Only a test's own call setting answerPaid makes it answer paid; then the one
 * SMS sent reaches ShopScreen.tick().
 */
public final class MessageBox extends Canvas {
	public static boolean answerPaid;
	private MIDlet midlet;
	private GameScreen canvas;
	private int width;
	private String title;
	private String[] text;
	private int price;
	private int color;
	private int background;

	public MessageBox(MIDlet midlet, GameScreen canvas, String company, String game, String channel, String store,
			int width, int height, boolean landscape) {
		this.midlet = midlet;
		this.canvas = canvas;
		this.width = width;
		this.setFullScreenMode(true);
	}

	public final void configure(boolean once, int item, String title, String text, int price, int color, int background,
			char kind, String code, String count, boolean silent, Object listener) {
		this.title = title;
		this.text = ResourceLoader.wrapText(text, GameConfig.font, this.width - 20);
		this.price = price;
		this.color = color;
		this.background = background;
	}

	protected final void paint(Graphics g) {
		DrawUtil.fillRect(g, 0, 0, this.getWidth(), this.getHeight(), this.background);
		DrawUtil.drawString(g, this.title, this.width / 2, 10, this.color, 17);
		for (int i = 0; i < this.text.length; ++i) {
			DrawUtil.drawString(g, this.text[i], 10, 20 + (i + 1) * GameConfig.lineHeight, 16777215, 20);
		}

		DrawUtil.drawString(g, "\u8d44\u8d39 " + this.price + " \u5143", 10, 30 + (this.text.length + 1) * GameConfig.lineHeight, this.color, 20);
		DrawUtil.drawString(g, "\u53d1\u9001", 5, this.getHeight() - 5, 16777215, 36);
		DrawUtil.drawString(g, "\u8fd4\u56de", this.getWidth() - 5, this.getHeight() - 5, 16777215, 40);
	}

	protected final void keyPressed(int keyCode) {
		if (keyCode == -6 && answerPaid) {
			this.canvas.shop.tick();
		} else if (keyCode == -6 || keyCode == -7) {
			this.canvas.shop.handleKey(-7);
		} else {
			return;
		}

		Display.getDisplay(this.midlet).setCurrent(this.canvas);
	}
}
