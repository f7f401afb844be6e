/*
 * Shows an implicit list with "Groups" and "Direction". Choosing an entry sends its label text to
 * the midlet through handle, and the Done command sends "Back".
 */
package unnamed;

import Katakana.KMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public  final class OptionsList extends List implements CommandListener {
    
    private KMidlet midlet;
    
    private Command doneCommand = new Command("Done", Command.BACK, 1);
     
    public OptionsList(KMidlet midlet) {
        super("Options", List.IMPLICIT);
        
        this.midlet = midlet;

        append("Groups", null);
        append("Direction", null);

        addCommand(doneCommand);
        setCommandListener(this);
    }
        
    public void commandAction(Command command, Displayable displayable) {        
        
        // An implicit list fires SELECT_COMMAND when an entry is chosen. The label itself is the
        // message, so renaming an entry changes what the midlet receives.
        if (command == List.SELECT_COMMAND) {
            // pass the chosen option on to the midlet
            if (getSelectedIndex() != -1)
                midlet.handle(this, getString(getSelectedIndex()));
        } else if (command == doneCommand) {
            midlet.handle(this, "Back");
        }
    }
    
}
