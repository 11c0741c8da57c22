/*
 * Serializable question holding its text and a list of answers. The list starts empty rather than
 * null, and the getter returns the live list, so callers can add answers in place.
 */
package fr.talvolix.myitil.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class ITILQuestion implements Serializable{

	private static final long serialVersionUID = 457936533726358247L;
	private String question	;
	private ArrayList<ITILAnswer> itilAnswers	;
	
	public ITILQuestion(){
		itilAnswers	 = new ArrayList<ITILAnswer>();
	}
	
	public String getQuestion() {
		return question;
	}
	public void setQuestion(String question) {
		this.question = question;
	}
	public ArrayList<ITILAnswer> getItilAnswers() {
		return itilAnswers;
	}
	public void setItilAnswers(ArrayList<ITILAnswer> itilAnswers) {
		this.itilAnswers = itilAnswers;
	}
	
}
