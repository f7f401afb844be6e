/*
 * Draws the quiz screen and turns number keys into answers for the midlet. The left half holds the
 * question card on top and the correct (V) and wrong (X) tallies below. The right half holds four
 * answer rows numbered 1 to 4. The midlet fills the four cards and the current card before
 * painting. Keys 1 to 4 send the chosen index as a string through handle. onCorrect runs a
 * flashing highlight on a separate thread, then sends "DoneCorrect". That thread and key events
 * share busy, countdown, highlightColor and selectedIndex.
 */
package unnamed;

import Katakana.KMidlet;

import com.nokia.mid.ui.FullCanvas;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public  final class GameCanvas extends FullCanvas {

    private KMidlet midlet;
    private Letter currentCard = null;
    /**
     * Slot i is drawn in row i and chosen with key i+1.
     */
    private Letter cards[] = new Letter[4];
    private int correctCount = 0;
    private int wrongCount = 0;
    private int width;
    private int height;
    private Random random = new Random();
    /**
     * -1 means no answer is highlighted.
     */
    private int selectedIndex = -1;
    /**
     * 0 shows the question as an image and the answers as text; 1 reverses this.
     */
    private int direction;
    private int highlightColor = 0xff00;
    /**
     * True while the flash thread runs; key presses then only shorten the flash.
     */
    private boolean busy = false;
    private int countdown = 0;

    
    public GameCanvas(KMidlet midlet) {
        this.midlet = midlet;

        width = getWidth();
        height = getHeight();
       
        for (int i=0; i<4; i++)
            cards[i] = null;
    }

    
    public void resetScore() {
        correctCount = 0;
        wrongCount = 0;
    }
    
    public void setCard(int index, Letter letter) {
        cards[index] = letter;
    }
    
    public Letter getCard(int index) {
        return cards[index];
    }
    
    /**
     * Direction 2 (both) is resolved once per card. Java's % keeps the sign, so nextInt()%2 is -1,
     * 0 or 1, and abs maps it to 0 or 1.
     */
    public void setCurrentCard(Letter letter) {
        currentCard = letter;
        direction = midlet.getDirection();
        
        if (direction == 2) {
            // pick a random direction
            direction = Math.abs(random.nextInt() % 2);
        }        
    }
    
    public void paint(Graphics g) {
        g.setFont(Font.getFont(Font.FACE_PROPORTIONAL,
                Font.STYLE_PLAIN, Font.SIZE_LARGE));
        // Strings are drawn with a TOP anchor, so subtracting half the font height centres them on
        // each row's midline.
        int offsetY = g.getFont().getHeight()/2;

        // clear canvas
        g.setColor(0xffffff);
        g.fillRect(0, 0, width, height);
        // draw dividers
        g.setColor(0x000000);    
        g.drawLine(width/2, 0, width/2, height);
        // height/4*2 rounds down first; for a height of 130 the line is at 64, not 65.
        g.drawLine(0, height/4*2, width/2, height/4*2);

        // draw answer numbers
        g.setColor(0x0000aa);
        // Row midlines are at 1/8, 3/8, 5/8 and 7/8 of the height. Numbers sit at 5/8 of the width
        // and answers at 7/8.
        g.drawString("1", width*5/8, height*1/8-offsetY, Graphics.HCENTER | Graphics.TOP);
        g.drawString("2", width*5/8, height*3/8-offsetY, Graphics.HCENTER | Graphics.TOP);
        g.drawString("3", width*5/8, height*5/8-offsetY, Graphics.HCENTER | Graphics.TOP);
        g.drawString("4", width*5/8, height*7/8-offsetY, Graphics.HCENTER | Graphics.TOP);

        // draw (x) and (correct) tallies
        g.setColor(0x00aa00);
        g.drawString("V", width*1/8, height*5/8-offsetY, Graphics.HCENTER | Graphics.TOP);
        g.drawString(Integer.toString(correctCount), width*3/8, height*5/8-offsetY, Graphics.HCENTER | Graphics.TOP);

        g.setColor(0xaa0000);
        g.drawString("X", width*1/8, height*7/8-offsetY, Graphics.HCENTER | Graphics.TOP);
        g.drawString(Integer.toString(wrongCount), width*3/8, height*7/8-offsetY, Graphics.HCENTER | Graphics.TOP);

        g.setColor(0x000000);
        
        // draw the question and the answers
        if (direction == 0) {
            // from katakana
            g.drawImage(currentCard.getImage(), width/4, height/4-(currentCard.getImage().getHeight()/2), Graphics.HCENTER | Graphics.TOP);

            g.drawString(cards[0].text, width*7/8, height*1/8-offsetY, Graphics.HCENTER | Graphics.TOP);
            g.drawString(cards[1].text, width*7/8, height*3/8-offsetY, Graphics.HCENTER | Graphics.TOP);
            g.drawString(cards[2].text, width*7/8, height*5/8-offsetY, Graphics.HCENTER | Graphics.TOP);
            g.drawString(cards[3].text, width*7/8, height*7/8-offsetY, Graphics.HCENTER | Graphics.TOP);
        } else {
            // to katakana
            g.drawString(currentCard.text, width/4, height/4-offsetY, Graphics.HCENTER | Graphics.TOP);

            g.drawImage(cards[0].getImage(), width*7/8, height*1/8-(cards[0].getImage().getHeight()/2), Graphics.HCENTER | Graphics.TOP);
            g.drawImage(cards[1].getImage(), width*7/8, height*3/8-(cards[0].getImage().getHeight()/2), Graphics.HCENTER | Graphics.TOP);
            g.drawImage(cards[2].getImage(), width*7/8, height*5/8-(cards[0].getImage().getHeight()/2), Graphics.HCENTER | Graphics.TOP);
            g.drawImage(cards[3].getImage(), width*7/8, height*7/8-(cards[0].getImage().getHeight()/2), Graphics.HCENTER | Graphics.TOP);
        }

        // draw answer separators
        g.setColor(0xcccccc);    
        g.drawLine(width/2+1, height/4*1, width, height/4*1);
        g.drawLine(width/2+1, height/4*2, width, height/4*2);
        g.drawLine(width/2+1, height/4*3, width, height/4*3);

        // draw the highlight around the selected answer
        if (selectedIndex != -1) {
            g.setColor(highlightColor);
            // Boxes the answer column of the chosen row; with a 128x128 screen and index 2 the box
            // is x=96, y=64, 31 wide and 31 high.
            g.drawRect(width*3/4, selectedIndex*height/4, width/4-1, height/4-1);
        }
    }

    public void onCorrect() {
        correctCount++;
        
        startFlash();
    }

    private void startFlash() {
        // Set before the thread starts, so a key pressed right away already counts as skipping the
        // flash.
        busy = true;

        Thread t = new Thread (new Runnable() {
            public void run() {
                // Six cycles of two 120 ms sleeps give about 1.44 s of flashing.
                countdown = 6;

                while (countdown > 0) {
                    highlightColor = 0x108810;
                    repaint();

                    try { Thread.sleep(120); } catch (Exception ex) { }

                    highlightColor = 0xa0ffa0;
                    repaint();

                    try { Thread.sleep(120); } catch (Exception ex) { }

                    countdown--;
                }

                // Cleared before notifying the midlet, so the next paint shows no highlight.
                selectedIndex = -1;

                midlet.handle(GameCanvas.this, "DoneCorrect");

                // Cleared only after handle returns, so keys pressed while the midlet reacts still
                // just reset countdown.
                busy = false;
            }
        });

        t.start();

    }

    public void onWrong() {
        wrongCount++;
        
        // No flash for a wrong answer; the highlight is simply removed.
        selectedIndex = -1;
    }

    public void keyPressed(int keyCode) {
        if (busy) {
            // The loop ends once the current cycle's two sleeps finish.
            countdown = 0;
        } else {
            if ((keyCode == -6) || (keyCode == -7) || (keyCode == -5)) {
                // soft keys and select open the options

                midlet.handle(this, "Options");
            }

            if ( (keyCode >= KEY_NUM1) && (keyCode <= KEY_NUM4) ) {
                // KEY_NUM1 to KEY_NUM4 are consecutive codes, so the index is 0 to 3; key 3 sends
                // "2".
                selectedIndex = keyCode - KEY_NUM1;
                midlet.handle(this, Integer.toString(selectedIndex));
            }
        }
    }
}
