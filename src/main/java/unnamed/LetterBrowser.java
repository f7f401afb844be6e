/*
 * Shows one letter at a time, full screen, with its image, its text and a position counter. Up and
 * down step one letter back or forward, wrapping at both ends. Holding left or right starts a
 * background thread that keeps stepping until the key is released. After each step the cached
 * images are cleared, so only the letter now shown is loaded when it paints.
 */
package unnamed;

import Katakana.KMidlet;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class LetterBrowser extends FullCanvas {

	private KMidlet midlet;
	private int width, height;

	private String title = "Letter Browser";
	private Letter current = null;
	private int index = 0;
	private boolean running = false;

	public LetterBrowser(KMidlet midlet) {
		this.midlet = midlet;

		// The size is read once at construction and reused on every paint.
		width = getWidth();
		height = getHeight();

		// Needs Letter.load() to have run already, since letterAt() reads the loaded array.
		current = Letter.letterAt(index);
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, width, height);

		g.setColor(0x000000);

		if (current != null) {
			g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			// The image ends and the text starts at the same line, 5/8 of the way down, so the
			// image sits just above its label.
			g.drawImage(current.getImage(), (width / 2), (height * 5 / 8), Graphics.HCENTER | Graphics.BOTTOM);
			g.drawString(current.text, (width / 2), (height * 5 / 8), Graphics.HCENTER | Graphics.TOP);
		}

		//Header
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
		g.drawString(title, (width / 2), 4, Graphics.HCENTER | Graphics.TOP);

		//Footer
		g.setFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL));
		// The index is zero-based, so it is shown plus one: index 0 reads "Letter 1 out of" the
		// count.
		g.drawString("Letter " + (index + 1) + " out of " + Letter.count(), width / 2, height - 4, Graphics.HCENTER | Graphics.BASELINE);
	}

	/**
	 * The loop checks the shared running flag, which keyReleased() clears. It sleeps 10 ms between
	 * steps, and wraps at each end the same way as the up and down keys.
	 */
	private void startAutoScroll(final boolean forward) {
		new Thread(new Runnable() {
			public final void run() {
				while (running) {
					if (forward) {
						//Advance the index up or reset
						if (++index > Letter.count()-1)
							index = 0;
					} else {
						//Advance the index down or reset
						if (--index < 0)
							index = Letter.count()-1;
					}

					current = Letter.letterAt(index);
					repaint();

					// Runs after the repaint request so that older images are released. The
					// following repaint loads only the current letter's image again.
					Letter.clearImages();
					System.gc();

					repaint();

					try {
						Thread.sleep(10);
					} catch (Exception ex) {
					}
				}
			}
		}).start();
	}

	public final void keyReleased(int key) {
		running = false;
	}

	public final void keyPressed(int key) {
		// Example of wrapping: at index 0, UP moves to Letter.count()-1, and at the last index,
		// DOWN moves back to 0.
		switch(getGameAction(key)) {
			case UP:
				//Advance the index down or reset
				if (--index < 0)
					index = Letter.count()-1;
			break;

			case LEFT:
				//Scroll backwards while the key is held
				running = true;
				startAutoScroll(false);
			break;

			case RIGHT:
				//Scroll forwards while the key is held
				running = true;
				startAutoScroll(true);
			break;

			case DOWN:
				//Advance the index up or reset
				if (++index > Letter.count()-1)
					index = 0;
			break;

			// Stops any scrolling thread before handing control back to the midlet, which returns
			// to the main menu.
			case FIRE:
				running = false;
				midlet.handle(this, Integer.toString(key));
			break;
		}

		// Runs after every key, including ones that match no case, so current always follows
		// index.
		current = Letter.letterAt(index);
		repaint();

		Letter.clearImages();
		System.gc();

		//Soft keys and the select key leave the browser
		if (key==-6 || key==-7 || key==-5)
			midlet.handle(this, Integer.toString(key));
	}
}
