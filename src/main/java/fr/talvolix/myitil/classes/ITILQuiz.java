/*
 * Serializable quiz made of an ordered list of questions that starts empty; the getter returns the
 * live list, so adding to it changes the quiz directly.
 */
package fr.talvolix.myitil.classes;

import java.io.Serializable;
import java.util.ArrayList;

public class ITILQuiz implements Serializable {

	private static final long serialVersionUID = -5713274927432171063L;
	private ArrayList<ITILQuestion> itilQuestions	;
	
	public ITILQuiz(){
		this.itilQuestions	= new ArrayList<ITILQuestion>();
	}
	public ArrayList<ITILQuestion> getItilQuestions() {
		return itilQuestions;
	}
	public void setItilQuestions(ArrayList<ITILQuestion> itilQuestions) {
		this.itilQuestions = itilQuestions;
	}
	
}
