/*
 * Builds and shows one dialogue scene. The constructor reads the section between [id] and [/id] of
 * a text file and parses it into a portrait type plus a text Animation per line. It then loads
 * each needed portrait once. render() draws a bordered bottom panel, the current line's animation
 * and its portrait, and handleKey() steps through the lines. After the last line it frees
 * portraits and animations, sets the owner's world state and runs a follow-up chosen by
 * GameScreen.dialogueCode.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DialogBox2 {
	/**
	 * countText, lineTexts and numberBuffer are parse buffers used only by the constructor, which
	 * nulls them at the end.
	 */
	private String countText;
	private String[] lineTexts;
	/**
	 * headTypes[i] picks the portrait shown with frames[i], and both hold headCount entries.
	 */
	private byte[] headTypes;
	private int headCount;
	private Animation[] frames;
	private String numberBuffer;
	private int currentIndex;
	/**
	 * Top of the 64-pixel-high panel; portraits are drawn with their bottom edge here.
	 */
	private int panelY = 256;
	private Image heroHead;
	private Image boss1Head;
	private Image yangyuhuanHead;
	private Image lichunfengHead;
	private Image hostageManHead;
	private Image hostageWomanHead;
	private Image cunzhangHead;
	private Image boss2Head;
	private GameScreen owner;
	private int tick;
	private int blinkCounter = 0;
	/**
	 * Set from outside and read only when dialogueCode 1 ends the dialogue, to pick the actor
	 * whose state changes.
	 */
	public int actorIndex;
	/** 对话内容配置文本 */
	private String configText;

	public DialogBox2(GameScreen owner, String fileName, int id) {
		this.owner = owner;
		try {
			this.configText = ResourceLoader.extractSection(DataStore.readText(fileName),
					"[" + id + "]", "[/" + id + "]", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		int section = 0;
		int typeEnd = 0;
		int textEnd = 0;
		this.countText = "";
		this.numberBuffer = "";

		// 以 "|" 分段: 数量 | 头像类型... | 对话文本...
		int pos;
		// For example, "2|0|4|AB|CD|" gives headCount 2, headTypes {0, 4} and frames built from
		// "AB" and "CD". A field is stored only when a '|' follows it, so the last text needs a
		// trailing '|'.
		for (pos = 0; pos < this.configText.length(); ++pos) {
			if (!this.configText.substring(pos, pos + 1).equals("|")) {
				// Every 'e' character is skipped, including inside texts.
				if (!this.configText.substring(pos, pos + 1).equals("e")) {
					switch (section) {
						// Case 0 falls into default, whose ranges start at section 1, so a
						// section-0 character only goes to countText.
						case 0 :
							this.countText = this.countText
									+ this.configText.substring(pos, pos + 1);
						default :
							if (section > 0 && section <= typeEnd) {
								this.numberBuffer = this.numberBuffer
										+ this.configText.substring(pos, pos
												+ 1);
							}

							if (section > typeEnd && section <= textEnd) {
								this.lineTexts[section - 1 - typeEnd] = this.lineTexts[section
										- 1 - typeEnd]
										+ this.configText.substring(pos,
												pos + 1);
							}
					}
				}
			} else {
				switch (section) {
					case 0 :
						// The first '|' fixes the layout: sections 1..headCount are types, and
						// headCount+1..2*headCount are texts.
						this.headCount = Integer
								.parseInt(this.countText);
						this.headTypes = new byte[this.headCount];
						this.lineTexts = new String[this.headCount];

						for (int n = 0; n < this.lineTexts.length; ++n) {
							this.lineTexts[n] = "";
						}

						this.frames = new Animation[this.headCount];
						typeEnd = this.headCount;
						textEnd = typeEnd + this.headCount;
					default :
						if (section > 0 && section <= typeEnd) {
							this.headTypes[section - 1] = (byte) Integer
									.parseInt(this.numberBuffer);
							this.numberBuffer = "";
						}

						if (section > typeEnd && section <= textEnd) {
							this.frames[section - 1 - typeEnd] = new Animation(
									(byte) 4,
									this.lineTexts[section - 1 - typeEnd], 8, 265,
									220, 45, false);
							// The raw text is cleared once the Animation has been built from it.
							this.lineTexts[section - 1 - typeEnd] = null;
						}

						++section;
				}
			}
		}

		System.gc();

		// Types outside 0..7 load nothing and later draw no portrait.
		for (pos = 0; pos < this.headTypes.length; ++pos) {
			switch (this.headTypes[pos]) {
				case 0 :
					if (this.heroHead == null) {
						this.heroHead = ResourceLoader.loadImage("head_hero");
					}
					break;
				case 1 :
					if (this.lichunfengHead == null) {
						this.lichunfengHead = ResourceLoader
								.loadImage("head/head_lichunfeng");
					}
					break;
				case 2 :
					if (this.hostageManHead == null) {
						this.hostageManHead = ResourceLoader
								.loadImage("head/head_hostage_man");
					}
					break;
				case 3 :
					if (this.hostageWomanHead == null) {
						this.hostageWomanHead = ResourceLoader
								.loadImage("head/head_hostage_woman");
					}
					break;
				case 4 :
					if (this.yangyuhuanHead == null) {
						this.yangyuhuanHead = ResourceLoader
								.loadImage("head/head_yangyuhuan");
					}
					break;
				case 5 :
					if (this.boss1Head == null) {
						this.boss1Head = ResourceLoader
								.loadImage("head/head_boss1");
					}
					break;
				case 6 :
					if (this.cunzhangHead == null) {
						this.cunzhangHead = ResourceLoader
								.loadImage("head/head_cunzhang");
					}
					break;
				case 7 :
					if (this.boss2Head == null) {
						this.boss2Head = ResourceLoader
								.loadImage("head/head_boss2");
					}
			}
		}

		this.currentIndex = 0;
		this.configText = null;
		this.lineTexts = null;
		this.countText = null;
		this.numberBuffer = null;
	}

	/**
	 * The panel is layered filled rectangles forming a border, plus 10x10 corner tiles from
	 * dialogueBoard; the right corners reuse the left tiles with transform 4.
	 */
	public final void render(Graphics g) {
		int y = this.panelY;

		DrawUtil.fillRect(g, 0, y + 1, 240, 62, 5381901);
		DrawUtil.fillRect(g, 1, y, 238, 64, 5381901);
		DrawUtil.fillRect(g, 1, y + 1, 238, 62, 16762368);
		DrawUtil.fillRect(g, 2, y + 2, 236, 60, 5381901);
		DrawUtil.fillRect(g, 3, y + 3, 234, 58, 16446145);

		DrawUtil.drawImageRegion(g, this.owner.dialogueBoard, 0, y, 0, 0, 10, 10);
		DrawUtil.drawImageRegion(g, this.owner.dialogueBoard, 0, y + 64 - 10, 0, 10,
				10, 10);
		DrawUtil.drawRegionTransformed(g, this.owner.dialogueBoard, 230, y, 0, 0, 10, 10, (byte) 4);
		DrawUtil.drawRegionTransformed(g, this.owner.dialogueBoard, 230, y + 64 - 10, 0, 10,
				10, 10, (byte) 4);
		this.tick++;
		// The button hint bobs by blinkCounter % 3, moving 0, 1, 2 pixels in a cycle across
		// renders.
		DrawUtil.drawImageRegion(g, this.owner.buttonIcons, GameConfig.screenWidth - 17
				- 1, GameConfig.screenHeight - 1 - 12 + this.blinkCounter % 3, 0,
				0, 17, 12);
		this.blinkCounter += 1;
		this.frames[this.currentIndex].paint(g);
		int headType = this.headTypes[this.currentIndex];
		// Types 0 and 4 sit at the left edge, and the others are right-aligned to the screen
		// width.
		switch (headType) {
			case 0 :
				DrawUtil.drawImage(g, this.heroHead, 0, this.panelY
						- this.heroHead.getHeight());
				break;
			case 1 :
				DrawUtil.drawImage(g, this.lichunfengHead,
						GameConfig.screenWidth - this.lichunfengHead.getWidth(),
						this.panelY - this.lichunfengHead.getHeight());
				break;
			case 2 :
				DrawUtil.drawImage(g, this.hostageManHead,
						GameConfig.screenWidth - this.hostageManHead.getWidth(),
						this.panelY - this.hostageManHead.getHeight());
				break;
			case 3 :
				DrawUtil.drawImage(g, this.hostageWomanHead,
						GameConfig.screenWidth - this.hostageWomanHead.getWidth(),
						this.panelY - this.hostageWomanHead.getHeight());
				break;
			case 4 :
				DrawUtil.drawImage(g, this.yangyuhuanHead, 0, this.panelY
						- this.yangyuhuanHead.getHeight());
				break;
			case 5 :
				DrawUtil.drawImage(g, this.boss1Head,
						GameConfig.screenWidth - this.boss1Head.getWidth(),
						this.panelY - this.boss1Head.getHeight());
				break;
			case 6 :
				DrawUtil.drawImage(g, this.cunzhangHead,
						GameConfig.screenWidth - this.cunzhangHead.getWidth(),
						this.panelY - this.cunzhangHead.getHeight());
				break;
			case 7 :
				DrawUtil.drawImage(g, this.boss2Head,
						GameConfig.screenWidth - this.boss2Head.getWidth(),
						this.panelY - this.boss2Head.getHeight());
		}

	}

	/**
	 * A press counts only once the current line's animation reports done; earlier presses are
	 * ignored.
	 */
	public final void handleKey(int keyCode) {
		switch (keyCode) {
			case -5 :
			case Canvas.KEY_NUM5 :
				if (this.frames[this.currentIndex].isDone()) {
					if (this.currentIndex + 1 < this.headCount) {
						++this.currentIndex;
					} else {
						this.releaseHeads();
						if (this.frames != null) {
							for (int n = 0; n < this.frames.length; ++n) {
								this.frames[n].dispose();
							}

							this.frames = null;
						}
						this.owner.world.setState((byte) 31);
						System.gc();
						// Code 1 changes the chosen actor's state and grants 100 souls with a
						// notice. Code 5 calls finish() on the owner's dialog2 and falls into code
						// 7. Codes 6 and 7 repeat setState(31), and other codes add nothing.
						switch (GameScreen.dialogueCode) {
							case 1 :
								this.owner.world.actors[this.actorIndex]
										.setState((byte) 31);
								this.owner.world.addSouls(100);
								this.owner.addNotice((byte) -1, 1, "获得灵魂100");
								break;
							case 5 :
								this.owner.dialog2.finish();
							case 7 :
								this.owner.world.setState((byte) 31);
								break;
							case 6 :
								this.owner.world.setState((byte) 31);
						}

					}
				}
			default :
		}
	}

	// the dialogue is over: its portraits go, and the canvas lets it go
	public final void finish() {
		this.releaseHeads();
		this.owner.dialog2 = null;
	}

	public final void releaseHeads() {
		// Clears all eight portrait references; frames are left as they are.
		this.heroHead = null;
		this.boss1Head = null;
		this.yangyuhuanHead = null;
		this.lichunfengHead = null;
		this.hostageManHead = null;
		this.hostageWomanHead = null;
		this.cunzhangHead = null;
		this.boss2Head = null;
	}
}
