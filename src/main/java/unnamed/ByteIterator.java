/*
 * Walks the bytes of a source object in order, one per nextByte call, with the end fixed by the
 * size read from source.zza() when the iterator is built.
 */
package unnamed;

import com.google.android.gms.internal.vision.zzht;

import java.util.NoSuchElementException;

public final class ByteIterator
	extends AbstractByteIterator
{

	public final zzht source;
	public int position;
	public final int size;

	public ByteIterator(zzht source)
	{
		this.position = 0;
		this.source = source;
		this.size = this.source.zza();
	}

	@Override
	public final boolean hasNext()
	{
		return this.position < this.size;
	}

	@Override
	public final byte nextByte()
	{
		int index = this.position;
		// Past the end it throws instead of reading source.zzb at an index that is out of range.
		if (index >= this.size)
		{
			throw new NoSuchElementException();
		}
		else
		{
			this.position = index + 1;
			return this.source.zzb(index);
		}
	}
}
