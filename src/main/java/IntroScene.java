/*
 * Runs the opening story sequence as a nine-stage state machine driven by two calls per frame from
 * the owner. update advances the stage logic and render draws the current stage. Even stages type
 * out one story line a character at a time, and odd stages pan a picture. Both share the fade
 * fields: update only raises or clears the fadingIn and fadingOut flags, while render draws the
 * overlay and steps fadeStep. isFinished reports when the last line has been shown and the strings
 * have been dropped.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class IntroScene {
	/**
	 * Pictures for stages 1, 3, 5 and 7; only the one for the current stage is loaded, and
	 * releaseImages nulls them all between stages.
	 */
	private Image cgImage1;
	private Image cgImage2;
	private Image cgImage3;
	private Image cgImage4;
	/**
	 * stage runs 0..8, and stage n types storyTexts[n / 2] when n is even. timer counts ticks
	 * within a stage and is reused for panning, the fade-out wait and the final typing window.
	 */
	private int stage;
	private int subStage;
	private int timer;
	/**
	 * imageX/imageY place the main picture; lowerX/lowerY place a second band cut from the same
	 * picture in stages 1 and 3.
	 */
	private int imageX;
	private int imageY;
	private int lowerX;
	private int lowerY;
	/**
	 * Drives the letterbox bars in stage 7 and goes from 0 down to -40.
	 */
	private int barOffset;
	private int textLength;
	/**
	 * charIndex is the next character of the current text to type, and textLength is that text's
	 * length.
	 */
	private int charIndex = 0;
	private Font font;
	private boolean typing = true;
	private String[] storyTexts = new String[]{"唐天宝十四年,安禄山以“清君侧”为由发动叛乱,致使天下大乱…", "世界历史上最强的大唐帝国走上了下坡路, 是时,兵刀四起,民不聊生…", "世上的妖魔,也开始躁动不安了起来…", "唐朝第一美女 杨贵妃 也死于战火之中…", "其实…"};
	private StringBuffer typedText;
	private String[] wrappedLines;
	/**
	 * fadeStep runs 0..10. render raises it while fadingIn and lowers it while fadingOut, so the
	 * fade speed follows the render rate.
	 */
	private boolean fadingOut;
	private boolean fadingIn = true;
	private int fadeStep = 0;
	private boolean finished;

	public IntroScene() {
		this.textLength = this.storyTexts[0].length();
		this.typedText = new StringBuffer();
		this.timer = 0;
		this.subStage = 0;
		this.stage = 0;
		this.font = Font.getDefaultFont();
	}

	/**
	 * Reads the already-advanced stage, so callers bump stage before calling; text stages load
	 * nothing.
	 */
	private void loadStageImage() {
		switch(this.stage) {
		case 1:
			this.cgImage1 = ResourceLoader.loadImage("cgimg/imgcg1");
			break;
		case 2:
		case 4:
		case 6:
		default:
			break;
		case 3:
			this.cgImage2 = ResourceLoader.loadImage("cgimg/imgcg2");
			break;
		case 5:
			this.cgImage3 = ResourceLoader.loadImage("cgimg/imgcg3");
			break;
		case 7:
			this.cgImage4 = ResourceLoader.loadImage("cgimg/imgcg4");
		}

	}

	/**
	 * Nulls the references so the previous stage's picture can be reclaimed before the next one is
	 * loaded.
	 */
	public final void releaseImages() {
		this.cgImage1 = null;
		this.cgImage2 = null;
		this.cgImage3 = null;
		this.cgImage4 = null;
	}

	// black overlay whose opacity falls as the step rises from 0 to 10
	private static void drawFade(Graphics graphics, int color, int step) {
		// Step 0 gives alpha 250 (nearly black), step 4 gives 150 and step 10 gives 0 (clear); the
		// clamps keep alpha within 0..255 if step leaves 0..10.
		int alpha = (10 - step) * 25;
		if(alpha < 0) {
			alpha = 0;
		}

		if(alpha > 255) {
			alpha = 255;
		}

		// Alpha goes in the top byte with zero RGB, giving a translucent black ARGB fill.
		DrawUtil.fillTranslucentRect(graphics, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, alpha << 24);
	}

	public final void render(Graphics graphics) {
		// Clears the whole screen to black every frame before the stage is drawn.
		DrawUtil.fillRect(graphics, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 0);
		switch(this.stage) {
		case 0:
			if(this.wrappedLines != null) {
				for(int line = 0; line < this.wrappedLines.length; ++line) {
					DrawUtil.drawStyledString(graphics, this.wrappedLines[line], 10, 100 + line * 30, 1, 1, 16250814, 4204568, 20);
				}
			}
			break;
		case 1:
			// The picture is split at row 176: a 290x176 top band at (imageX, imageY) and a 290x80
			// band below it at (lowerX, lowerY), which update slides in opposite directions.
			DrawUtil.drawImageRegion(graphics, this.cgImage1, this.imageX, this.imageY, 0, 0, 290, 176);
			DrawUtil.drawImageRegion(graphics, this.cgImage1, this.lowerX, this.lowerY, 0, 176, 290, 80);
			break;
		case 2:
			if(this.wrappedLines != null) {
				for(int line = 0; line < this.wrappedLines.length; ++line) {
					DrawUtil.drawStyledString(graphics, this.wrappedLines[line], 10, 100 + line * 30, 1, 1, 16250814, 4204568, 20);
				}
			}
			break;
		case 3:
			DrawUtil.drawImageRegion(graphics, this.cgImage2, this.imageX, this.imageY, 0, 0, 290, 176);
			// The lower 139x127 band stays at (70, 106) while the top band slides right.
			DrawUtil.drawImageRegion(graphics, this.cgImage2, this.lowerX, this.lowerY, 0, 176, 139, 127);
			break;
		case 4:
			if(this.wrappedLines != null) {
				for(int line = 0; line < this.wrappedLines.length; ++line) {
					DrawUtil.drawStyledString(graphics, this.wrappedLines[line], 10, 100 + line * 30, 1, 1, 16250814, 4204568, 20);
				}
			}
			break;
		case 5:
			DrawUtil.drawImage(graphics, this.cgImage3, this.imageX, this.imageY);
			break;
		case 6:
			if(this.wrappedLines != null) {
				for(int line = 0; line < this.wrappedLines.length; ++line) {
					DrawUtil.drawStyledString(graphics, this.wrappedLines[line], 10, 100 + line * 30, 1, 1, 16250814, 4204568, 20);
				}
			}
			break;
		case 7:
			DrawUtil.drawImage(graphics, this.cgImage4, this.imageX, this.imageY);
			// Bars span width 240. With barOffset 0 they cover y 0..60 and 260..375; at -40 they
			// cover 0..20 and 220..375, which widens the visible window.
			DrawUtil.fillRect(graphics, 0, 0, 240, 60 + this.barOffset, 0);
			DrawUtil.fillRect(graphics, 0, 260 + this.barOffset, 240, 115 - this.barOffset, 0);
			break;
		case 8:
			if(this.wrappedLines != null) {
				for(int line = 0; line < this.wrappedLines.length; ++line) {
					// The last line is drawn from x 120 with mode value 17, where the other text
					// stages use x 10 and 20.
					DrawUtil.drawStyledString(graphics, this.wrappedLines[line], 120, 100 + line * 30, 1, 1, 16250814, 4204568, 17);
				}
			}
			break;
		default:
			break;
		}

		// The overlay is drawn last so it darkens everything above, and drawing it also advances
		// fadeStep.
		if(this.fadingIn && this.fadeStep < 10) {
			drawFade(graphics, 0, this.fadeStep);
			++this.fadeStep;
		}

		if(this.fadingOut && this.fadeStep > 0) {
			drawFade(graphics, 0, this.fadeStep);
			--this.fadeStep;
		}

	}

	/**
	 * Each tick either types one character, moves the picture, or waits out the fade. When the
	 * stage's count is used up, it resets the shared counters, loads the next picture and advances
	 * stage.
	 */
	public final void update() {
		switch(this.stage) {
		case 0:
			// Re-wraps the whole typed text to width 220 after each character, so lines reflow as
			// the text grows.
			if(this.charIndex < this.textLength) {
				this.typedText.append(this.storyTexts[0].charAt(this.charIndex));
				this.wrappedLines = ResourceLoader.wrapText(String.valueOf(this.typedText), this.font, 220);
				++this.charIndex;
				return;
			}

			// A 10-tick wait gives render the ten fade steps needed to reach full black before the
			// stage switches.
			if(this.timer < 10) {
				this.fadingOut = true;
				this.fadingIn = false;
				++this.timer;
				return;
			}

			++this.stage;
			this.imageX = 0;
			this.imageY = 55;
			this.lowerX = -20;
			// 55 + 96 = 151, just below the top band.
			this.lowerY = this.imageY + 96;
			this.timer = 0;
			this.charIndex = 0;
			this.fadeStep = 0;
			this.loadStageImage();
			this.textLength = this.storyTexts[1].length();
			this.typedText.setLength(0);
			this.wrappedLines = null;
			this.fadingOut = false;
			this.fadingIn = true;
			return;
		case 1:
			// Over 42 ticks imageX drops on ticks 0, 3, ..., 39 and ends at -14, while lowerX
			// climbs from -20 to 22. The fade-out starts at tick 32, leaving 10 ticks.
			if(this.timer < 42) {
				if(this.timer % 3 == 0) {
					--this.imageX;
				}

				if(this.timer == 32) {
					this.fadingOut = true;
					this.fadingIn = false;
				}

				++this.lowerX;
				++this.timer;
				return;
			}

			++this.stage;
			this.timer = 0;
			this.fadingIn = true;
			this.fadingOut = false;
			this.fadeStep = 0;
			return;
		case 2:
			if(this.charIndex < this.textLength) {
				this.typedText.append(this.storyTexts[1].charAt(this.charIndex));
				this.wrappedLines = ResourceLoader.wrapText(String.valueOf(this.typedText), this.font, 220);
				++this.charIndex;
				return;
			}

			if(this.timer < 10) {
				++this.timer;
				this.fadingOut = true;
				this.fadingIn = false;
				return;
			}

			++this.stage;
			// After the increment stage is 3, so this loads the second picture.
			this.releaseImages();
			this.loadStageImage();
			this.imageX = -50;
			this.lowerX = 70;
			this.lowerY = 106;
			this.timer = 0;
			this.charIndex = 0;
			this.textLength = this.storyTexts[2].length();
			this.typedText.setLength(0);
			this.wrappedLines = null;
			this.fadingOut = false;
			this.fadingIn = true;
			return;
		case 3:
			// 50 ticks move imageX from -50 to 0, and the fade-out begins 10 ticks before the end.
			if(this.timer < 50) {
				++this.imageX;
				if(this.timer == 40) {
					this.fadingOut = true;
					this.fadingIn = false;
				}

				++this.timer;
				return;
			}

			++this.stage;
			this.releaseImages();
			this.loadStageImage();
			this.timer = 0;
			this.fadingIn = true;
			this.fadingOut = false;
			this.fadeStep = 0;
			return;
		case 4:
			if(this.charIndex < this.textLength) {
				this.typedText.append(this.storyTexts[2].charAt(this.charIndex));
				this.wrappedLines = ResourceLoader.wrapText(String.valueOf(this.typedText), this.font, 220);
				++this.charIndex;
				return;
			}

			if(this.timer < 10) {
				++this.timer;
				this.fadingOut = true;
				this.fadingIn = false;
				return;
			}

			++this.stage;
			this.releaseImages();
			this.loadStageImage();
			this.imageX = -70;
			this.timer = 0;
			this.charIndex = 0;
			this.textLength = this.storyTexts[3].length();
			this.typedText.setLength(0);
			this.wrappedLines = null;
			this.fadingOut = false;
			this.fadingIn = true;
			return;
		case 5:
			if(this.timer < 50) {
				++this.imageX;
				--this.lowerX;
				if(this.timer == 40) {
					this.fadingOut = true;
					this.fadingIn = false;
				}

				++this.timer;
				return;
			}

			++this.stage;
			this.releaseImages();
			this.loadStageImage();
			this.timer = 0;
			this.fadingIn = true;
			this.fadingOut = false;
			this.fadeStep = 0;
			return;
		case 6:
			if(this.charIndex < this.textLength) {
				this.typedText.append(this.storyTexts[3].charAt(this.charIndex));
				this.wrappedLines = ResourceLoader.wrapText(String.valueOf(this.typedText), this.font, 220);
				++this.charIndex;
				return;
			}

			if(this.timer < 10) {
				++this.timer;
				this.fadingOut = true;
				this.fadingIn = false;
				return;
			}

			++this.stage;
			this.releaseImages();
			this.loadStageImage();
			this.imageX = 0;
			// imageY still holds 55 from stage 1, so it becomes -20 and rises to 20 over stage 7's
			// 40 ticks while barOffset falls to -40.
			this.imageY -= 75;
			this.barOffset = 0;
			this.timer = 0;
			this.charIndex = 0;
			this.textLength = this.storyTexts[4].length();
			this.typedText.setLength(0);
			this.wrappedLines = null;
			this.fadingOut = false;
			this.fadingIn = true;
			return;
		case 7:
			if(this.timer < 40) {
				--this.barOffset;
				++this.imageY;
				if(this.timer == 30) {
					this.fadingOut = true;
					this.fadingIn = false;
				}

				++this.timer;
				return;
			}

			this.timer = 0;
			++this.stage;
			this.releaseImages();
			this.loadStageImage();
			this.fadingOut = false;
			this.fadingIn = true;
			this.fadeStep = 0;
			return;
		case 8:
			// Typing lasts exactly 20 ticks; once the text runs out, the timer keeps counting
			// without appending.
			if(this.typing && this.timer < 20) {
				if(this.charIndex < this.textLength) {
					this.typedText.append(this.storyTexts[4].charAt(this.charIndex));
					this.wrappedLines = ResourceLoader.wrapText(String.valueOf(this.typedText), this.font, 220);
					++this.charIndex;
				}

				++this.timer;
				return;
			}

			// Reached on the first tick after the typing window, which sets finished. Later calls
			// in stage 8 find storyTexts and wrappedLines null and skip the clearing.
			this.typing = false;
			if(this.timer > 0) {
				if(this.timer < 10) {
					this.fadingOut = true;
					this.fadingIn = false;
				}

				--this.timer;
			}

			this.finished = true;
			this.typedText = null;
			if(this.storyTexts != null) {
				for(int index = 0; index < this.storyTexts.length; ++index) {
					this.storyTexts[index] = null;
				}

				this.storyTexts = null;
			}

			if(this.wrappedLines != null) {
				for(int line = 0; line < this.wrappedLines.length; ++line) {
					this.wrappedLines[line] = null;
				}

				this.wrappedLines = null;
			}
		default:
		}
	}

	/**
	 * Polled by the owner to know when the intro can be left.
	 */
	public final boolean isFinished() {
		return this.finished;
	}
}
