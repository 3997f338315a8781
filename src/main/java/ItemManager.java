/*
 * Keeps the 17 item pictures and handles item drops in the world. spawnDrop places a drop in one
 * of 20 slots. Each renderDrops call draws the drops with a bobbing offset and tests each against
 * the player's box. A touched drop is either stored as the single held supply item or applied at
 * once through useItem, which changes the world and posts notices. Timed items 13 and 14 keep a
 * countdown in iStatusTimer, and tickTimers switches their status off when it reaches zero.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ItemManager {
	/**
	 * Both arrays are indexed by item id 0..16; iStatusTimer holds the ticks left for each timed
	 * effect and is only set for ids 13 and 14.
	 */
	private Image[] itemImages;
	private int[] iStatusTimer;
	private GameScreen gameScreen;
	public static int sharedState;
	/**
	 * Two fixed pools: 10 pickup-effect slots, where status 0 means free, and 20 drop slots
	 * flagged by arriveItemsStatus.
	 */
	private byte[] itemsEffectStatus = new byte[10];
	private byte[] itemsEffectID = new byte[10];
	private int[] itemsEffectX = new int[10];
	private int[] itemsEffectY = new int[10];
	private boolean[] arriveItemsStatus = new boolean[20];
	private byte[] arriveItemID = new byte[20];
	private int[] arriveItemsX = new int[20];
	private int[] arriveItemsY = new int[20];
	/**
	 * Goes 0..8 and picks the drop's bob height; it advances once per renderDrops call.
	 */
	private int bobFrame;

	public ItemManager(GameScreen gameScreen) {
		this.gameScreen = gameScreen;
		this.itemImages = new Image[17];
		this.iStatusTimer = new int[17];

		for(int index = 0; index < 17; ++index) {
			this.itemImages[index] = ResourceLoader.loadImage("item/item_" + index);
		}

	}

	public final void clearItemImages() {
		for(int index = 0; index < 17; ++index) {
			this.itemImages[index] = null;
		}

	}

	/**
	 * Call once per tick. An effect ends on the call that brings its count to 0, so item 13, set
	 * to 200, switches off on the 200th call.
	 */
	public final void tickTimers() {
		for(int index = 0; index < this.iStatusTimer.length; ++index) {
			if(this.iStatusTimer[index] > 0) {
				--this.iStatusTimer[index];
				if(this.iStatusTimer[index] == 0) {
					// timed item effect has run out: switch it off again
					switch(index) {
					case 13:
						this.gameScreen.world.setStatusEffect((byte)4, false);
						break;
					case 14:
						// Puts back all three look fields, although useItem only swaps the main
						// and extra ones.
						this.gameScreen.world.player.lookMain = Actor2.normalLookMain;
						this.gameScreen.world.player.lookSub = Actor2.normalLookSub;
						this.gameScreen.world.player.lookExtra = Actor2.normalLookExtra;
						this.gameScreen.world.setStatusEffect((byte)3, false);
						break;
					}
				}
			}
		}

	}

	/**
	 * Centres the picture on (x, y); itemId must be 0..16 and the images must not yet be cleared.
	 */
	public final void drawItemImage(Graphics graphics, byte itemId, int x, int y) {
		DrawUtil.drawImage(graphics, this.itemImages[itemId], x - this.itemImages[itemId].getWidth() / 2, y - this.itemImages[itemId].getHeight() / 2);
	}

	/**
	 * Returns false only while the player is in state 6, 9 or 31; every other case, unknown ids
	 * included, returns true.
	 */
	public final boolean useItem(byte itemId) {
		switch(this.gameScreen.world.player.state) {
		case 6:
		case 9:
		case 31:
			return false;
		default:
			switch(itemId) {
			case 0:
				this.gameScreen.world.restoreHp(200);
				this.gameScreen.addNotice((byte)-1, 1, "恢复200点生命");
				return true;
			case 1:
				this.gameScreen.world.restoreHp(500);
				this.gameScreen.addNotice((byte)-1, 1, "恢复500点生命");
				return true;
			case 2:
				this.gameScreen.world.restoreHp(800);
				this.gameScreen.addNotice((byte)-1, 1, "恢复800点生命");
				return true;
			case 3:
				this.gameScreen.world.restoreEnergy(180);
				this.gameScreen.addNotice((byte)-1, 1, "恢复180点精气");
				return true;
			case 4:
				this.gameScreen.world.restoreEnergy(270);
				this.gameScreen.addNotice((byte)-1, 1, "恢复270点精气");
				return true;
			case 5:
				this.gameScreen.world.restoreEnergy(450);
				this.gameScreen.addNotice((byte)-1, 1, "恢复450点精气");
				return true;
			case 6:
				// Ids 6 to 9 map to talents 0, 3, 2 and 1 respectively.
				this.gameScreen.world.activateTalent((byte)0, true);
				return true;
			case 7:
				this.gameScreen.world.activateTalent((byte)3, true);
				return true;
			case 8:
				this.gameScreen.world.activateTalent((byte)2, true);
				return true;
			case 9:
				this.gameScreen.world.activateTalent((byte)1, true);
				return true;
			case 10:
				// Raises the maximum and heals by the same amount, then lengthens the matching bar
				// on screen.
				this.gameScreen.world.raiseMaxHp(200);
				this.gameScreen.world.restoreHp(200);
				this.gameScreen.extendFirstBar(15);
				return true;
			case 11:
				this.gameScreen.world.raiseMaxEnergy(120);
				this.gameScreen.world.restoreEnergy(120);
				this.gameScreen.extendSecondBar(12);
				return true;
			case 12:
				// Adds 500 bonus points and restarts the bottom bar's animation from its origin in
				// mode 5.
				this.gameScreen.world.bonusPoints += 500;
				this.gameScreen.bottomBar.animFrame = 0;
				this.gameScreen.bottomBar.reset();
				this.gameScreen.bottomBar.scrollX = 0;
				this.gameScreen.bottomBar.scrollY = 0;
				this.gameScreen.bottomBar.setMode(5);
				this.gameScreen.bottomBar.setActive(true);
				return true;
			case 13:
				// Using the item again restarts the countdown at full length instead of adding to
				// it.
				this.iStatusTimer[itemId] = 200;
				this.gameScreen.world.setStatusEffect((byte)4, true);
				return true;
			case 14:
				this.iStatusTimer[itemId] = 100;
				this.gameScreen.world.setStatusEffect((byte)3, true);
				this.gameScreen.world.player.lookMain = Actor2.buffLookMain;
				this.gameScreen.world.player.lookExtra = Actor2.buffLookExtra;
				return true;
			case 15:
				this.gameScreen.world.addCrystals(100);
				if(this.gameScreen.world.getWeaponLevel() < 3) {
					this.gameScreen.addNotice((byte)-1, 1, "拾取晶体100个");
				} else {
					this.gameScreen.addNotice((byte)-1, 1, "武器等级已满");
				}

				// storyFlags[1] makes this dialogue open only on the first pickup of item 15.
				if(!this.gameScreen.world.storyFlags[1]) {
					this.gameScreen.openDialog("/dialogue/d_process_2.ugt", (byte)-1, 3);
					this.gameScreen.world.storyFlags[1] = true;
				}
				break;
			case 16:
				this.gameScreen.world.addCrystals(200);
				if(this.gameScreen.world.getWeaponLevel() < 3) {
					this.gameScreen.addNotice((byte)-1, 1, "拾取晶体200个");
				} else {
					this.gameScreen.addNotice((byte)-1, 1, "武器等级已满");
				}
				break;
			default:
				break;
			}
		}
		return true;
	}

	/**
	 * Takes the first free slot and marks it with 11; if all 10 slots are busy, the effect is
	 * dropped.
	 */
	private void addEffect(byte itemId, int x, int y) {
		for(int slot = 0; slot < this.itemsEffectStatus.length; ++slot) {
			if(this.itemsEffectStatus[slot] == 0) {
				this.itemsEffectID[slot] = itemId;
				this.itemsEffectStatus[slot] = 11;
				this.itemsEffectX[slot] = x;
				this.itemsEffectY[slot] = y;
				return;
			}
		}

	}

	/**
	 * Coordinates are world positions. When all 20 slots are in use, the new drop is silently
	 * ignored.
	 */
	public final void spawnDrop(byte itemId, int x, int y) {
		for(int slot = 0; slot < this.arriveItemsStatus.length; ++slot) {
			if(!this.arriveItemsStatus[slot]) {
				this.arriveItemsStatus[slot] = true;
				this.arriveItemsX[slot] = x;
				this.arriveItemsY[slot] = y;
				this.arriveItemID[slot] = itemId;
				return;
			}
		}

	}

	public final void renderDrops(Graphics graphics) {
		// vertical bobbing offset of dropped items over a 9-frame cycle
		int bobOffset = 0;
		// Frames 0..8 give 0, 2, 4, 6, 8, 6, 4, 2, 0, so a drop rises 8 pixels and sinks back,
		// resting at 0 for frames 8 and 0.
		switch(this.bobFrame) {
		case 0:
			bobOffset = 0;
			break;
		case 1:
			bobOffset = 2;
			break;
		case 2:
			bobOffset = 4;
			break;
		case 3:
			bobOffset = 6;
			break;
		case 4:
			bobOffset = 8;
			break;
		case 5:
			bobOffset = 6;
			break;
		case 6:
			bobOffset = 4;
			break;
		case 7:
			bobOffset = 2;
			break;
		case 8:
			bobOffset = 0;
		}

		for(int slot = 0; slot < this.arriveItemsStatus.length; ++slot) {
			if(this.arriveItemsStatus[slot]) {
				// Drawing converts to screen coordinates and lifts by the bob, while the pickup
				// test below uses the unlifted world position.
				this.drawItemImage(graphics, this.arriveItemID[slot], GameState.toScreenX(this.arriveItemsX[slot]), GameState.toScreenY(this.arriveItemsY[slot]) - bobOffset);
				// does the item's box overlap the player's body box?
				if(this.arriveItemsX[slot] - this.itemImages[this.arriveItemID[slot]].getWidth() / 2 <= this.gameScreen.world.player.posX + this.gameScreen.world.player.rightReach && this.arriveItemsX[slot] + this.itemImages[this.arriveItemID[slot]].getWidth() / 2 >= this.gameScreen.world.player.posX - this.gameScreen.world.player.leftReach && this.arriveItemsY[slot] + this.itemImages[this.arriveItemID[slot]].getHeight() / 2 >= this.gameScreen.world.player.posY - this.gameScreen.world.player.bodyHeight && this.arriveItemsY[slot] - this.itemImages[this.arriveItemID[slot]].getHeight() / 2 <= this.gameScreen.world.player.posY) {
					// Example: a drop 16 wide at x 100 spans 92..108 and touches a player at posX
					// 110 with leftReach 5, whose box starts at 105. This first switch only plays
					// the banner or pickup effect.
					switch(this.arriveItemID[slot]) {
					case 6:
						this.gameScreen.addNotice((byte)-1, 0, "已开启天赋技能-玄武");
						this.gameScreen.world.showTalentBanner((byte)0, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 20);
						this.gameScreen.world.playItemEffect(this.arriveItemsX[slot], this.arriveItemsY[slot]);
						break;
					case 7:
						this.gameScreen.addNotice((byte)-1, 0, "已开启天赋技能-朱雀");
						this.gameScreen.world.showTalentBanner((byte)3, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 20);
						this.gameScreen.world.playItemEffect(this.arriveItemsX[slot], this.arriveItemsY[slot]);
						break;
					case 8:
						this.gameScreen.addNotice((byte)-1, 1, "已开启天赋技能-青龙");
						this.gameScreen.world.showTalentBanner((byte)2, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 20);
						this.gameScreen.world.playItemEffect(this.arriveItemsX[slot], this.arriveItemsY[slot]);
						break;
					case 9:
						this.gameScreen.addNotice((byte)-1, 0, "已开启天赋技能-白虎");
						this.gameScreen.world.showTalentBanner((byte)1, GameConfig.screenWidth / 2, GameConfig.screenHeight / 2 - 20);
						this.gameScreen.world.playItemEffect(this.arriveItemsX[slot], this.arriveItemsY[slot]);
						break;
					case 10:
					case 11:
					case 15:
					case 16:
						this.gameScreen.world.playPickupEffect(this.gameScreen.world.player.posX, this.gameScreen.world.player.posY - this.gameScreen.world.player.bodyHeight / 2);
					}

					// This second switch decides whether the drop is consumed and its slot freed.
					switch(this.arriveItemID[slot]) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
						// supply items are stored for later use; only one can be held
						if(this.gameScreen.heldItem == -1) {
							this.gameScreen.world.playPickupEffect(this.gameScreen.world.player.posX, this.gameScreen.world.player.posY - this.gameScreen.world.player.bodyHeight / 2);
							// The bobbed y makes the effect start where the drop was drawn.
							this.addEffect(this.arriveItemID[slot], this.arriveItemsX[slot], this.arriveItemsY[slot] - bobOffset);
							this.arriveItemsStatus[slot] = false;
							this.gameScreen.heldItem = this.arriveItemID[slot];
							this.gameScreen.addNotice((byte)-1, 1, "补给品拾取");
						} else {
							// The drop stays put, so this notice is posted again on every frame
							// the boxes keep overlapping.
							this.gameScreen.addNotice((byte)3, 0, "物品已满，0键使用");
						}
						break;
					default:
						// while item use is refused the drop stays where it lies
						if(this.useItem(this.arriveItemID[slot])) {
							this.addEffect(this.arriveItemID[slot], this.arriveItemsX[slot], this.arriveItemsY[slot] - bobOffset);
							this.arriveItemsStatus[slot] = false;
						}
					}
				}
			}
		}

		// Wraps after frame 8, giving a 9-frame cycle.
		++this.bobFrame;
		if(this.bobFrame > 8) {
			this.bobFrame = 0;
		}

	}
}
