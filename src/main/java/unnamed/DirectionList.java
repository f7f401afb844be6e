/*
 * Shows a three-choice exclusive list for the quiz direction and keeps the choice as one byte in
 * record 1 of the "direction" record store. The constructor loads the stored index into the list
 * and passes it to the midlet. Pressing Ok saves the index, passes it to the midlet again, then
 * sends "Done" through the midlet's handle method. The list index is the direction value: 0 from
 * katakana, 1 to katakana, 2 both.
 */
package unnamed;

import Katakana.KMidlet;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public  final class DirectionList extends List implements CommandListener {
    
    private KMidlet midlet;
    
    private Command okCommand = new Command("Ok", Command.BACK, 0);
     
    private RecordStore rs = null;
    
    public DirectionList(KMidlet midlet) {
        super("Direction", List.EXCLUSIVE);
        
        this.midlet = midlet;

        append("From Katakana", null);
        append("To Katakana", null);
        append("Both", null);
        
        // Must run before setDirection so the midlet receives the stored choice rather than the
        // list's default selection.
        loadDirection(); // load selected item
        
        this.midlet.setDirection(getSelectedIndex());
        
        addCommand(okCommand);
        setCommandListener(this);
    }
    
    /**
     * If opening the store without create fails, it is created and seeded. Any error reading or
     * applying the byte is swallowed, so the list keeps its default selection.
     */
    private void loadDirection() {
        // open record store
        try {
            rs = RecordStore.openRecordStore("direction", false);
        } catch (Exception e) {
            // error, presumably missing
            
            // so make a new one
            try {
                rs = RecordStore.openRecordStore("direction", true);

                // A seed of 0 selects "From Katakana" on first run.
                byte[] byteRecord = {0};

                rs.addRecord(byteRecord, 0, 1);

            } catch (Exception ee) {
            }
        }

        // load
        try {
            // The first record added to a new store gets ID 1, so record 1 holds the index; an
            // out-of-range byte makes setSelectedIndex throw, which is ignored.
            setSelectedIndex(rs.getRecord(1)[0], true);
        } catch (Exception e) { }

        try { rs.closeRecordStore(); } catch (Exception e) {}
    }
    
    private void saveDirection() {
        // The index is 0 to 2, so the cast to byte loses nothing.
        byte bytes[] = { (byte)getSelectedIndex() };
        
        try {
            // open record store
            rs = RecordStore.openRecordStore("direction", true);
        
            // save
            rs.setRecord(1, bytes, 0, 1);
        } catch (Exception e) { }
        
        // Closes after every save, as loadDirection does, so the store is opened only while in
        // use.
        try { rs.closeRecordStore(); } catch (Exception e) {}
    }
        
    public void commandAction(Command command, Displayable displayable) {        
        
        if (command == okCommand) {
            // save to storage
            saveDirection();
            
            midlet.setDirection(getSelectedIndex());
            
            // bye bye
            midlet.handle(this, "Done");

        }
    }
    
}
