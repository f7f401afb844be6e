package unnamed;

import Katakana.KMidlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * One instance per letter in letters.txt. allLetters holds the letters of the selected groups,
 * remainingLetters the questions not yet asked this round, and remainingDistractors the
 * wrong-answer candidates for the current question.
 */
public final class Letter {
	private static Letter[] letters;
	private static Random random = new Random();

	public static Vector allLetters = new Vector();
	public static Vector remainingLetters = new Vector();
	public static Vector remainingDistractors = new Vector();

	public String text;
	public String group;

	private String imageFile;
	private Image image = null;

	
	//************************************************************************************************
	
										//*Static Functions*
	
	//************************************************************************************************
	
	public static void load(KMidlet midlet) {
		try {
			// Format: a count line, then a group line, a text line and an image file name line for
			// each letter.
			InputStream is = midlet.getClass().getResourceAsStream("/Images/letters.txt");
			LineReader reader = new LineReader(new InputStreamReader(is));

			//Number of letters
			int count = Integer.parseInt(reader.readLine());

			letters = new Letter[count];

			//Load group/value/imagename triples
			for (int i = 0; i < count; i++) {
				String group = reader.readLine();
				String text = reader.readLine();
				String image = reader.readLine();

				letters[i] = new Letter(text, group, image);
			}
		} catch (Exception e) {
		}
	}

	public static void filterByGroups(String[] selectedGroups)
	{
		// Order follows the selected groups, then the file order within each group.
		allLetters.removeAllElements();
		//For each group
		for (int i = 0; i < selectedGroups.length; i++) {

			//See which letters are in that group
			for (int j = 0; j < letters.length; j++)
				if (letters[j].group.equals(selectedGroups[i]))
					allLetters.addElement(letters[j]);
		}
	}

	public static void resetRemaining() {
		remainingLetters.removeAllElements();
		for (int i = 0; i < allLetters.size(); i++)
			remainingLetters.addElement(allLetters.elementAt(i));
	}

	public static Letter drawLetter() {
		//If there are no remaining letters
		if (remainingLetters.size() == 0)
			resetRemaining();

		//Filling the distractors AT THE SAME TIME
		remainingDistractors.removeAllElements();
		// The distractor pile is rebuilt for every question and then loses the question itself.
		for (int i = 0; i < allLetters.size(); i++)
			remainingDistractors.addElement(allLetters.elementAt(i));

		//Pick a random letter
		int letterPosition = Math.abs(random.nextInt()) % remainingLetters.size();
		Letter returnedLetter = (Letter)remainingLetters.elementAt(letterPosition);

		//Remove it from both letters and distractors
		remainingLetters.removeElement(returnedLetter);
		remainingDistractors.removeElement(returnedLetter);

		return returnedLetter;
	}

	//Draws a random letter from the remaining dictractor pile, doesn't delete the letters from the pool
	public static Letter drawDistractor() {
		//If the pile is empty reset it
		if (remainingDistractors.size() == 0) {
			// The refill comes from allLetters, which also contains the current question.
			remainingDistractors.removeAllElements();
			for (int i = 0; i < allLetters.size(); i++)
				remainingDistractors.addElement(allLetters.elementAt(i));
		}

		//Pick a random distractor
		int letterPosition = Math.abs(random.nextInt()) % remainingDistractors.size();
		Letter returnedLetter= (Letter)remainingDistractors.elementAt(letterPosition);

		//Remove it from the pile and return it
		remainingDistractors.removeElement(returnedLetter);

		return returnedLetter;
	}


	public static Letter letterAt(int index) {
		// Wraps any index into range. For example, 47 with 46 letters gives 1.
		int i = Math.abs(index % (letters.length));
		return letters[i];
	}

	public static Letter randomLetter() {
		int i = Math.abs(random.nextInt() % (letters.length));
		return letters[i];
	}

	public static int count()
	{
		return letters.length;
	}

	/**
	 * Every cached image is dropped, so the next getImage reloads from the resource. Callers
	 * follow this with System.gc.
	 */
	public static void clearImages() {
		for (int i = 0; i < letters.length; i++)
			letters[i].image= null;
	}


	//************************************************************************************************
	
											//*Class Information*
	
	//************************************************************************************************
	
	private Letter(String text, String group, String imageName) {
		this.text = text;
		this.group = group;
		this.imageFile = imageName;

		image = null;
	}

	/**
	 * Loaded on first use. Returns null if the resource cannot be read.
	 */
	public final Image getImage()
	{
		//Load the image if it is not loaded yet
		if (image==null)
			try
			{
				image = Image.createImage("/Images/" + imageFile);
			} catch (IOException e) {

			}

			return image;
	}
}
