/*
 * A plain holder with no logic; all four fields are Strings and start as null.
 */
package galsalia.tv.cdtv2.beans;

/** 一条系统消息 */
public class Noti {
	private String lastid;
	private String name;
	/**
	 * Kept as a String, so sorting by it orders text, not numbers ("10" comes before "9").
	 */
	private String idx;
	private String time;

	public String getLastid() {
		return lastid;
	}

	public void setLastid(String lastid) {
		this.lastid = lastid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdx() {
		return idx;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
