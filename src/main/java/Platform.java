import java.io.InputStream;

/** The phone's access to the files packed with the game. */
public final class Platform {
	private static Platform platform;

	public static Platform instance() {
		if (platform == null) {
			platform = new Platform();
		}

		return platform;
	}

	public final InputStream open(String path) {
		return this.getClass().getResourceAsStream(path);
	}
}
