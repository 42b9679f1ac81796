/*
 * Mall list target: id, display name, and type (1 garment, 2 brand, 3 special).
 */
package cn.pelderix.meetoftuhao.module.mall.bean;

import java.io.Serializable;

public class JumpMall implements Serializable {
	private static final long serialVersionUID = 1L;

	public long id;
	public String name;
	public int type;
}
