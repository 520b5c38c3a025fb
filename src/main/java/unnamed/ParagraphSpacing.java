/*
 * Contract for reading and writing float spacing before and after a paragraph.
 */
package unnamed;

public interface ParagraphSpacing
{
	void setSpacingAfter(float spacing);
	
	void setSpacingBefore(float spacing);
	
	float getSpacingAfter();
	
	float getSpacingBefore();
}
