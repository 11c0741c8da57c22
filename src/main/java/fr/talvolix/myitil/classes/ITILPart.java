/*
 * Groups one course part: its id, titles, ordered lessons and quiz, all set and read through plain
 * accessors. Being Serializable, with ITILLesson and ITILQuiz also stored through Serializable
 * extras, lets a whole part be packed into a Bundle or intent.
 */
package fr.talvolix.myitil.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A part of the ITIL course: its id (the name of its progress rows), title, subtitle, lessons
 * and quiz.
 */
public class ITILPart implements Serializable {

	private static final long serialVersionUID = 5358107923641872236L;
	private String id;
	private String title;
	private String subtitle;
	private ArrayList<ITILLesson> itilLessons;
	/**
	 * Null until setItilQuiz is called; the getter returns the stored reference, so callers share
	 * one quiz object.
	 */
	private ITILQuiz itilQuiz;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtitle() {
		return subtitle;
	}
	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}
	public ArrayList<ITILLesson> getItilLessons() {
		return itilLessons;
	}
	public void setItilLessons(ArrayList<ITILLesson> itilLessons) {
		this.itilLessons = itilLessons;
	}
	public ITILQuiz getItilQuiz() {
		return itilQuiz;
	}
	public void setItilQuiz(ITILQuiz itilQuiz) {
		this.itilQuiz = itilQuiz;
	}

}
