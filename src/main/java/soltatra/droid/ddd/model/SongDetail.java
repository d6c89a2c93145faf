/*
 * Plain holder for one song entry: a playlist row's id, list, song and position, plus the
 * catalogue resource index and name, each behind a getter and setter.
 */
package soltatra.droid.ddd.model;

public class SongDetail
{
	private Integer _id;
	private Integer listid;
	private Integer songid;
	/**
	 * Holds the orderx column's value; the fields are boxed, so each stays null until its setter
	 * is called.
	 */
	private Integer order;
	
	private Integer resid;
	private String songname;
	
	public Integer get_id() {
		return _id;
	}
	public void set_id(Integer _id) {
		this._id = _id;
	}
	public Integer getListid() {
		return listid;
	}
	public void setListid(Integer listid) {
		this.listid = listid;
	}
	public Integer getSongid() {
		return songid;
	}
	public void setSongid(Integer songid) {
		this.songid = songid;
	}
	public Integer getOrder() {
		return order;
	}
	public void setOrder(Integer order) {
		this.order = order;
	}
	public Integer getResid() {
		return resid;
	}
	public void setResid(Integer resid) {
		this.resid = resid;
	}
	public String getSongname() {
		return songname;
	}
	public void setSongname(String songname) {
		this.songname = songname;
	}
}
