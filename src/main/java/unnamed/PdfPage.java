package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.HashMap;

/**
 * A page dictionary of type PAGE holding the media box, the rotation and any crop, trim, art or
 * bleed boxes that were supplied.
 */
public class PdfPage extends PdfDictionary {

	// membervariables

	/** This is the size of the page. */
	public Rectangle pageSize;
	
	/**
	 * Holds the names of the several boxes.
	 */
	public static final String[] BOX_NAMES = {"crop", "trim", "art", "bleed"};
	
	/**
	 * Holds values of PdfNames to the several boxes.
	 */
	public static final PdfName[] BOX_KEYS = {PdfName.CROPBOX, PdfName.TRIMBOX, PdfName.ARTBOX, PdfName.BLEEDBOX};

	
	/**
	 * Constant for the rotation.
	 */
	public static final PdfNumber ROTATE_0 = new PdfNumber(0);
	
	/**
	 * Constant for the rotation.
	 */
	public static final PdfNumber ROTATE_90 = new PdfNumber(90);
	
	/**
	 * Constant for the rotation.
	 */
	public static final PdfNumber ROTATE_180 = new PdfNumber(180);
	
	/**
	 * Constant for the rotation.
	 */
	public static final PdfNumber ROTATE_270 = new PdfNumber(270);

	/**
	 * Constructor for <CODE>PdfPage</CODE>.
	 *
	 * @param pageSize the size of the page
	 * @param boxSize the size of several boxes
	 * @param resources list of named resources
	 * @param rotate the page rotation
	 * @throws DocumentException if the page is larger than 14400 by 14400
	 */
	public PdfPage(Rectangle pageSize,
	HashMap<String, Rectangle> boxSize, PdfDictionary resources,
	int rotate) throws DocumentException {
		super(PAGE);
		this.pageSize = pageSize;
		// The size limit is checked only when pageSize is non-null. It is exclusive, so exactly
		// 14400 by 14400 is accepted.
		if (pageSize != null) {
			float w = pageSize.getWidth();
			float h = pageSize.getHeight();
			if (w > 14400 || h > 14400)
				throw new DocumentException(MessageFormatter.format("the.page.size.must.be.smaller.than.14400.by.14400.its.1.by.2", w, h));
		}
		put(PdfName.MEDIABOX, pageSize);
		put(PdfName.RESOURCES, resources);
		// A rotation of 0 leaves /Rotate out of the dictionary. Any other value is written as
		// given, without checking it against the ROTATE constants.
		if (rotate != 0) {
			put(PdfName.ROTATE, new PdfNumber(rotate));
		}
		// BOX_NAMES and BOX_KEYS are index-parallel, so they must be reordered together. boxSize
		// must not be null; names missing from it add no entry.
		for (int i = 0; i < BOX_NAMES.length; i++) {
			PdfObject rect = boxSize.get(BOX_NAMES[i]);
			if (rect != null) put(BOX_KEYS[i], rect);
		}
	}

	/**
	 * Constructor for <CODE>PdfPage</CODE> without rotation.
	 *
	 * @param pageSize the size of the page
	 * @param boxSize the size of the boxes
	 * @param resources the resources used by the page
	 * @throws DocumentException if the page is larger than 14400 by 14400
	 */
	public PdfPage(Rectangle pageSize,HashMap<String, Rectangle> boxSize, PdfDictionary resources) throws DocumentException {
		this(pageSize, boxSize, resources, 0);
	}

	/**
	 * Sets the group of the page.
	 * 
	 * @param groupRef the reference to the group
	 */
	public void setGroup(IndirectReference groupRef) {
		put(PdfName.GROUP, groupRef);
	}

	/**
	 * Gets the page size.
	 *
	 * @return A Rectangle.
	 */
	public Rectangle getPageSize() {
		return pageSize;
	}
	
	/**
	 * Rotates the pagesize.
	 * @return the rotated page size
	 */
	public Rectangle rotate() {
		// MediaBox is rewritten so the dictionary keeps matching the field. The 14400 limit is not
		// checked again.
		pageSize = pageSize.rotate();
		put(PdfName.MEDIABOX, pageSize);
		return pageSize;
	}
	
    public boolean isInline() {
    	return false;
    }
}
