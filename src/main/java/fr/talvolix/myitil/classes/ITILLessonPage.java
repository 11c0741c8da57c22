package fr.talvolix.myitil.classes;

import java.io.Serializable;

/**
 * One page of a lesson. type is LessonAnalogy, LessonAnimation, LessonFramework or
 * LessonCompletion; clipName is only set on animation pages.
 */
public class ITILLessonPage implements Serializable {

	private static final long serialVersionUID = -6093528172446730915L;
	private String type;
	private String title;
	private String clipName;
	private String description;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getClipName() {
		return clipName;
	}
	public void setClipName(String clipName) {
		this.clipName = clipName;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}

}
