/*
 * A plain mutable row object for the BAO_DING_CAI table, filled and written only through
 * BaoDingCaiDao.
 */
package galsalia.tv.cdtv2;

/** greenDAO 实体: 爆料的顶/踩记录: bid 为爆料 id, type 1 = 顶, 0 = 踩 */
public class BaoDingCai {

	/**
	 * Null until the row is inserted; BaoDingCaiDao.updateKeyAfterInsert then stores the generated
	 * row id here.
	 */
	private Long id;
	private String bid;
	private Integer type;

	public BaoDingCai() {
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}
}
