package fr.talvolix.myitil.classes;

/**
 * A lesson clip as named on an animation page or listed by the clip server, with its version.
 */
public class ITILClip {
	private String name;
	private int version;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getVersion() {
		return version;
	}
	public void setVersion(int version) {
		this.version = version;
	}

}
