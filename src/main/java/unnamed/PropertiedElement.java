/*
 * Wraps another Element and attaches a Properties map to it. getChunks and process go to the
 * wrapped element, while the wrapper reports itself as nestable content of type 50.
 */
package unnamed;

import com.itextpdf.text.DocumentException;

import java.util.List;
import java.util.Properties;

public class PropertiedElement implements Element {

	public Properties properties = new Properties();
	public Element wrappedElement = null;

	/**
	 * Leaves wrappedElement null, so getChunks fails until one is assigned.
	 */
	public PropertiedElement() {
		
	}
	
	public PropertiedElement(Element element) {
		wrappedElement = element;
	}

	@Override
	public boolean isContent() {
		return true;
	}

	@Override
	public boolean isNestable() {
		return true;
	}

	@Override
	public List<Chunk> getChunks() {
		return wrappedElement.getChunks();
	}

	@Override
	public boolean process(ElementListener listener) {
		try {
			// The listener receives the wrapped element, not this wrapper, so the properties are
			// not passed along. A DocumentException becomes false.
			return listener.add(this.wrappedElement);
		} catch (DocumentException de) {
			return false;
		}
	}

	@Override
	public int type() {
		return 50;
	}

	public Properties getProperties() {
		return properties;
	}
	
	public void setProperty(String name, String value) {
		properties.setProperty(name, value);
	}
}
