/*
 * Runs the whole game on one thread: each frame of about 80 ms calls step, which advances only the
 * screen in front (the opening CG, the story intro or the stage), and then paints that screen,
 * while keys go to the same screen. step, paint and the key handlers are synchronized on the
 * canvas, so a key never lands halfway through a frame. A stage's ItemManager lives from
 * loadState(31) to unloadState(31). Whether items is null is what tells loadState to start a fresh
 * stage instead of going on with the one in play.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The canvas. Runs the loop of update and repaint, and shows the screen in
 * front (GameState.screen) and hands it the keys.
 */
public final class GameScreen extends Canvas implements Runnable {
	// the code of the open dialogue, which DialogBox2 switches on at its end
	public static byte dialogueCode;
	public GameState world;
	public Image dialogueBoard = ResourceLoader.loadImage("ui/dialog_board");
	public Image buttonIcons = ResourceLoader.loadImage("ui/button_icons");
	/**
	 * Null until the first openDialog; each call replaces it.
	 */
	public DialogBox2 dialog2;
	// the supply item held, -1 none; key 0 uses it
	public byte heldItem = -1;
	public Animation bottomBar;
	/**
	 * Indexed by talent 0-3, set through GameState.activateTalent, drawn as yellow or grey
	 * squares, and cleared by newGame.
	 */
	public boolean[] talentUnlocked = new boolean[4];
	/**
	 * Null outside a stage, so step's case 31 and paintGame expect loadState(31) to have created
	 * it.
	 */
	public ItemManager items;
	public ShopScreen shop;
	/**
	 * Package-private so tests can read it; a text stays in its slot after its timer runs out and
	 * is only no longer drawn.
	 */
	String[] notices = new String[3];
	private int[] noticeTimers = new int[3];
	private int[] noticeColors = new int[3];
	private CgIntroScreen cgIntro = new CgIntroScreen();
	private IntroScene intro;
	/**
	 * Full pixel widths of the HP and energy bars, 0 until newGame sets 60 and 50.
	 */
	private int firstBar;
	private int secondBar;
	/**
	 * run keeps looping only while this field still holds its own thread.
	 */
	private Thread loop;

	public GameScreen() {
		this.setFullScreenMode(true);
		this.world = new GameState(this);
		this.shop = new ShopScreen(this, this.world);
		this.shop.flushState();
		this.bottomBar = new Animation((byte) 5, "获得奖励积分500", 0, 300, GameConfig.screenWidth, 20, false);
		this.bottomBar.setActive(false);
	}

	public final void start() {
		if (this.loop == null) {
			// A second start while the loop runs does nothing.
			this.loop = new Thread(this);
			this.loop.start();
		}
	}

	public final void stop() {
		// Clearing the field ends run after its current frame, and start can then begin a new
		// thread.
		this.loop = null;
	}

	public final void run() {
		while (this.loop == Thread.currentThread()) {
			long begin = System.currentTimeMillis();
			this.step();
			this.repaint();
			this.serviceRepaints();
			try {
				// Aims at 80 ms a frame and sleeps at least 10 ms: a 30 ms frame sleeps 50, a 75
				// ms one sleeps 10.
				Thread.sleep(Math.max(10, 80 - (System.currentTimeMillis() - begin)));
			} catch (InterruptedException e) {
			}
		}
	}

	public final synchronized void step() {
		// Screens 4, 32 and 33 have no case, so the stage and the notice timers stand still behind
		// the menu, a dialogue or the shop.
		switch (GameState.screen) {
			case 1 :
				this.cgIntro.update();
				if (this.cgIntro.isFinished()) {
					// Fresh menu: only the new-game item, fading in.
					this.cgIntro.release();
					this.world.menu.open((byte) 0, true, true);
				}
				break;
			case 2 :
				this.intro.update();
				if (this.intro.isFinished()) {
					this.intro.releaseImages();
					// newGame's unloadState left items null, so this starts the stage.
					this.loadState((byte) 31);
				}
				break;
			case 31 :
				this.world.update();
				this.items.tickTimers();
				for (int i = 0; i < this.notices.length; ++i) {
					if (this.noticeTimers[i] > 0) {
						--this.noticeTimers[i];
					}
				}
		}
	}

	public final synchronized void paint(Graphics g) {
		switch (GameState.screen) {
			case 1 :
				this.cgIntro.paint(g);
				break;
			case 2 :
				this.intro.render(g);
				break;
			case 4 :
				this.world.menu.paint(g);
				break;
			case 31 :
			case 32 :
				this.paintGame(g);
				if (GameState.screen == 32) {
					this.dialog2.render(g);
				}
				break;
			case 33 :
				this.shop.render(g);
		}
	}

	// the stage, then the bars, souls, crystals, weapon level, talents, effects, the held item, the bottom bar and the notices
	private void paintGame(Graphics g) {
		this.world.paint(g);
		Actor2 player = this.world.player;
		DrawUtil.fillRect(g, 4, 4, this.firstBar + 2, 7, 0);
		// Multiplying before dividing keeps integer precision: 60 * 500 / 1000 gives 30 pixels.
		DrawUtil.fillRect(g, 5, 5, this.firstBar * player.hp / player.maxHp, 5, 14688288);
		DrawUtil.fillRect(g, 4, 12, this.secondBar + 2, 7, 0);
		DrawUtil.fillRect(g, 5, 13, this.secondBar * player.mp / player.maxMp, 5, 2121952);
		// Anchor 24 is TOP | RIGHT, so the label ends at x 200.
		DrawUtil.drawString(g, "第" + GameState.stage + "关", 200, 4, 16777215, 24);
		DrawUtil.drawString(g, "魂" + this.world.souls + "/" + this.world.maxSouls + " 晶" + this.world.crystals
				+ " 武器Lv" + this.world.getWeaponLevel() + " 分" + this.world.bonusPoints, 4, 22, 16777215, 20);
		for (int i = 0; i < 4; ++i) {
			DrawUtil.fillRect(g, 5 + i * 10, 24 + GameConfig.lineHeight, 8, 8, this.talentUnlocked[i] ? 16776960 : 4210752);
		}

		for (byte item = 13; item <= 14; ++item) {
			// Item 13 shows while effect 4 is on, item 14 while effect 3 is on.
			if (this.world.statusEffects[item == 13 ? 4 : 3]) {
				this.items.drawItemImage(g, item, 60 + (item - 13) * 20, 28 + GameConfig.lineHeight);
			}
		}

		this.drawFrame(g, 208, 4, 28, 28);
		if (this.heldItem != -1) {
			this.items.drawItemImage(g, this.heldItem, 222, 18);
		}

		this.bottomBar.paint(g);
		for (int i = 0; i < this.notices.length; ++i) {
			if (this.noticeTimers[i] > 0) {
				DrawUtil.drawStyledString(g, this.notices[i], GameConfig.screenWidth / 2, 100 + i * GameConfig.lineHeight, 1, 1, this.noticeColors[i], 0, 17);
			}
		}
	}

	protected final synchronized void keyPressed(int keyCode) {
		switch (GameState.screen) {
			case 4 :
				this.world.menu.handleKey(keyCode);
				break;
			case 31 :
				switch (keyCode) {
					case -3 :
					case KEY_NUM4 :
						this.world.walkDir = -1;
						break;
					case -4 :
					case KEY_NUM6 :
						this.world.walkDir = 1;
						break;
					case KEY_NUM0 :
						if (this.heldItem != -1 && this.items.useItem(this.heldItem)) {
							this.heldItem = -1;
						}
						break;
					case -6 :
						// the shop key
						this.world.setState((byte) 33);
						// setState runs first, so lastScreen holds 31 while goBack runs.
						this.shop.goBack();
				}
				break;
			case 32 :
				this.dialog2.handleKey(keyCode);
				break;
			case 33 :
				this.shop.handleKey(keyCode);
		}
	}

	protected final synchronized void keyReleased(int keyCode) {
		// Releasing either direction stops the walk, even with the other key still held.
		if (keyCode == -3 || keyCode == KEY_NUM4 || keyCode == -4 || keyCode == KEY_NUM6) {
			this.world.walkDir = 0;
		}
	}

	// a message over the game for seconds (-1: two), in white (style 0) or yellow (style 1); the same message is shown once
	public final void addNotice(byte seconds, int style, String text) {
		// The same text takes its old slot back.
		int slot = 0;
		for (int i = 0; i < this.notices.length; ++i) {
			if (text.equals(this.notices[i])) {
				slot = i;
				break;
			}

			// Otherwise the slot with the fewest frames left wins, the lowest index on ties:
			// timers 5, 0, 12 give slot 1.
			if (this.noticeTimers[i] < this.noticeTimers[slot]) {
				slot = i;
			}
		}

		this.notices[slot] = text;
		// Seconds become 12 frames each: the default -1 gives 24, 3 gives 36.
		this.noticeTimers[slot] = (seconds < 0 ? 2 : seconds) * 12;
		this.noticeColors[slot] = style == 1 ? 16776960 : 16777215;
	}

	public final void openDialog(String file, byte code, int id) {
		dialogueCode = code;
		this.dialog2 = new DialogBox2(this, file, id);
		// Whatever key was held, the game resumes standing after the dialogue.
		this.world.walkDir = 0;
		this.world.setState((byte) 32);
	}

	public final void extendFirstBar(int length) {
		this.firstBar += length;
	}

	public final void extendSecondBar(int length) {
		this.secondBar += length;
	}

	// the background of the shop and the menu
	public final void paintFrame(Graphics g) {
		DrawUtil.fillRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 16762368);
		DrawUtil.fillRect(g, 3, 3, GameConfig.screenWidth - 6, GameConfig.screenHeight - 6, 5381901);
	}

	public final void drawFrame(Graphics g, int x, int y, int width, int height) {
		DrawUtil.fillRect(g, x, y, width, height, 16762368);
		DrawUtil.fillRect(g, x + 2, y + 2, width - 4, height - 4, 13145680);
	}

	public final void newGame() {
		// Drops a running game's items, so the loadState(31) after the intro starts a fresh stage.
		this.unloadState((byte) 31);
		this.world.newGame();
		this.talentUnlocked = new boolean[4];
		this.heldItem = -1;
		this.firstBar = 60;
		this.secondBar = 50;
		this.intro = new IntroScene();
		this.world.setState((byte) 2);
	}

	// leaving the game (31) drops the stage's items and their timed effects; entering it starts the stage
	public final void unloadState(byte state) {
		// Acts only when leaving 31 with a stage loaded, so a second call does nothing.
		if (state == 31 && this.items != null) {
			this.items.clearItemImages();
			this.items = null;
			this.world.statusEffects = new boolean[5];
			// Ends any buff look on the body and aura.
			this.world.player.lookMain = Actor2.normalLookMain;
			this.world.player.lookExtra = Actor2.normalLookExtra;
		}
	}

	public final void loadState(byte state) {
		if (state == 4) {
			// The menu sets screen 4 itself, with the cursor on the continue item.
			this.world.menu.open((byte) 1, false, true);
			return;
		}

		this.world.setState(state);
		// Returning from the menu, a dialogue or the shop keeps the stage as it was; ItemManager
		// must exist before startStage spawns its drops.
		if (state == 31 && this.items == null) {
			this.items = new ItemManager(this);
			this.world.startStage();
		}
	}
}
