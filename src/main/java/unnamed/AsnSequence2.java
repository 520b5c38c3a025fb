/*
 * Wraps an n0 sequence and reads its elements back as ob values. getInstance returns an existing
 * AsnSequence2 unchanged, returns null for null, and otherwise converts the argument with n0.w.
 * The other constructors build the content from one or two values or from an array.
 */
package unnamed;

public class AsnSequence2
		extends f0
{
	public n0 content;

	public static AsnSequence2 getInstance(
			Object obj)
	{
		if (obj instanceof AsnSequence2)
		{
			return (AsnSequence2)obj;
		}
		else if (obj != null)
		{
			return new AsnSequence2(n0.w(obj));
		}

		return null;
	}

	public AsnSequence2(
			n0 content)
	{
		this.content = content;
	}

	public AsnSequence2(
			g0 encodable,
			w val)
	{
		x v = new x();
		v.a(encodable);
		v.a(val);
		content = new v00(new s00(v));
	}
	
	public AsnSequence2(
			ob obj)
	{
		content = new v00(obj);
	}

	public AsnSequence2(
			ob[] objs)
	{
		content = new v00(objs);
	}

	@Override
	public k0 i()
	{
		return content;
	}

	public ob getFirstObject()
	{
		// An empty sequence gives null here instead of throwing an exception.
		if (content.size() == 0)
		{
			return null;
		}

		return ob.m(content.z(0));
	}

	public ob[] getObjects()
	{
		int count = content.size();
		ob[] rv = new ob[count];

		for (int ii = 0; ii != count; ii++)
		{
			rv[ii] = ob.m(content.z(ii));
		}

		return rv;
	}

	public boolean isMultiple()
	{
		return content.size() > 1;
	}
	
	public int size()
	{
		return content.size();
	}
}
