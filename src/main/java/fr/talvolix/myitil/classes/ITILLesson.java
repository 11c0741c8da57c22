package fr.talvolix.myitil.classes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A lesson (chapter) of a part: its title and its pages in the order they are shown.
 */
public class ITILLesson implements Serializable {

	private static final long serialVersionUID = 7720374529138541960L;
	private String title;
	private ArrayList<ITILLessonPage> lessonPages;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public ArrayList<ITILLessonPage> getLessonPages() {
		return lessonPages;
	}
	public void setLessonPages(ArrayList<ITILLessonPage> lessonPages) {
		this.lessonPages = lessonPages;
	}

}
