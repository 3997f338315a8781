import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/** The MIDlet the phone starts: it shows the canvas and runs its loop. */
public final class _Project extends MIDlet {
	public static _Project instance;
	public GameScreen canvas;

	public _Project() {
		instance = this;
	}

	protected final void startApp() {
		if (this.canvas == null) {
			this.canvas = new GameScreen();
		}

		Display.getDisplay(this).setCurrent(this.canvas);
		this.canvas.start();
	}

	protected final void pauseApp() {
		this.canvas.stop();
	}

	protected final void destroyApp(boolean unconditional) {
		this.canvas.stop();
	}
}
