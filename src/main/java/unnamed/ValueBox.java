/*
 * Holds a count, a value and a timestamp along with a required options object, which the
 * no-argument constructor gets from b0.d().
 */
package unnamed;

 public final class ValueBox {  	


	public int count;
	public final com.google.android.gms.internal.vision.b0 options;
	public Object value;
	public long timestamp;


	public ValueBox(com.google.android.gms.internal.vision.b0 options)
	{
		if (options == null)
			throw null;
		this.options = options;
	}
	public ValueBox() {
		options = com.google.android.gms.internal.vision.b0.d();
	}
}
