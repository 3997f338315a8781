import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/** The menu (screen 4): a new game, which plays the story intro first, or back to the game. */
public final class GameMenu {
	private static final String[] items = new String[]{"新游戏", "继续游戏"};
	private GameScreen owner;
	private int cursor;
	private int itemCount;
	private int fadeStep;

	public GameMenu(GameScreen owner) {
		this.owner = owner;
	}

	// item: the item the cursor starts on (past the last, the last); fresh: no game to go back to; fade: fades in from black
	public final void open(byte item, boolean fresh, boolean fade) {
		// A fresh menu has only the first item, so both the cursor clamp and the key wrap keep it
		// on new game.
		this.itemCount = fresh ? 1 : items.length;
		// The cursor is clamped to the last item: item 1 in a fresh menu lands on 0.
		this.cursor = Math.min(item, this.itemCount - 1);
		this.fadeStep = fade ? 0 : 10;
		this.owner.world.setState((byte) 4);
	}

	public final void paint(Graphics g) {
		this.owner.paintFrame(g);
		this.owner.drawFrame(g, GameConfig.screenWidth / 2 - 60, 120, 120, 80);
		for (int i = 0; i < this.itemCount; ++i) {
			DrawUtil.drawStyledString(g, items[i], GameConfig.screenWidth / 2, 140 + i * 24, 1, 1,
					i == this.cursor ? 16711680 : 16777215, 0, 17);
		}

		if (this.fadeStep < 10) {
			// Each paint darkens one step less: step 0 gives alpha 250, step 9 gives 25, and from
			// step 10 nothing is drawn.
			DrawUtil.fillTranslucentRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, (10 - this.fadeStep) * 25 << 24);
			++this.fadeStep;
		}
	}

	public final void handleKey(int keyCode) {
		switch (keyCode) {
			case -1 :
			case Canvas.KEY_NUM2 :
				// Adding itemCount - 1 keeps the sum non-negative, so up from 0 wraps to the last
				// item.
				this.cursor = (this.cursor + this.itemCount - 1) % this.itemCount;
				break;
			case -2 :
			case Canvas.KEY_NUM8 :
				this.cursor = (this.cursor + 1) % this.itemCount;
				break;
			case -5 :
			case -6 :
			case Canvas.KEY_NUM5 :
				if (this.cursor == 0) {
					this.owner.newGame();
				} else {
					this.owner.loadState((byte) 31);
				}
		}
	}
}
