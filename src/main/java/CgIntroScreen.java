/*
 * Plays an intro cutscene in seven stages. Three animated CG clips alternate with three
 * typewriter-style text cards, and a final stage shows eye strips that slide in, change frame and
 * end on a white screen. update() counts each stage's duration and, at every change, calls
 * release() and then setupStage() for the next stage. paint() draws the stage and also steps the
 * sprite, the typed text and the fade level, so both must run every frame. update() sets fadingIn,
 * fadingOut and fadeLevel, and paint() consumes them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CgIntroScreen {
	private Image eyesImage;
	/**
	 * Stages 0, 2 and 4 show a clip, 1, 3 and 5 a text card, and 6 the eye sequence.
	 */
	private int stage;
	/**
	 * Used only in stage 6, with values 0..4; each value picks one eye strip or, at 4, the white
	 * screen.
	 */
	private int subStage;
	/**
	 * Counts update() calls within the current stage or sub-stage and is reset to 0 at every
	 * transition.
	 */
	private int timer;
	/**
	 * eyeX and eyeY are read only in stage 6, which is always entered at (-40, 100).
	 */
	private int eyeX;
	private int eyeY;
	private boolean fadingOut;
	private boolean fadingIn = true;
	/**
	 * Fade step: fading in counts up from 0 towards 10, and fading out counts down from 10.
	 */
	private int fadeLevel = 0;
	private AnuFile anuResource = null;
	private CgSprite cgSprite;
	private String textA = "一位名流千古的绝代佳人";
	private String textB = "一段让人怅然泪下的爱情故事";
	private String textC = "让我们一起来揭开真相";
	private StringBuffer textBuffer;
	private int textLength;
	/**
	 * Number of characters of the current card's string typed so far; textLength is that string's
	 * full length.
	 */
	private int charIndex;
	private boolean finished;

	public CgIntroScreen() {
		this.stage = 0;
		this.timer = 0;
		this.subStage = 0;
		this.eyeX = 0;
		this.eyeY = 160;
		// Runs with stage 0, so the first clip is loaded here.
		this.setupStage();
		this.textBuffer = new StringBuffer();
	}

	/**
	 * Loads what the current stage needs and restarts typing; callers first increment stage and
	 * call release(). A failed .anu load only prints a message, and the sprite is then built with
	 * a null resource.
	 */
	private void setupStage() {
		switch (this.stage) {
			case 0 :
				try {
					this.anuResource = AnuFile.load("/cgimg/CG1.anu", false,
							Platform.instance());
				} catch (Exception e) {
					System.out.println("load anu error!");
				}

				this.cgSprite = new CgSprite(this.anuResource, 120, 160);
				this.cgSprite.setAnimation(0);
				this.cgSprite.setFrame(0);
				break;
			case 1 :
				this.textLength = this.textA.length();
				break;
			case 2 :
				try {
					this.anuResource = AnuFile.load("/cgimg/CG2.anu", false,
							Platform.instance());
				} catch (Exception e) {
					System.out.println("load anu error!");
				}

				this.cgSprite = new CgSprite(this.anuResource, 120, 160);
				this.cgSprite.setAnimation(0);
				this.cgSprite.setFrame(0);
				break;
			case 3 :
				this.textLength = this.textB.length();
				break;
			case 4 :
				try {
					this.anuResource = AnuFile.load("/cgimg/CG3.anu", false,
							Platform.instance());
				} catch (Exception e) {
					System.out.println("load anu error!");
				}

				// The third clip's sprite gets (-120, -160) rather than (120, 160).
				this.cgSprite = new CgSprite(this.anuResource, -120, -160);
				this.cgSprite.setAnimation(0);
				this.cgSprite.setFrame(0);
				break;
			case 5 :
				this.textLength = this.textC.length();
				break;
			case 6 :
				this.eyesImage = ResourceLoader.loadImage("cgimg/cgeyes");
		}

		// Each stage starts with an empty buffer, so its card types from the first character.
		this.textBuffer = new StringBuffer();
		this.charIndex = 0;
	}

	public final void release() {
		this.eyesImage = null;
		this.anuResource = null;
		this.cgSprite = null;
	}

	/**
	 * Covers the screen with color at an alpha taken from level; flag is not read. Level 3 gives
	 * (10 - 3) * 25 = 175, level 10 gives 0 and level 0 gives 250. The clamps catch levels outside
	 * 0..10, such as -2.
	 */
	private static void drawFade(Graphics g, int color, int level, boolean flag) {
		// 级别 0..10 对应透明度 255..0
		level = (10 - level) * 25;
		if (level < 0) {
			level = 0;
		}

		if (level > 255) {
			level = 255;
		}

		// The alpha goes into the top byte of the ARGB value.
		DrawUtil.fillTranslucentRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, color | level << 24);
	}

	/**
	 * Clears to black, draws the stage and then overlays the fade. The sprite frame, the typing
	 * and fadeLevel advance here, so their pace follows paint calls, not update().
	 */
	public final void paint(Graphics g) {
		DrawUtil.fillRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0);
		switch (this.stage) {
			case 0 :
				this.cgSprite.paint(g);
				this.cgSprite.advance();
				break;
			case 1 :
				// Typewriter effect: one character is added per paint until the whole string
				// shows.
				if (this.charIndex < this.textLength) {
					this.textBuffer.append(this.textA.charAt(this.charIndex));
					++this.charIndex;
				}

				// Wraps the text at 200 pixels and centres the block. For example, 2 lines with
				// height 16 on a 320-high screen start at 160 - 16 = 144 and 160.
				String[] lines = ResourceLoader.wrapText(
						String.valueOf(this.textBuffer), GameConfig.font, 200);

				for (int row = 0; row < lines.length; ++row) {
					DrawUtil.drawString(g, lines[row],
							GameConfig.screenWidth / 2,
							GameConfig.screenHeight / 2
									- lines.length
									* GameConfig.lineHeight / 2 + row
									* GameConfig.lineHeight, 16777215, 17);
				}

				break;
			case 2 :
				this.cgSprite.paint(g);
				this.cgSprite.advance();
				break;
			case 3 :
				if (this.charIndex < this.textLength) {
					this.textBuffer.append(this.textB.charAt(this.charIndex));
					++this.charIndex;
				}

				lines = ResourceLoader.wrapText(String.valueOf(this.textBuffer),
						GameConfig.font, 200);

				for (int row = 0; row < lines.length; ++row) {
					DrawUtil.drawString(g, lines[row],
							GameConfig.screenWidth / 2,
							GameConfig.screenHeight / 2
									- lines.length
									* GameConfig.lineHeight / 2 + row
									* GameConfig.lineHeight, 16777215, 17);
				}

				break;
			case 4 :
				this.cgSprite.paint(g);
				this.cgSprite.advance();
				break;
			case 5 :
				if (this.charIndex < this.textLength) {
					this.textBuffer.append(this.textC.charAt(this.charIndex));
					++this.charIndex;
				}

				lines = ResourceLoader.wrapText(String.valueOf(this.textBuffer),
						GameConfig.font, 200);

				for (int row = 0; row < lines.length; ++row) {
					DrawUtil.drawString(g, lines[row],
							GameConfig.screenWidth / 2,
							GameConfig.screenHeight / 2
									- lines.length
									* GameConfig.lineHeight / 2 + row
									* GameConfig.lineHeight, 16777215, 17);
				}

				break;
			case 6 :
				switch (this.subStage) {
					case 0 :
						// The eye image holds four strips stacked vertically, and subStage picks
						// the source rectangle; strip 1 is taller and drawn 5 pixels higher.
						DrawUtil.drawImageRegion(g, this.eyesImage, this.eyeX, this.eyeY,
								0, 1, 240, 79);
						break;
					case 1 :
						DrawUtil.drawImageRegion(g, this.eyesImage, this.eyeX,
								this.eyeY - 5, 0, 80, 240, 82);
						break;
					case 2 :
						DrawUtil.drawImageRegion(g, this.eyesImage, this.eyeX, this.eyeY,
								0, 165, 240, 80);
						break;
					case 3 :
						DrawUtil.drawImageRegion(g, this.eyesImage, this.eyeX, this.eyeY,
								0, 245, 240, 78);
						break;
					case 4 :
						DrawUtil.fillRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 16777215);
				}
		}

		// Fade-in runs over ten paints, and levels 0..9 give alpha 250 down to 25.
		if (this.fadingIn && this.fadeLevel < 10) {
			drawFade(g, 0, this.fadeLevel, true);
			++this.fadeLevel;
		}

		// Fade-out stops before level 0, so the darkest overlay drawn is level 1, with alpha 225.
		if (this.fadingOut && this.fadeLevel > 0) {
			// Stage 6 fades to white in steps of 3. From 10 it draws levels 10, 7, 4 and 1, then
			// reaches -2 and stops.
			if (this.stage == 6) {
				drawFade(g, 16777215, this.fadeLevel, true);
				this.fadeLevel -= 3;
			} else {
				drawFade(g, 0, this.fadeLevel, true);
				--this.fadeLevel;
			}
		}

	}

	public final void update() {
		switch (this.stage) {
			case 0 :
				// Clip one lasts 35 updates: 34 increments, then the transition on the next call.
				if (this.timer < 34) {
					++this.timer;
				} else {
					this.fadingIn = true;
					this.fadeLevel = 0;
					++this.stage;
					this.release();
					this.setupStage();
					this.timer = 0;
				}
				break;
			case 1 :
				if (this.timer < 34) {
					++this.timer;
					// The fade-out starts 10 ticks before the card ends and runs down from level
					// 10.
					if (this.timer == 25) {
						this.fadingOut = true;
						this.fadingIn = false;
						this.fadeLevel = 10;
					}
				} else {
					++this.stage;
					this.fadingOut = false;
					this.fadingIn = true;
					this.fadeLevel = 0;
					this.release();
					this.setupStage();
					this.timer = 0;
				}
				break;
			case 2 :
				if (this.timer < 24) {
					++this.timer;
				} else {
					this.fadingIn = true;
					this.fadeLevel = 0;
					++this.stage;
					this.release();
					this.setupStage();
					this.timer = 0;
					this.eyeX = 0;
					this.eyeY = 20;
				}
				break;
			case 3 :
				if (this.timer < 24) {
					++this.timer;
					if (this.timer == 15) {
						this.fadingOut = true;
						this.fadingIn = false;
						this.fadeLevel = 10;
					}
				} else {
					this.fadingOut = false;
					this.fadingIn = true;
					this.fadeLevel = 0;
					++this.stage;
					this.release();
					this.setupStage();
					this.timer = 0;
					this.eyeX = 0;
					this.eyeY = 20;
				}
				break;
			case 4 :
				if (this.timer < 47) {
					++this.timer;
				} else {
					++this.stage;
					this.timer = 0;
					this.subStage = 0;
					this.fadingIn = true;
					this.fadeLevel = 0;
					// Stage 6 starts with the eyes 40 pixels left of the screen edge.
					this.eyeX = -40;
					this.eyeY = 100;
					this.release();
					this.setupStage();
				}
				break;
			case 5 :
				if (this.timer < 35) {
					++this.timer;
					if (this.timer == 26) {
						this.fadingOut = true;
						this.fadingIn = false;
						this.fadeLevel = 10;
					}
				} else {
					++this.stage;
					this.timer = 0;
					this.subStage = 0;
					this.fadingOut = false;
					this.fadingIn = true;
					this.fadeLevel = 0;
					this.eyeX = -40;
					this.eyeY = 100;
					this.release();
					this.setupStage();
				}
				break;
			case 6 :
				if (this.anuResource != null) {
					this.anuResource = null;
					this.cgSprite = null;
				}

				switch (this.subStage) {
					case 0 :
						// The eyes slide right 2 pixels per update for 20 updates, from x = -40 to
						// 0.
						if (this.timer < 20) {
							this.eyeX += 2;
							++this.timer;
						} else {
							++this.subStage;
							this.timer = 0;
						}
						break;
					case 1 :
					// Sub-stages 1 and 2 last one update each. Entering them starts the white
					// fade-out without resetting fadeLevel, which is 10 once ten paints have run
					// during the slide.
					case 2 :
						++this.subStage;
						this.fadingOut = true;
						this.fadingIn = false;
						break;
					case 3 :
						// Sub-stage 3 holds for three updates.
						if (this.timer < 2) {
							++this.timer;
						} else {
							++this.subStage;
							this.timer = 0;
						}
						break;
					case 4 :
						// Reached on every later update() call as well.
						this.finished = true;
						this.eyesImage = null;
				}
		}

	}

	public final boolean isFinished() {
		return this.finished;
	}
}
