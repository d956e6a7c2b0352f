/*
 * Stand-in for the small HTML builder (html.Tag) that HTMLGenerator uses, which no package
 * registry serves: an element with its attribute text, written as given, and its children in order.
 */
package html;

import java.util.ArrayList;
import java.util.List;

public class Tag {

	private final String name;
	private final String attributes;
	private final List<Object> children = new ArrayList<Object>();

	public Tag(String name) {
		this(name, null);
	}

	public Tag(String name, String attributes) {
		this.name = name;
		this.attributes = attributes;
	}

	public void add(Tag child) {
		children.add(child);
	}

	/**
	 * Text is added as it is, with no escaping, so it may hold markup.
	 */
	public void add(String text) {
		children.add(text);
	}

	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append('<').append(name);
		if (attributes != null && attributes.length() > 0) {
			sb.append(' ').append(attributes);
		}
		sb.append('>');
		for (Object child : children) {
			sb.append(child);
		}
		sb.append("</").append(name).append('>');
		return sb.toString();
	}
}
