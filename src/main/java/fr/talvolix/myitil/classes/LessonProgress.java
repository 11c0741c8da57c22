/*
 * Serializable progress record with a Long id and six text fields: name, clips name, clips
 * version, last lesson, status and a last-visited flag. Every field besides the id is held as a
 * String, flags included. Instances come from explicit values, from a dataframework Entity row
 * whose column names match the field names, or as a blank record.
 */
package fr.talvolix.myitil.classes;

import com.android.dataframework.Entity;

import java.io.Serializable;

public class LessonProgress implements Serializable {

	private static final long serialVersionUID = -5183443666860963201L;
	
	private Long id;
	private String name;
	private String clips_name;
	private String clips_version;
	private String last_lesson;
	private String statut;
	private String is_last_visited;
	
	public LessonProgress(Long id, String name,String clips_name, String clips_version,
			String last_lesson, String statut, String is_last_visited) {
		super();
		this.id = id;
		this.name = name;
		this.clips_name = clips_name;
		this.clips_version = clips_version;
		this.last_lesson = last_lesson;
		this.statut = statut;
		this.setIs_last_visited(is_last_visited);
	}
	/**
	 * Takes the id from getId and each text column by name. Every value is cast to String, so a
	 * column holding another type throws ClassCastException.
	 */
	public LessonProgress(Entity e){

		this.id=e.getId();
		this.name=(String)e.getValue("name");
		this.clips_name=(String)e.getValue("clips_name");
		this.clips_version=(String)e.getValue("clips_version");
		this.last_lesson=(String)e.getValue("last_lesson");
		this.statut=(String)e.getValue("statut");
		this.setIs_last_visited((String)e.getValue("is_last_visited"));
		
	}
	/**
	 * Blank defaults: id 0 and empty strings, so a fresh instance has no null fields until a
	 * setter stores one.
	 */
	public LessonProgress(){
		this.id=0L;
		this.name="";
		this.clips_name="";
		this.clips_version="";
		this.last_lesson="";
		this.statut="";
		this.setIs_last_visited("");
	}
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getClips_version() {
		return clips_version;
	}
	public void setClips_version(String clips_version) {
		this.clips_version = clips_version;
	}
	public String getLast_lesson() {
		return last_lesson;
	}
	public void setLast_lesson(String last_lesson) {
		this.last_lesson = last_lesson;
	}
	public String getStatut() {
		return statut;
	}
	public String getClips_name() {
		return clips_name;
	}
	public void setClips_name(String clips_name) {
		this.clips_name = clips_name;
	}
	public void setStatut(String status) {
		this.statut = status;
	}
	@Override
	public String toString() {
		// Space-separated dump in the order name, id, clips name, clips version, last lesson,
		// status, last-visited; a fresh instance prints "0" padded with blanks.
		return this.name+" "+this.id+" "+this.clips_name+" "+this.clips_version+" "+this.last_lesson+" "+this.statut+" "+this.is_last_visited;
	}
	public String getIs_last_visited() {
		return is_last_visited;
	}
	public void setIs_last_visited(String is_last_visited) {
		this.is_last_visited = is_last_visited;
	}

}
