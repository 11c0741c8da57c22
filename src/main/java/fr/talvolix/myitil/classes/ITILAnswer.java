package fr.talvolix.myitil.classes;

import java.io.Serializable;

/**
 * One answer of a quiz question: its text and whether it is the right one.
 */
public class ITILAnswer implements Serializable {

	private static final long serialVersionUID = 3196401278453562107L;
	private String text;
	private boolean right;

	public String getText() {
		return text;
	}
	public void setText(String text) {
		this.text = text;
	}
	public boolean getRight() {
		return right;
	}
	public void setRight(boolean right) {
		this.right = right;
	}

}
