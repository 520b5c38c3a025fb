/*
 * Mutable holder for an iv, a key, a kind and flags; iv and key start as new 12-byte and 32-byte
 * arrays.
 */
package unnamed;

public class SessionState {
  public byte[] iv = new byte[12];
  public byte[] key = new byte[32];
  public byte kind;
  public byte flags;

  public SessionState() {

  }

  public void setKind(byte kind) {
    this.kind = kind;
  }

  public void setIv(byte[] iv) {
    // Stores the given array itself with no copy or length check, and getIv and getKey hand out
    // that same reference, so changes made outside reach this state.
    this.iv = iv;
  }

  public byte[] getIv() {
    return iv;
  }

  public byte getKind() {
    return kind;
  }

  public void setFlags(byte flags) {
    this.flags = flags;
  }

  public void setKey(byte[] key) {
    this.key = key;
  }

  public byte[] getKey() {
    return key;
  }

  public byte getFlags() {
    return flags;
  }
}
