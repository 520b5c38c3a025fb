/*
 * A growable byte buffer where size counts the bytes in use, and data may be longer than that.
 * append doubles the backing array when it is full, while copyFrom replaces the array outright
 * with an exact-size copy of a slice.
 */
package unnamed;

public final class ByteArrayBuilder
{
	public static final int INITIAL_CAPACITY = 0x20;

	public byte[] data;
	public int size;

	public ByteArrayBuilder()
	{
		this.data = null;
		this.size = 0;
	}

	public ByteArrayBuilder(byte[] data)
	{
		this.data = data;
		// The given array is kept, not copied, and every byte in it counts as used.
		this.size = this.data.length;
	}

	public ByteArrayBuilder(int size)
	{
		this.data = new byte[size];
		this.size = size;
	}

	public void append(int b)
	{
		// With size 32 and a 32-byte array this asks for 64. An empty builder asks for at least
		// 32, which does nothing if data is already that long.
		if ((this.size == 0) || (this.size >= this.data.length))
		{
			ensureCapacity(Math.max(0x20, this.size << 1));
		}

		this.data[(this.size++)] = (byte)b;
	}

	public int getByte(int offset)
	{
		// Masking gives 0 to 255, so the stored byte -1 reads back as 255.
		return this.data[offset] & 0xFF;
	}

	public boolean isEmpty()
	{
		return this.size == 0;
	}

	public void ensureCapacity(int capacity)
	{
		if ((this.data == null) || (this.data.length < capacity))
		{
			byte[] oldData = this.data;

			this.data = new byte[capacity];

			if (oldData != null)
			{
				System.arraycopy(oldData,
						0,
						this.data,
						0,
						oldData.length);
			}
		}
	}

	public void setByte(int offset, int value)
	{
		this.data[offset] = (byte)value;
	}

	public void copyFrom(byte[] array,
			int offset,
			int size)
	{
		this.data = new byte[size];
		this.size = size;

		for (int i = 0; i < size; i++)
		{
			this.data[i] = array[(offset + i)];
		}
	}

	public int getSize()
	{
		return this.size;
	}
}
