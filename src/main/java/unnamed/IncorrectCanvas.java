/*
 * Shows "Incorrect !" with the missed card's image and text, and forwards every key press to the
 * midlet. The caller sets the public currentCard before showing it; when it is null, only the
 * message is drawn.
 */
package unnamed;

import Katakana.KMidlet;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public  final class IncorrectCanvas extends FullCanvas {

    private int width;
    private int height;
    private KMidlet midlet;

    public Letter currentCard = null;
    
    public IncorrectCanvas(KMidlet midlet) {
        this.midlet = midlet;

        width = getWidth();
        height = getHeight();
    }

    public void paint(Graphics g) {
        // clear canvas
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);

        g.setColor(0x000000);

        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_LARGE));

        if (currentCard != null) {
            // The image is bottom-anchored and the text top-anchored at the same y, so they meet
            // at two thirds of the height.
            g.drawImage(currentCard.getImage(), width/2, height*2/3, Graphics.BOTTOM | Graphics.HCENTER);

            g.drawString(currentCard.text, width/2, height*2/3, Graphics.HCENTER | Graphics.TOP);
        }
        g.drawString("Incorrect !", width/2, height/4, Graphics.BASELINE | Graphics.HCENTER);
    }

    /**
     * The midlet gets the raw key code as a decimal string; KEY_NUM5, for example, arrives as
     * "53".
     */
    public void keyPressed(int keyCode) {
        // pass any key press on to the midlet

        midlet.handle(this, Integer.toString(keyCode));
    }

}
