/*
 * Holds a mutable byte array payload together with a boolean flag, both set and read only through
 * plain setters and getters, and declares a set of int code constants. The constructor takes the
 * payload, and the flag stays false until setFlag is called. The class itself does not read the
 * constants; they form a run from -242 to -201, another from 201 to 215, and the single values 1,
 * -1 and -109.
 */
package unnamed;

public class PayloadHolder
{
	public boolean flag;

	/**
	 * Stored by reference in both the constructor and setPayload, so later writes to the caller's
	 * array show through getPayload.
	 */
	public byte[] payload;

	/**
	 * Together with the block from -242 to -220 below, these give an unbroken negative run from
	 * -242 to -201.
	 */
	public static final int CODE_NEG_219 = -219;

	public static final int CODE_NEG_218 = -218;

	public static final int CODE_NEG_217 = -217;

	public static final int CODE_NEG_216 = -216;

	public static final int CODE_NEG_215 = -215;

	public static final int CODE_NEG_214 = -214;

	public static final int CODE_NEG_213 = -213;

	public static final int CODE_NEG_212 = -212;

	public static final int CODE_NEG_211 = -211;

	public static final int CODE_NEG_210 = -210;

	public static final int CODE_NEG_209 = -209;

	public static final int CODE_NEG_208 = -208;

	public static final int CODE_NEG_207 = -207;

	public static final int CODE_NEG_206 = -206;

	public static final int CODE_NEG_205 = -205;

	public static final int CODE_NEG_204 = -204;

	public static final int CODE_NEG_203 = -203;

	public static final int CODE_NEG_202 = -202;

	public static final int CODE_NEG_201 = -201;

	/**
	 * Positive codes cover only 201 to 215, fewer than the negative run.
	 */
	public static final int CODE_201 = 201;

	public static final int CODE_202 = 202;

	public static final int CODE_203 = 203;

	public static final int CODE_204 = 204;

	public static final int CODE_205 = 205;

	public static final int CODE_206 = 206;

	public static final int CODE_207 = 207;

	public static final int CODE_208 = 208;

	public static final int CODE_209 = 209;

	public static final int CODE_210 = 210;

	public static final int CODE_211 = 211;

	public static final int CODE_212 = 212;

	public static final int CODE_213 = 213;

	public static final int CODE_214 = 214;

	public static final int CODE_215 = 215;

	public static final int CODE_1 = 1;

	public static final int CODE_NEG_1 = -1;

	public static final int CODE_NEG_109 = -109;

	public static final int CODE_NEG_242 = -242;
	
	public static final int CODE_NEG_241 = -241;
	
	public static final int CODE_NEG_240 = -240;
	
	public static final int CODE_NEG_239 = -239;
	
	public static final int CODE_NEG_238 = -238;
	
	public static final int CODE_NEG_237 = -237;
	
	public static final int CODE_NEG_236 = -236;
	
	public static final int CODE_NEG_235 = -235;
	
	public static final int CODE_NEG_234 = -234;
	
	public static final int CODE_NEG_233 = -233;
	
	public static final int CODE_NEG_232 = -232;
	
	public static final int CODE_NEG_231 = -231;
	
	public static final int CODE_NEG_230 = -230;
	
	public static final int CODE_NEG_229 = -229;
	
	public static final int CODE_NEG_228 = -228;
	
	public static final int CODE_NEG_227 = -227;
	
	public static final int CODE_NEG_226 = -226;
	
	public static final int CODE_NEG_225 = -225;
	
	public static final int CODE_NEG_224 = -224;
	
	public static final int CODE_NEG_223 = -223;
	
	public static final int CODE_NEG_222 = -222;
	
	public static final int CODE_NEG_221 = -221;
	
	public static final int CODE_NEG_220 = -220;
	
	/**
	 * A null array is accepted, and getPayload then returns null.
	 */
	public PayloadHolder( byte [] b )
	{
		super();
		payload = b ;
	}
	
	public void setFlag(boolean flag){
		this.flag = flag ;
	}
	
	public void setPayload(byte[] bytes)
	{
		this.payload = bytes ;
	}
	
	public byte [] getPayload()
	{
		return this.payload ;
	}
	
	public boolean getFlag()
	{
		return this.flag ;
	}
}
