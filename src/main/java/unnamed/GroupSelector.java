/*
 * Lets the user tick which letter groups the quiz draws from, and keeps that choice in an RMS
 * record store named "groups". The constructor restores the last saved flags, and Ok refuses to
 * continue until at least one group is ticked. getSelectedGroups() turns the ticked entries into
 * lower-case names, which Letter.filterByGroups() compares against each letter's group.
 */
package unnamed;

import Katakana.KMidlet;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

public final class GroupSelector extends List implements CommandListener {

	private KMidlet midlet;

	/**
	 * The label is Ok, but the command type is BACK, so the device places it where its back action
	 * normally goes.
	 */
	private Command ok = new Command("Ok", Command.BACK, 0);
	private RecordStore store = null;

	public GroupSelector(KMidlet midlet) {
		super("Groups", Choice.MULTIPLE);
		this.midlet = midlet;

		append("Vowels", null);
		append("B", null);
		append("C", null);
		append("D", null);
		append("F", null);
		append("G", null);
		append("H", null);
		append("J", null);
		append("K", null);
		append("M", null);
		append("N", null);
		append("P", null);
		append("R", null);
		append("S", null);
		append("T", null);
		append("W", null);
		append("Y", null);
		append("Z", null);

		loadGroups();

		addCommand(ok);
		setCommandListener(this);
	}

	private void loadGroups() {
		try {
			// Opens without creating first. If that fails, the store is treated as missing and
			// created with the default flags.
			store = RecordStore.openRecordStore("groups", false);
		} catch (Exception e) {
			try {
				store = RecordStore.openRecordStore("groups", true);
				byte[] defaultSettings = { 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 0 };
				// The default record holds one byte per list entry, and a nonzero byte marks a
				// ticked group. In a new store the first record added gets id 1, which every later
				// read and write uses.
				store.addRecord(defaultSettings, 0, this.size());
			} catch (Exception e2) {
			}
		}

		//Load the last saved seetings
		try {
			// An entry is ticked when its byte is nonzero. Reading stops at the list size, so the
			// record must be at least that long.
			byte[] data = store.getRecord(1);
			for (int i = 0; i < this.size(); i++)
				this.setSelectedIndex(i, data[i] != 0);
		} catch (Exception e) {

		}

		try {
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}

	private void saveGroups() {
		//Get all the selections and save them to the store
		boolean[] selected = new boolean[this.size()];
		// Reads the current ticks. Each is then written as 1 or 0 into a byte array of the same
		// length, replacing record 1 in place.
		this.getSelectedFlags(selected);
		byte[] data = new byte[this.size()];

		try {
			store = RecordStore.openRecordStore("groups", true);

			//Convert booleans to bytes
			for (int i = 0; i < this.size(); i++)
				if (selected[i])
					data[i] = 1;
				else
					data[i] = 0;

			//Save the selected states
			store.setRecord(1, data, 0, data.length);
		} catch (Exception e) {
		}

		try {
			store.closeRecordStore();
		} catch (Exception e) {
		}
	}


	public final String[] getSelectedGroups() 
	{
		boolean[] selected= new boolean[this.size()]; //Get selections
		int groupsSelected = this.getSelectedFlags(selected);

		// Returning null is the signal that commandAction() checks to block leaving with no groups
		// ticked.
		if (groupsSelected== 0) //If nothing is selected
			return null;

		String[] groups = new String[groupsSelected];
		int j = 0;
		for (int i = 0; i < this.size(); i++) //Move selected objects
		if (selected[i])
			groups[j++] = this.getString(i).toLowerCase();

		return groups;
	}

	public final void commandAction(Command c, Displayable d) {
		if (c == ok) {
			// The selection is saved only after at least one group is confirmed as ticked, so an
			// empty choice is never stored.
			if (getSelectedGroups() == null)
				midlet.displayMessage("Nothing Slected", "Please select some groups"); //Display an error
			else
			{
				saveGroups();
				midlet.handle(this, "Ok");
			}
		}
	}
}
