/*
 * Wraps one JSON scalar in a final value field and converts it on demand. The scalar is a Boolean,
 * a Number or a String. Each getAs method reads the value directly when its kind matches;
 * otherwise it goes through getAsString and a standard parse method, so a String "42" answers
 * getAsInt with 42. equals and hashCode compare numbers by value: integral kinds as long and other
 * numbers as double. As a result, Integer 1 equals Long 1.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.LazilyParsedNumber;

import java.math.BigDecimal;
import java.math.BigInteger;

public final class JsonPrimitive extends JsonElement {
  /**
   * Each constructor passes its argument through checkNotNull. A Character is stored as its
   * one-letter String, so the value is always a Boolean, a Number or a String.
   */
  public final Object value;

  public JsonPrimitive(Boolean bool) {
    this.value = $Gson$Preconditions.checkNotNull(bool);
  }

  public JsonPrimitive(Number number) {
    this.value = $Gson$Preconditions.checkNotNull(number);
  }

  public JsonPrimitive(String string) {
    this.value = $Gson$Preconditions.checkNotNull(string);
  }

  public JsonPrimitive(Character c) {
    this.value = $Gson$Preconditions.checkNotNull(c).toString();
  }

  public boolean isBoolean() {
    return this.value instanceof Boolean;
  }

  public boolean isNumber() {
    return this.value instanceof Number;
  }

  /**
   * Only BigInteger, Long, Integer, Short and Byte count as integral. Double, Float and BigDecimal
   * take the double path in equals and hashCode.
   */
  public static boolean isIntegral(JsonPrimitive primitive) {
    Object _value = primitive.value;
    if (_value instanceof Number) {
      Number number = (Number) _value;
      return number instanceof BigInteger || number instanceof Long || number instanceof Integer || number instanceof Short || number instanceof Byte;
    }
    return false;
  }

  public boolean isString() {
    return this.value instanceof String;
  }

  @Override
  public boolean getAsBoolean() {
    if (isBoolean()) {
      return (Boolean) this.value;
    }
    // A non-Boolean is judged by its string form. "true" in any letter case gives true; anything
    // else, including the number 1, gives false.
    return Boolean.parseBoolean(getAsString());
  }

  @Override
  public Number getAsNumber() {
    Object value = this.value;
    // A String is wrapped in LazilyParsedNumber, which parses only when a numeric method is
    // called. Any other value is cast to Number, so a Boolean value fails the cast.
    return value instanceof String ? new LazilyParsedNumber((String) value) : (Number) value;
  }

  @Override
  public String getAsString() {
    Object value = this.value;
    if (isNumber()) {
      // Numbers are printed through getAsNumber, so Integer 5 gives "5" and Double 5 gives "5.0".
      return getAsNumber().toString();
    }
    return isBoolean() ? ((Boolean) value).toString() : (String) value;
  }

  @Override
  public char getAsCharacter() {
    // Returns the first character of the string form, for example 'f' for false or '1' for 12. An
    // empty String has no first character, so charAt throws.
    return getAsString().charAt(0);
  }

  @Override
  public double getAsDouble() {
    // Here and in the getters below, non-numbers are parsed from their string form. So "2.5" gives
    // 2.5, while a Boolean's "true" throws NumberFormatException.
    return isNumber() ? getAsNumber().doubleValue() : Double.parseDouble(getAsString());
  }

  @Override
  public float getAsFloat() {
    return isNumber() ? getAsNumber().floatValue() : Float.parseFloat(getAsString());
  }

  @Override
  public long getAsLong() {
    return isNumber() ? getAsNumber().longValue() : Long.parseLong(getAsString());
  }

  @Override
  public short getAsShort() {
    // Numbers are narrowed by the Number conversion, so Long 70000 gives the short 4464. A String
    // must itself fit in a short, or parseShort throws.
    return isNumber() ? getAsNumber().shortValue() : Short.parseShort(getAsString());
  }

  @Override
  public int getAsInt() {
    return isNumber() ? getAsNumber().intValue() : Integer.parseInt(getAsString());
  }
  @Override
  public byte getAsByte() {
    return isNumber() ? getAsNumber().byteValue() : Byte.parseByte(getAsString());
  }

  @Override
  public BigDecimal getAsBigDecimal() {
    Object value = this.value;
    // Anything other than a BigDecimal goes through toString. So Double 0.1 becomes BigDecimal
    // 0.1, not its exact binary value, and a Boolean throws NumberFormatException.
    return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(this.value.toString());
  }

  @Override
  public BigInteger getAsBigInteger() {
    Object value = this.value;
    return value instanceof BigInteger ? (BigInteger) value : new BigInteger(this.value.toString());
  }

  @Override
  public JsonPrimitive deepCopy() {
    // value is final, so this same instance is returned as its copy.
    return this;
  }

  @Override
  public int hashCode() {
    Object object = this.value;
    if (object == null) return 31;
    // Integral values hash like Long.hashCode of their long value; for example, 5 hashes to 5.
    // Integer and Long values that are equal therefore hash alike.
    if (isIntegral(this)) {
      long value = getAsNumber().longValue();
      return (int) (value ^ (value >>> 32));
    }
    if (object instanceof Number) {
      // Other numbers hash the bits of their double value, so Float 0.5 and Double 0.5 agree.
      long value = Double.doubleToLongBits(getAsNumber().doubleValue());
      return (int) ((value >>> 32) ^ value);
    }
    return object.hashCode();
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) {
      return true;
    }

    if (obj == null || getClass() != obj.getClass()) {
      return false;
    }

    JsonPrimitive other = (JsonPrimitive) obj;
    if (value == null) {
      return other.value == null;
    }

    if (isIntegral(this) && isIntegral(other)) {
      // Integer 7 and Long 7 compare equal here.
      return getAsNumber().longValue() == other.getAsNumber().longValue();
    }
    // Mixed or non-integral numbers compare as double, so Integer 1 equals Double 1.0.
    if (value instanceof Number && other.value instanceof Number) {
      double a = getAsNumber().doubleValue();
      double b = other.getAsNumber().doubleValue();
      // two NaN values count as equal
      return a == b || (Double.isNaN(a) && Double.isNaN(b));
    }
    // Strings and Booleans fall through to their own equals, so the String "1" is not equal to the
    // number 1.
    return value.equals(other.value);
  }
}
