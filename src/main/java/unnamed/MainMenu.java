/*
 * Builds the top-level menu, with one item per action, each with an icon. When the user picks an
 * item, its label goes to the midlet's handle(), which compares it against the labels used here.
 */
package unnamed;

import Katakana.KMidlet;

import java.io.IOException;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {

	private KMidlet midlet;

	public MainMenu(KMidlet midlet) {
		super("Katakana Recall", Choice.IMPLICIT);
		this.midlet = midlet;
		try
		{
			// All the appends share one try. If any icon fails to load, that item and every item
			// after it are left out of the list.
			append("Start", Image.createImage("/char.png"));
			append("Letter browser", Image.createImage("/browser.png"));
			append("Options", Image.createImage("/settings.png"));
			append("About", Image.createImage("/about.png"));
			append("Exit", Image.createImage("/exit.png"));
		} catch(IOException ex){}
		
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		// In an IMPLICIT list, choosing an item fires SELECT_COMMAND. The index check skips the
		// case of an empty list, where no item is selected.
		if (c== List.SELECT_COMMAND && this.getSelectedIndex()!=-1)
			midlet.handle(this, this.getString(this.getSelectedIndex()));
	}
}
