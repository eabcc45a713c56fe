/*
 * A plain holder pairing a display name with the String tid; both start as null.
 */
package galsalia.tv.cdtv2.beans;

/** 视频栏目的一期 */
public class Termlist {
	private String name;
	private String tid;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}
}
