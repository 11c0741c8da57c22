/*
 * Serializable progress record for a quiz: a Long id plus name, answers, last question, score and
 * status, all stored as strings. Instances come from explicit values, from a dataframework Entity
 * row read column by column, or as a blank record with id 0 and empty strings. Because the score
 * is a String, any arithmetic on it needs parsing by the caller.
 */
package fr.talvolix.myitil.classes;

import com.android.dataframework.Entity;

import java.io.Serializable;

public class QuizProgress implements Serializable {

	private static final long serialVersionUID = -7125148725200222160L;
	
	private Long id;
	private String name;
	private String answers;
	private String last_question;
	private String score;
	private String statut;
	
	public QuizProgress(Long id, String name, String answers, String last_question,
			String score, String statut) {
		super();
		this.id = id;
		this.name = name;
		this.answers = answers;
		this.last_question = last_question;
		this.score = score;
		this.statut = statut;
	}
	/**
	 * The column names match the field names, although last_question is reached through
	 * getLastQuestion and setLastQuestion. Each cast to String throws ClassCastException if the
	 * stored value has another type.
	 */
	public QuizProgress(Entity e){
		this.id=e.getId();
		this.setName((String)e.getValue("name"));
		this.answers=(String)e.getValue("answers");
		this.last_question=(String)e.getValue("last_question");
		this.score=(String)e.getValue("score");
		this.statut=(String)e.getValue("statut");
	}
	public QuizProgress(){
		this.id=0L;
		this.setName("");
		this.answers="";
		this.last_question="";
		this.score="";
		this.statut="";
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getAnswers() {
		return answers;
	}
	public void setAnswers(String answers) {
		this.answers = answers;
	}
	public String getLastQuestion() {
		return last_question;
	}
	public void setLastQuestion(String lastQuestion) {
		this.last_question = lastQuestion;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getStatut() {
		return statut;
	}
	public void setStatut(String statut) {
		this.statut = statut;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	@Override
	public String toString() {
		// Fields are joined with single spaces, so empty values show up as runs of spaces.
		return this.name+" "+this.id+" "+this.answers+" "+this.last_question+" "+this.score+" "+this.statut;
	}

	
}
