/*
 * Mutable holder for one string, which stays null until setValue is called.
 */
package unnamed;

public class StringHolder {
   public String value;

   public String getValue() {
      return this.value;
   }

   public void setValue(String value) {
      this.value = value;
   }
}
