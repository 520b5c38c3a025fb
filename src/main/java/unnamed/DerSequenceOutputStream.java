/*
 * Writes a sequence: each constructor emits the header at once, writeObject appends items, and
 * finish closes it, so finish must follow the last item.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public class DerSequenceOutputStream extends EncodingGenerator
{
	public DerSequenceOutputStream(
		OutputStream out)
		throws IOException
	{
		super(out);

		// 0x30: constructed SEQUENCE tag
		writeHeader(48);
	}

	public DerSequenceOutputStream(OutputStream out, int type, boolean longFormOnly)
		throws IOException
	{
		super(out, type, longFormOnly);

		writeHeader(48);
	}


	public void writeObject(
		EncodableItem		obj)
		throws IOException
	{
		// Each item is reduced to its primitive form and encoded through a fresh
		// EncodingOutputStream over out.
		obj.toPrimitive().encode(new EncodingOutputStream(out));
	}

	public void finish()
		throws IOException
	{
		writeEnd();
	}
}
