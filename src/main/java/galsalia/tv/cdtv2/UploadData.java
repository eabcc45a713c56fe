/*
 * A plain mutable row object for the eighteen-column UPLOAD_DATA table, filled and written only
 * through UploadDataDao; every field is a boxed type so a SQL NULL comes back as null.
 */
package galsalia.tv.cdtv2;

/** greenDAO 实体: 本地/已上传视频 (上传服务的记录, 按 path 查询) */
public class UploadData {

	/**
	 * Null until inserted; UploadDataDao.updateKeyAfterInsert then stores the generated row id.
	 */
	private Long id;
	private String title;
	private String info;
	private String image;
	private String vtime;
	private String url;
	private String key;
	/**
	 * Stored as plain TEXT with no index or uniqueness rule in the table, so several rows may
	 * share one path.
	 */
	private String path;
	/**
	 * The Integer fields may hold null when their column is NULL; unboxing without a check throws
	 * NullPointerException.
	 */
	private Integer good;
	private Integer idx;
	private Integer type;
	private Integer watch;
	private Integer blok;
	/**
	 * The only field besides id that is a Long, read with getLong and bound with bindLong, so it
	 * keeps values larger than int's range.
	 */
	private Long fileSize;
	private Integer isDone;
	private Integer progress;
	private Integer readLength;
	private Integer vid;

	public UploadData() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getVtime() {
		return vtime;
	}

	public void setVtime(String vtime) {
		this.vtime = vtime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Integer getGood() {
		return good;
	}

	public void setGood(Integer good) {
		this.good = good;
	}

	public Integer getIdx() {
		return idx;
	}

	public void setIdx(Integer idx) {
		this.idx = idx;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public Integer getWatch() {
		return watch;
	}

	public void setWatch(Integer watch) {
		this.watch = watch;
	}

	public Integer getBlok() {
		return blok;
	}

	public void setBlok(Integer blok) {
		this.blok = blok;
	}

	public Long getFileSize() {
		return fileSize;
	}

	public void setFileSize(Long fileSize) {
		this.fileSize = fileSize;
	}

	public Integer getIsDone() {
		return isDone;
	}

	public void setIsDone(Integer isDone) {
		this.isDone = isDone;
	}

	public Integer getProgress() {
		return progress;
	}

	public void setProgress(Integer progress) {
		this.progress = progress;
	}

	public Integer getReadLength() {
		return readLength;
	}

	public void setReadLength(Integer readLength) {
		this.readLength = readLength;
	}

	public Integer getVid() {
		return vid;
	}

	public void setVid(Integer vid) {
		this.vid = vid;
	}
}
