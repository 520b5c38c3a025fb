/*
 * Pairs a default message instance with an info string and object array, which MessageInfoDecoder
 * parses once at construction. After that, the syntax, wire-format flag and counts are read from
 * the decoder's static accessors, with no further state.
 */
package unnamed;

public final class RawMessageInfo
  implements MessageInfo
{
  public final MessageLite messageLite;
  public final String info;
  public final MessageInfoDecoder decoder;
  
  public RawMessageInfo(MessageLite messageLite, String info, Object[] objects)
  {
    this.messageLite = messageLite;
    this.info = info;
    // Decoding happens once here from the message's runtime class, so a null messageLite throws
    // NullPointerException.
    decoder = new MessageInfoDecoder(messageLite.getClass(), info, objects);
  }
  
  @Override
  public final int getSyntax()
  {
    // bit 0 of the decoded flags selects the syntax
    if ((MessageInfoDecoder.flags(decoder) & 0x1) == 1)
    {
      // Flags with bit 0 set, such as 0x3, pick this constant; 0x2 or 0 pick the one below.
      return com.google.android.gms.internal.clearcut.h.g.i;
    }
    return com.google.android.gms.internal.clearcut.h.g.j;
  }
  
  /**
   * Flags 0x2 and 0x3 both report true, whatever bit 0 holds.
   */
  @Override
  public final boolean isMessageSetWireFormat()
  {
    // Bit 1 of the decoded flags marks the message-set wire format.
    return (MessageInfoDecoder.flags(decoder) & 0x2) == 2;
  }
  
  @Override
  public final MessageLite getDefaultInstance()
  {
    // Returns the very instance given to the constructor.
    return messageLite;
  }
  
  public final int getFieldCount()
  {
    return MessageInfoDecoder.fieldCount(decoder);
  }
  
  public final MessageInfoDecoder getDecoder()
  {
    return decoder;
  }
  
  public final int getOneofCount()
  {
    return MessageInfoDecoder.oneofCount(decoder);
  }
  
  public final int getHasBitsCount()
  {
    return MessageInfoDecoder.hasBitsCount(decoder);
  }
  
  public final int getMinFieldNumber()
  {
    return MessageInfoDecoder.minFieldNumber(decoder);
  }
  
  public final int getMaxFieldNumber()
  {
    return MessageInfoDecoder.maxFieldNumber(decoder);
  }
  
  public final int[] getCheckInitialized()
  {
    return MessageInfoDecoder.checkInitialized(decoder);
  }
  
  public final int getMapFieldCount()
  {
    return MessageInfoDecoder.mapFieldCount(decoder);
  }
  
  public final int getRepeatedFieldCount()
  {
    return MessageInfoDecoder.repeatedFieldCount(decoder);
  }
}
