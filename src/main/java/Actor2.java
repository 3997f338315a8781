import javax.microedition.lcdui.Graphics;

/** The player and the other people of a stage. */
public final class Actor2 {
	// the player's look: body colour, weapon level shown, aura colour (0 none)
	public static int normalLookMain = 3170496;
	public static int normalLookSub = 1;
	public static int normalLookExtra = 0;
	public static int buffLookMain = 14729280;
	public static int buffLookExtra = 16769152;
	public int posX;
	public int posY;
	public int leftReach = 10;
	public int rightReach = 10;
	public int bodyHeight = 40;
	// 0 standing; 31 gone (a freed hostage, the player when the HP is gone)
	public byte state;
	public int hp;
	public int maxHp;
	public int mp;
	public int maxMp;
	public boolean dead;
	public int lookMain;
	public int lookSub;
	public int lookExtra;

	public Actor2(int posX, int posY, int lookMain, int lookSub) {
		this.posX = posX;
		this.posY = posY;
		this.lookMain = lookMain;
		this.lookSub = lookSub;
	}

	public final void setState(byte state) {
		this.state = state;
	}

	// do the two bodies overlap?
	public final boolean touches(Actor2 other) {
		return this.posX - this.leftReach <= other.posX + other.rightReach
				&& this.posX + this.rightReach >= other.posX - other.leftReach;
	}

	public final void paint(Graphics g) {
		if (this.state == 31) {
			return;
		}

		int x = GameState.toScreenX(this.posX);
		int y = GameState.toScreenY(this.posY);
		if (this.lookExtra != 0) {
			DrawUtil.fillRect(g, x - this.leftReach - 3, y - this.bodyHeight - 3, this.leftReach + this.rightReach + 6, this.bodyHeight + 6, this.lookExtra);
		}

		DrawUtil.fillRect(g, x - this.leftReach, y - this.bodyHeight, this.leftReach + this.rightReach, this.bodyHeight, this.lookMain);
		if (this.lookSub > 0) {
			DrawUtil.fillRect(g, x + this.rightReach, y - this.bodyHeight / 2, 6 + 6 * this.lookSub, 3, 12632256);
		}
	}
}
