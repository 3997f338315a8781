import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class ResourceLoader {
	// "item/item_3" is the image /item/item_3.png
	public static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (IOException e) {
			System.out.println("load image error! " + name);
			return null;
		}
	}

	// breaks the text into lines no wider than width; a line holds at least one character
	public static String[] wrapText(String text, Font font, int width) {
		Vector lines = new Vector();
		int start = 0;
		for (int end = start + 2; end <= text.length(); ++end) {
			if (font.substringWidth(text, start, end - start) > width) {
				lines.addElement(text.substring(start, end - 1));
				start = end - 1;
			}
		}

		lines.addElement(text.substring(start));
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	// the text between the open and close tags, looked for from the index from on
	public static String extractSection(String text, String open, String close, int from) {
		int start = text.indexOf(open, from);
		if (start < 0) {
			return null;
		}

		start += open.length();
		int end = text.indexOf(close, start);
		return text.substring(start, end < 0 ? text.length() : end);
	}
}
