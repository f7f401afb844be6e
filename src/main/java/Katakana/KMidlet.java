/*
 * Acts as the controller for the whole quiz. Every screen reports user input by calling handle()
 * with itself and a selection string, and handle() switches the Display according to which screen
 * sent it. startApp() loads the letter data, shows a random letter on the splash canvas, then
 * applies the saved group selection to build the draw pool. A round runs showQuestion() to place
 * the drawn letter among four cards, and checkAnswer() compares the chosen card with
 * currentLetter.
 */
package Katakana;

import java.util.Random;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import unnamed.AboutScreen;
import unnamed.DirectionList;
import unnamed.GameCanvas;
import unnamed.GroupSelector;
import unnamed.IncorrectCanvas;
import unnamed.Letter;
import unnamed.LetterBrowser;
import unnamed.MainMenu;
import unnamed.OptionsList;
import unnamed.QuestionCanvas;

public class KMidlet extends MIDlet {

	/**
	 * Only changed through setDirection() and read through getDirection(); it starts at 0 until
	 * another screen sets it.
	 */
	private int direction;
	private Random random = new Random();
	private Display display = Display.getDisplay(this);
	/**
	 * The screens are built once and kept, because handle() identifies the sender by reference
	 * comparison, not by type or title.
	 */
	private QuestionCanvas splashScreen = new QuestionCanvas(this);
	private MainMenu mainMenu = new MainMenu(this);
	private OptionsList optionsMenu = new OptionsList(this);
	/**
	 * Created in startApp() instead of here, after Letter.load() has filled the letter array.
	 */
	private DirectionList directionScreen;
	private GroupSelector groupSelector = new GroupSelector(this);
	private GameCanvas answerScreen = new GameCanvas(this);
	private IncorrectCanvas wrongScreen = new IncorrectCanvas(this);
	/**
	 * The LetterBrowser constructor calls Letter.letterAt(), which needs the loaded letter array,
	 * so it is also created in startApp().
	 */
	private LetterBrowser browser;
	private AboutScreen aboutScreen = new AboutScreen(this);

	public int answerPosition = 0;
	public Letter currentLetter = null;

	public void startApp() {
		// Must run first: randomLetter(), filterByGroups() and the LetterBrowser constructor all
		// read the array this fills.
		Letter.load(this);

		splashScreen.letter = Letter.randomLetter();
		display.setCurrent(splashScreen);

		// groupSelector already read its saved selection in its constructor, so the first pool
		// matches the groups from the last session.
		Letter.filterByGroups(groupSelector.getSelectedGroups());
		Letter.resetRemaining();

		browser = new LetterBrowser(this);
		directionScreen = new DirectionList(this);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
		notifyDestroyed();
	}

	/**
	 * selected is a menu label, a command label, a card slot index or a key code, depending on the
	 * sender. Inside a branch, each string matches at most one test.
	 */
	public void handle(Displayable currentScreen, String selected)
	{
		if (currentScreen==splashScreen)
		{
			display.setCurrent(mainMenu);
		}
		else if (currentScreen==mainMenu)
		{
			if (selected.equals("Start"))
			{
				// The score is cleared only here, so returning from the game through "Options" and
				// pressing Start again begins a fresh score.
				answerScreen.resetScore();
				showQuestion();
			}

			if (selected.equals("Letter browser"))
			{
				display.setCurrent(browser);
			}

			if (selected.equals("Options"))
			{
				display.setCurrent(optionsMenu);
			}

			if (selected.equals("About"))
			{
				display.setCurrent(aboutScreen);
			}

			if (selected.equals("Exit"))
			{
				destroyApp(true);
			}
		}
		else if (currentScreen == aboutScreen)
		{
			display.setCurrent(mainMenu);
		}
		else if (currentScreen==optionsMenu)
		{
			if (selected.equals("Groups"))
				display.setCurrent(groupSelector);
			if (selected.equals("Direction"))
				display.setCurrent(directionScreen);
			if (selected.equals("Back"))
				display.setCurrent(mainMenu);
		}
		else if (currentScreen==directionScreen)
		{
			//Return to the options menu
			display.setCurrent(optionsMenu);
		}
		else if (currentScreen==groupSelector)
		{
			// Rebuilding and refilling here leaves no letter from a deselected group in the pile
			// of letters still to be asked.
			Letter.filterByGroups(groupSelector.getSelectedGroups());
			Letter.resetRemaining();

			display.setCurrent(optionsMenu);
		}
		else if (currentScreen==answerScreen)
		{
			// The game canvas sends "DoneCorrect", "Options", or the chosen slot number as text,
			// which checkAnswer() parses.
			if (selected.equals("DoneCorrect"))
				showQuestion();
			else if (selected.equals("Options"))
				display.setCurrent(mainMenu);
			else
				checkAnswer(selected);
		}
		else if (currentScreen==wrongScreen)
		{
			showQuestion();
		}
		else if (currentScreen==browser)
		{
			display.setCurrent(mainMenu);
		}
	}

	/**
	 * Compares Letter objects by identity: key "2" is correct only if slot 2 holds the very
	 * instance drawLetter() returned. A key that is not an integer makes parseInt throw
	 * NumberFormatException.
	 */
	private void checkAnswer(String key)
	{
		int selectedAnswer = Integer.parseInt(key);

		// Drops every cached image and asks for collection before the next screen paints, so only
		// the images being drawn are reloaded.
		Letter.clearImages();
		System.gc();

		if (currentLetter== answerScreen.getCard(selectedAnswer))
			answerScreen.onCorrect();
		else
		{
			answerScreen.onWrong();

			// The wrong-answer screen is given the correct letter, not the one that was picked.
			wrongScreen.currentCard= currentLetter;
			display.setCurrent(wrongScreen);
		}
	}

	public int getDirection()
	{
		return direction;
	}

	public void setDirection(int newDirection)
	{
		direction= newDirection;
	}

	private void showQuestion()
	{
		currentLetter = null;
		// For example, nextInt() returning -7 gives -7 % 4 = -3, and abs makes it slot 3, so the
		// result is always 0 to 3.
		answerPosition = Math.abs(random.nextInt() % 4);

		currentLetter = Letter.drawLetter(); //Pick the question

		answerScreen.setCurrentCard(currentLetter);
		// drawLetter() has just refilled the distractor pile without the question letter. All four
		// slots get a distractor, and one of them is then overwritten below, so three stay
		// visible.
		answerScreen.setCard(0, Letter.drawDistractor()); //Fill every slot with a distractor
		answerScreen.setCard(1, Letter.drawDistractor());
		answerScreen.setCard(2, Letter.drawDistractor());
		answerScreen.setCard(3, Letter.drawDistractor());
		answerScreen.setCard(answerPosition, currentLetter); //Override the answer in the right spot

		display.setCurrent(answerScreen);
		answerScreen.repaint();
	}
	
	public void displayMessage(String title, String message)
	{
		// An Alert set without a next screen returns to the screen that was current before it once
		// it is dismissed.
		display.setCurrent(new Alert(title, message,null, AlertType.INFO));
	}
	
	public void displayError(String title, String message)
	{
		display.setCurrent(new Alert(title, message,null, AlertType.ERROR));
	}
}
