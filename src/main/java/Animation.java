/*
 * Paints a text inside a clipped box and advances its own counters on every paint call, so
 * painting also drives the timing. After each step, paint checks isDone: a looping animation
 * resets, and a non-looping scroll switches itself off.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A text in a box x, y, width, height. Mode 4 types it a character each paint
 * (a dialogue line; scrollY keeps the last line in the box); mode 5 scrolls it
 * across the box from the right (the bottom bar; scrollX is how far).
 */
public final class Animation {
	public int animFrame;
	public int scrollX;
	public int scrollY;
	private int mode;
	private String text;
	private String[] lines;
	private int x;
	private int y;
	private int width;
	private int height;
	private boolean loop;
	private boolean active = true;

	public Animation(byte mode, String text, int x, int y, int width, int height, boolean loop) {
		this.mode = mode;
		this.text = text;
		// The text is wrapped once, to the box width, and is not wrapped again later.
		this.lines = ResourceLoader.wrapText(text, GameConfig.font, width);
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.loop = loop;
	}

	public final void reset() {
		this.animFrame = 0;
		this.scrollX = 0;
		this.scrollY = 0;
	}

	public final void setMode(int mode) {
		this.mode = mode;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final boolean isDone() {
		if (this.mode == 5) {
			// The text is drawn at x + width - scrollX, so it is done once its right edge has left
			// the box. For example, with width 200 and a 100-pixel text, it ends at scrollX 303,
			// after 101 paints.
			return this.scrollX > this.width + GameConfig.font.stringWidth(this.text);
		}

		return this.animFrame >= this.text.length();
	}

	public final void paint(Graphics g) {
		if (!this.active) {
			return;
		}

		g.setClip(this.x, this.y, this.width, this.height);
		if (this.mode == 5) {
			DrawUtil.fillRect(g, this.x, this.y, this.width, this.height, 0);
			DrawUtil.drawString(g, this.text, this.x + this.width - this.scrollX, this.y + this.scrollY, 16776960, 20);
			this.scrollX += 3;
		} else {
			int shown = this.animFrame;
			int row = 0;
			// Walks down the rows, subtracting each row's length, so row is the line being typed
			// and shown is how many of its characters are visible.
			while (row < this.lines.length && shown > this.lines[row].length()) {
				shown -= this.lines[row++].length();
			}

			// With lineHeight 16, height 40 and row 2, this is 3*16-40 = 8, which lifts the text
			// so the third line ends at the box bottom.
			this.scrollY = Math.max(0, (row + 1) * GameConfig.lineHeight - this.height);
			for (int line = 0; line <= row && line < this.lines.length; ++line) {
				DrawUtil.drawString(g, line < row ? this.lines[line] : this.lines[line].substring(0, shown),
						this.x, this.y + line * GameConfig.lineHeight - this.scrollY, 4204568, 20);
			}

			if (this.animFrame < this.text.length()) {
				++this.animFrame;
			}
		}

		// Resets the clip to the whole screen so later drawing is not cut to this box.
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		if (this.isDone()) {
			if (this.loop) {
				this.reset();
			} else if (this.mode == 5) {
				this.active = false;
			}
		}
	}

	public final void dispose() {
		this.active = false;
		this.text = null;
		this.lines = null;
	}
}
