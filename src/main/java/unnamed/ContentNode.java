/*
 * Interface for nodes of document content: each reports a type code, whether it can nest and
 * whether it counts as content, passes itself to an ElementListener through process, and exposes
 * its text as a list of TextChunk values.
 */
package unnamed;

import java.util.List;

public interface ContentNode
{
	/**
	 * Several constants repeat a value under another name, such as ZERO, ZERO_B and both being 0,
	 * or ONE, ONE_B and ONE_C all being 1.
	 */
	int ZERO = 0;
	int ONE = 1;
	int TWO = 2;
	int THREE = 3;
	int FOUR = 4;
	int FIVE = 5;
	int SIX = 6;
	int SEVEN = 7;
	int EIGHT = 8;
	int TEN = 10;
	int ELEVEN = 11;
	int TWELVE = 12;
	int THIRTEEN = 13;
	int FOURTEEN = 14;
	int FIFTEEN = 15;
	int SIXTEEN = 16;
	int SEVENTEEN = 17;
	int TWENTY_THREE = 23;
	int TWENTY_NINE = 29;
	int THIRTY = 30;
	int THIRTY_TWO = 32;
	int THIRTY_THREE = 33;
	int THIRTY_FOUR = 34;
	int THIRTY_FIVE = 35;
	int THIRTY_SIX = 36;
	int THIRTY_SEVEN = 37;
	int FIFTY = 50;
	int FIFTY_FIVE = 55;
	int SIX_HUNDRED_SIXTY_SIX = 666;
	int MINUS_ONE = -1;
	int ZERO_B = 0;
    int ONE_B = 1;
    int TWO_B = 2;
    int THREE_B = 3;
    int FOUR_B = 4;
    int FIVE_B = 5;
    int SIX_B = 6;
    int SEVEN_B = 7;
    int EIGHT_B = 8;
	int TWO_HUNDRED_FIFTY_SIX = 256;
    int TWO_HUNDRED_FIFTY_SEVEN = 257;
    int TWO_HUNDRED_FIFTY_EIGHT = 258;
	int ONE_C = 1;
	int TWO_C = 2;
	int FOUR_C = 4;
	int EIGHT_C = 8;

	int type();

	boolean isNestable();

	boolean isContent();

	boolean process(ElementListener elementListener);

	List<TextChunk> getChunks();

	@Override
	String toString();
}
