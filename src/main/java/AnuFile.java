import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A CG animation file (.anu), big-endian: the image's name (UTF), the number of
 * animations (byte), and for each the number of frames (byte) and per frame six
 * shorts: the source x, y, width, height in the image and the offset x, y of the
 * frame from the sprite's position.
 */
public final class AnuFile {
	public Image image;
	public short[][][] frames;
	public boolean mirrored;

	public static AnuFile load(String path, boolean mirrored, Platform platform) throws IOException {
		DataInputStream in = new DataInputStream(platform.open(path));
		AnuFile anu = new AnuFile();
		anu.mirrored = mirrored;
		anu.image = ResourceLoader.loadImage(in.readUTF());
		anu.frames = new short[in.readByte()][][];
		for (int animation = 0; animation < anu.frames.length; ++animation) {
			anu.frames[animation] = new short[in.readByte()][6];
			for (int frame = 0; frame < anu.frames[animation].length; ++frame) {
				for (int value = 0; value < 6; ++value) {
					anu.frames[animation][frame][value] = in.readShort();
				}
			}
		}

		in.close();
		return anu;
	}
}
