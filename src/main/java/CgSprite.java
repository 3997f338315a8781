import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

/** Plays an animation of an AnuFile at a position, a frame each paint. */
public final class CgSprite {
	private AnuFile anu;
	private int x;
	private int y;
	private int animation;
	private int frame;

	public CgSprite(AnuFile anu, int x, int y) {
		this.anu = anu;
		this.x = x;
		this.y = y;
	}

	public final void setAnimation(int animation) {
		this.animation = animation;
		this.frame = 0;
	}

	public final void setFrame(int frame) {
		this.frame = frame;
	}

	public final void paint(Graphics g) {
		short[] f = this.anu.frames[this.animation][this.frame];
		DrawUtil.drawRegionTransformed(g, this.anu.image, this.x + f[4], this.y + f[5], f[0], f[1], f[2], f[3],
				(byte) (this.anu.mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE));
	}

	// the next frame; the animation starts again after its last
	public final void advance() {
		this.frame = (this.frame + 1) % this.anu.frames[this.animation].length;
	}
}
