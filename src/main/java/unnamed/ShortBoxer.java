/*
 * Boxes a primitive short through autoboxing, which uses Short.valueOf.
 */
package unnamed;

public class ShortBoxer {
   public static Short boxShort(short value) {
      return value;
   }
}
