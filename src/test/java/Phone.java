import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.app.Headless;

/** Starts the real MIDlet in MicroEmulator, headless, once a test class (each runs in a JVM of its own), and steps its canvas. */
final class Phone {
	static Image screen;

	static GameScreen start() throws InterruptedException {
		if (_Project.instance == null) {
			Headless.main(new String[]{"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "_Project"});
			// Waits up to 200 × 50 ms, ten seconds, for the MIDlet and its canvas.
			for (int wait = 0; wait < 200 && (_Project.instance == null || _Project.instance.canvas == null); ++wait) {
				Thread.sleep(50);
			}

			// the test steps the canvas itself: pausing the MIDlet stops its loop
			_Project.instance.pauseApp();
			// The loop may be in its sleep of up to 80 ms; this lets it end before the test steps
			// the canvas.
			Thread.sleep(200);
			// A 240×320 image of the test's own; frames paint into it and pixel reads it.
			screen = Image.createImage(240, 320);
		}

		return _Project.instance.canvas;
	}

	// a frame of the loop: update, then paint
	static void frames(int count) {
		for (int i = 0; i < count; ++i) {
			_Project.instance.canvas.step();
			_Project.instance.canvas.paint(screen.getGraphics());
		}
	}

	static void key(int keyCode) {
		_Project.instance.canvas.keyPressed(keyCode);
		// Press and release at once, so a walk key leaves walkDir at 0; walking needs walkRight.
		_Project.instance.canvas.keyReleased(keyCode);
	}

	// a new game from the menu, past the story intro, at the given stage
	static GameScreen game(int stage) throws InterruptedException {
		GameScreen canvas = start();
		canvas.newGame();
		// Set after newGame, which resets the stage to 1, and before loadState, which starts it.
		GameState.stage = stage;
		canvas.loadState((byte) 31);
		return canvas;
	}

	// walks right until the condition holds, at most the given number of frames
	static void walkRight(GameScreen canvas, int maxFrames, java.util.concurrent.Callable<Boolean> until) throws Exception {
		canvas.keyPressed(Canvas.KEY_NUM6);
		// The condition is checked before each frame, so if it holds at once no frame runs.
		for (int i = 0; i < maxFrames && !until.call(); ++i) {
			frames(1);
		}

		canvas.keyReleased(Canvas.KEY_NUM6);
	}

	static boolean noticeShown(String text) {
		return java.util.Arrays.asList(_Project.instance.canvas.notices).contains(text);
	}

	// what the display shows once it has become one of the kind (the switch is not at once), or after a while what it shows
	static Object current(Class kind) throws InterruptedException {
		for (int wait = 0; wait < 100 && !kind.isInstance(Display.getDisplay(_Project.instance).getCurrent()); ++wait) {
			Thread.sleep(20);
		}

		return Display.getDisplay(_Project.instance).getCurrent();
	}

	static int pixel(int x, int y) {
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		// Drops the alpha byte.
		return rgb[0] & 16777215;
	}
}
