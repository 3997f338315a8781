import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/** The game world: the player, the stage and its people, souls, crystals and the screen in front. */
public final class GameState {
	// the screen in front: 1 the opening CG, 2 the story intro, 4 the menu, 31 the game, 32 a dialogue, 33 the shop
	public static byte screen = 1;
	public static int stage;
	public static final int stageLength = 900;
	public static final int ground = 250;
	private static int cameraX;
	private static int cameraY;
	private static final String[] talentNames = new String[]{"玄武", "白虎", "青龙", "朱雀"};
	public Actor2 player;
	public Actor2[] actors = new Actor2[0];
	public int souls;
	public int maxSouls;
	public int bonusPoints;
	public int crystals;
	public boolean[] storyFlags;
	public byte lastScreen;
	public GameMenu menu;
	public Audio audio = new Audio();
	public boolean[] statusEffects;
	public int walkDir;
	private int weaponLevel;
	private GameScreen owner;
	private byte bannerTalent;
	private int bannerX;
	private int bannerY;
	private int bannerTimer;
	// [0] the item effect, [1] the pickup effect
	private int[] effectX = new int[2];
	private int[] effectY = new int[2];
	private int[] effectTimer = new int[2];

	public GameState(GameScreen owner) {
		this.owner = owner;
		this.menu = new GameMenu(owner);
		this.newGame();
	}

	public final void newGame() {
		this.player = new Actor2(40, ground, Actor2.normalLookMain, 1);
		this.player.hp = this.player.maxHp = 1000;
		this.player.mp = this.player.maxMp = 600;
		this.souls = 0;
		this.maxSouls = 1000;
		this.bonusPoints = 0;
		this.crystals = 0;
		this.storyFlags = new boolean[2];
		this.statusEffects = new boolean[5];
		this.setWeaponLevel(1);
		this.applyWeaponLevel(1);
		stage = 1;
	}

	// the player at the stage's left end, its people and its drops; the shop may ask for the activation first
	public final void startStage() {
		this.player.posX = 40;
		this.walkDir = 0;
		// Only stage 3 has a person, the hostage at x 680.
		this.actors = new Actor2[stage == 3 ? 1 : 0];
		if (stage == 3) {
			this.actors[0] = new Actor2(680, ground, 2138176, 0);
		}

		// every item 0-16 lies in one of five stages in turn
		for (int item = (stage - 1) % 5, k = 0; item < 17; item += 5, ++k) {
			this.owner.items.spawnDrop((byte) item, 200 + k * 160, ground - 20);
		}

		// selected is cleared first so that any value after checkUnlocks comes from it; then the
		// shop comes in front instead of the game.
		this.owner.shop.selected = -1;
		this.owner.shop.checkUnlocks();
		if (this.owner.shop.selected != -1) {
			this.setState((byte) 33);
		}
	}

	// a frame of the game: the player walks, meets the stage's people and leaves it at its right end
	public final void update() {
		// At 0 HP or below the player is marked dead with state 31 and the revive shop opens;
		// nothing else runs this frame.
		if (this.player.hp <= 0) {
			this.player.dead = true;
			this.player.setState((byte) 31);
			this.setState((byte) 33);
			this.owner.shop.openRevive();
			return;
		}

		// 6 pixels a frame, never left of the player's leftReach.
		this.player.posX = Math.max(this.player.leftReach, this.player.posX + this.walkDir * 6);
		// Past 900 the next stage starts. Unloading first is needed: with the items still there
		// loadState would not call startStage.
		if (this.player.posX > stageLength) {
			++stage;
			this.owner.unloadState((byte) 31);
			this.owner.loadState((byte) 31);
		}

		// The camera stays within 0 to stageLength - screenWidth: at width 240, posX 500 gives 380
		// and posX 100 gives 0.
		cameraX = Math.min(Math.max(this.player.posX - GameConfig.screenWidth / 2, 0), stageLength - GameConfig.screenWidth);
		cameraY = this.player.posY - ground;
		for (int i = 0; i < this.actors.length; ++i) {
			// State 31 marks a freed hostage, who is not met again; DialogBox2 gets the index of
			// the one met.
			if (this.actors[i].state != 31 && this.actors[i].touches(this.player)) {
				this.owner.openDialog("/dialogue/d_hostage.ugt", (byte) 1, 1);
				this.owner.dialog2.actorIndex = i;
			}
		}

		if (this.bannerTimer > 0) {
			--this.bannerTimer;
		}

		for (int kind = 0; kind < 2; ++kind) {
			if (this.effectTimer[kind] > 0) {
				--this.effectTimer[kind];
			}
		}
	}

	public final void paint(Graphics g) {
		DrawUtil.fillRect(g, 0, 0, GameConfig.screenWidth, GameConfig.screenHeight, 3160160);
		DrawUtil.fillRect(g, 0, toScreenY(ground), GameConfig.screenWidth, GameConfig.screenHeight, 6307872);
		for (int x = 0; x <= stageLength; x += 100) {
			DrawUtil.fillRect(g, toScreenX(x), toScreenY(ground) - 6, 2, 6, 10526880);
		}

		for (int i = 0; i < this.actors.length; ++i) {
			this.actors[i].paint(g);
		}

		this.player.paint(g);
		this.owner.items.renderDrops(g);
		for (int kind = 0; kind < 2; ++kind) {
			if (this.effectTimer[kind] > 0) {
				// The ring grows as the timer runs down: timer 12 gives radius 0, timer 1 gives
				// 22.
				int radius = (12 - this.effectTimer[kind]) * 2;
				g.setColor(kind == 0 ? 16777088 : 8454143);
				g.drawArc(toScreenX(this.effectX[kind]) - radius, toScreenY(this.effectY[kind]) - radius, radius * 2, radius * 2, 0, 360);
			}
		}

		if (this.bannerTimer > 0) {
			this.owner.drawFrame(g, this.bannerX - 60, this.bannerY - 12, 120, 24);
			DrawUtil.drawStyledString(g, "天赋-" + talentNames[this.bannerTalent], this.bannerX, this.bannerY - GameConfig.lineHeight / 2, 1, 1, 16776960, 0, 17);
		}
	}

	public static int toScreenX(int x) {
		return x - cameraX;
	}

	public static int toScreenY(int y) {
		return y - cameraY;
	}

	// opens a record store; a new one gets a first record whose first byte is -1
	public static RecordStore openStore(String name) {
		try {
			RecordStore store = RecordStore.openRecordStore(name, true);
			if (store.getNumRecords() == 0) {
				// A new store thus always has record 1, so setRecord(1, ...) works on it.
				store.addRecord(new byte[]{-1}, 0, 1);
			}

			return store;
		} catch (Exception e) {
			// Any failure gives null, which callers must expect.
			return null;
		}
	}

	public final void setState(byte state) {
		// Only the screen just before is kept; a second call overwrites it.
		this.lastScreen = screen;
		screen = state;
	}

	public final void addSouls(int count) {
		this.souls = Math.min(this.souls + count, this.maxSouls);
	}

	public final void restoreHp(int amount) {
		this.player.hp = Math.min(this.player.hp + amount, this.player.maxHp);
	}

	public final void restoreEnergy(int amount) {
		this.player.mp = Math.min(this.player.mp + amount, this.player.maxMp);
	}

	public final void raiseMaxHp(int amount) {
		this.player.maxHp += amount;
	}

	public final void raiseMaxEnergy(int amount) {
		this.player.maxMp += amount;
	}

	public final void activateTalent(byte talent, boolean on) {
		this.owner.talentUnlocked[talent] = on;
	}

	// every 300 crystals raise the weapon a level, up to 3
	public final void addCrystals(int count) {
		this.crystals += count;
		// At most one level a call: 250 + 100 crystals gives a level and leaves 50.
		if (this.weaponLevel < 3 && this.crystals >= 300) {
			this.crystals -= 300;
			this.setWeaponLevel(this.weaponLevel + 1);
			this.applyWeaponLevel(this.weaponLevel);
		}
	}

	public final int getWeaponLevel() {
		return this.weaponLevel;
	}

	public final void setWeaponLevel(int level) {
		this.weaponLevel = level;
	}

	// the player carries the weapon of that level
	public final void applyWeaponLevel(int level) {
		// Sets the static default look as well as the current player's.
		Actor2.normalLookSub = level;
		this.player.lookSub = level;
	}

	public final void setStatusEffect(byte effect, boolean on) {
		this.statusEffects[effect] = on;
	}

	// after a purchase: the values back within their limits, and the game in front again
	public final void refreshStatus() {
		// Adding zero brings each value back within its maximum.
		this.addSouls(0);
		this.restoreHp(0);
		this.restoreEnergy(0);
		this.setState((byte) 31);
	}

	public final void showTalentBanner(byte talent, int x, int y) {
		this.bannerTalent = talent;
		this.bannerX = x;
		this.bannerY = y;
		// 24 frames, about two seconds.
		this.bannerTimer = 24;
	}

	public final void playItemEffect(int x, int y) {
		this.startEffect(0, x, y);
	}

	public final void playPickupEffect(int x, int y) {
		this.startEffect(1, x, y);
	}

	private void startEffect(int kind, int x, int y) {
		this.effectX[kind] = x;
		this.effectY[kind] = y;
		this.effectTimer[kind] = 12;
	}
}
