/*
 * Shows a fixed text form, and its single Ok command reports back to the midlet, which returns to
 * the main menu.
 */
package unnamed;

import Katakana.KMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class AboutScreen extends Form implements CommandListener {

	private KMidlet midlet;

	private Command ok = new Command("Ok", Command.OK, 0);
	private String version = "";

	public AboutScreen(KMidlet midlet) {
		super("About");
		this.midlet = midlet;
		// The version text is put together once here and used only in the appended message.
		version = "1.2" + " (Nokia)";

		append("Katakana Recall.\nVersion " + version +"\n\nKatakana Recall was written by Sam Example.\nPlease email any comments questions or feedback to feedback@mail.example");

		addCommand(ok);
		setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == ok) {
			midlet.handle(this, "Ok");
		}
	}
}
