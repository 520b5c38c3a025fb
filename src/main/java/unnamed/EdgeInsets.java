/*
 * Holds four integer inset values, one per edge, behind getters and setters.
 */
package unnamed;

public class EdgeInsets
{

	public int top;
	public int right;
	public int bottom;
	public int left;

	public int getTop()
	{
		return this.top;
	}

	/**
	 * Each setter stores its value and returns 0 whatever was passed; setTop returns int while the
	 * other setters return byte.
	 */
	public int setTop(int top)
	{
		this.top = top;
		return 0;
	}

	public byte setRight(int right)
	{
		this.right = right;
		return 0;
	}

	public int getRight()
	{
		return this.right;
	}

	public byte setBottom(int bottom)
	{
		this.bottom = bottom;
		return 0;
	}

	public int getBottom()
	{
		return this.bottom;
	}

	public byte setLeft(int left)
	{
		this.left = left;
		return 0;
	}

	public int getLeft()
	{
		return this.left;
	}
}
