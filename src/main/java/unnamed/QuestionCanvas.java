/*
 * Draws a full-screen title card with one letter's image and text. The midlet uses it as the
 * splash screen and gives it a random letter before showing it.
 */
package unnamed;

import Katakana.KMidlet;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class QuestionCanvas extends FullCanvas 
{
	private KMidlet midlet;
	private int width, height;
	private String title = "Katakana Recall";

	public Letter letter = null;

	public QuestionCanvas(KMidlet midlet) 
	{
		this.midlet = midlet;
		
		// The size is taken once when the canvas is built, and paint() reuses it for layout.
		width = getWidth();
		height = getHeight();
	}

	public final void paint(Graphics g) 
	{
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);

		g.setColor(0x000000);

		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));

		if (letter != null)
		{
			// The image sits above and the text below a line two thirds of the way down the
			// screen, both centred across its width.
			g.drawImage(letter.getImage(), (width / 2), (height * 2 / 3), Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString(letter.text, (width / 2), (height * 2 / 3), Graphics.HCENTER | Graphics.TOP);
		}

		//Header
		g.drawString(title, (width / 2), (height / 4), Graphics.HCENTER | Graphics.BASELINE);
	}

	/**
	 * Any key is forwarded as its code in text form, and the midlet answers any key from this
	 * screen by opening the main menu.
	 */
	public final void keyPressed(int key) {
		midlet.handle(this, Integer.toString(key));
	}
}
