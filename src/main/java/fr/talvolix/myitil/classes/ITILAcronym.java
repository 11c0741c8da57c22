/*
 * Mutable holder pairing an acronym's full expansion with its short form; both fields stay null
 * until their setters are called.
 */
package fr.talvolix.myitil.classes;

public class ITILAcronym {
	private String full_acro;
	private String short_acro;

	public String getFull_acro() {
		return full_acro;
	}

	public void setFull_acro(String full_acro) {
		this.full_acro = full_acro;
	}

	public String getShort_acro() {
		return short_acro;
	}

	public void setShort_acro(String short_acro) {
		this.short_acro = short_acro;
	}

}
