package unnamed;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads one line at a time, ending at '\n' or end of stream and dropping '\r'.
 */
public final class LineReader {

	private Reader reader;
	private char[] buffer;

	public LineReader(InputStreamReader reader) {
		this.reader = reader;
		// A line must fit in 1536 chars, or the write throws ArrayIndexOutOfBoundsException.
		buffer = new char[1536];
	}

	public final String readLine() throws IOException {
		boolean more = true;
		int charCount = 0;

		while (more) {
			//Read a char 
			int character = reader.read();

			//Condition for end of line
			if (character == '\n' || character == -1) {
				more = false;
			} else //Not end of line
			{
				//If not a carriage return
				if (character != '\r') {
					//Write the characeter to the buffer
					buffer[charCount++] = (char)character;
				}
			}
		}

		//If empty buffer
		if (charCount == 0)
			return null;
		else //Return buffer as String
		{
			return new String(buffer, 0, charCount);
		}
	}
}
