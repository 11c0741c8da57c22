/*
 * Holds one glossary entry as three strings set and read through plain accessors. Being
 * Serializable lets a whole entry travel as an intent extra, which is how GlossarySingle receives
 * it.
 */
package fr.talvolix.myitil.classes;

import java.io.Serializable;

/**
 * One glossary entry: the term, its translation and its definition.
 */
public class ITILGlossary implements Serializable {

	private static final long serialVersionUID = -2841957306617329480L;
	private String original;
	private String translated;
	private String description;

	public String getOriginal() {
		return original;
	}
	public void setOriginal(String original) {
		this.original = original;
	}
	public String getTranslated() {
		return translated;
	}
	public void setTranslated(String translated) {
		this.translated = translated;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
