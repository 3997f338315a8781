import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DataStore {
	// a text file packed with the game, read as UTF-8
	public static String readText(String path) throws IOException {
		InputStream in = Platform.instance().open(path);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int count;
		while ((count = in.read(buffer)) > 0) {
			bytes.write(buffer, 0, count);
		}

		in.close();
		return new String(bytes.toByteArray(), "UTF-8");
	}
}
