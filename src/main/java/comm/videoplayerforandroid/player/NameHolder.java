/*
 * Holds a single name string behind a getter and setter.
 */
package comm.videoplayerforandroid.player;

public class NameHolder {
	
	private String name;
	private int index=0;
	private int position=0;
	
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	
}
