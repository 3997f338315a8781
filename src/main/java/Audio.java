import javax.microedition.media.Manager;

/** Plays the game's sounds: sound id is /sound/id.wav. */
public final class Audio {
	public final void play(byte id) {
		try {
			Manager.createPlayer(Platform.instance().open("/sound/" + id + ".wav"), "audio/x-wav").start();
		} catch (Exception e) {
			System.out.println("play sound error! " + id + " " + e);
		}
	}
}
