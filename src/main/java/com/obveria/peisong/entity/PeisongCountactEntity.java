/*
 * Holds the delivery-centre home page figures: order counts by status, two delivery counts, and
 * payment and delivery-money values, all kept as unparsed strings.
 */
package com.obveria.peisong.entity;

import java.io.Serializable;

/**
 * 配送中心首页
 */
public class PeisongCountactEntity {

		
	/**
	 * Order counts grouped by status, held in the nested PeisongCountOederNum.
	 */
	private  PeisongCountOederNum    man_calculation;
	/**
	 * This outer ship_num holds a Peisong object, which itself has a String field also named
	 * ship_num.
	 */
	private  Peisong                  ship_num ;
	private  String                  pay ;
	private  String                  ship_money ;
	/**
	 * Non-static inner class, so an instance needs an enclosing PeisongCountactEntity, e.g.
	 * outer.new PeisongCountOederNum(); every count stays a string.
	 */
	public class PeisongCountOederNum implements Serializable{
		
		//全部订单数量
		private  String         all_num;
		
		//已接单
		private  String         is_num;
		
		//待配送
		private  String         wait_num;
		
		//已删除
		private  String         del_num;

		public String getAll_num() {
			return all_num;
		}

		public void setAll_num(String all_num) {
			this.all_num = all_num;
		}

		public String getIs_num() {
			return is_num;
		}

		public void setIs_num(String is_num) {
			this.is_num = is_num;
		}

		public String getWait_num() {
			return wait_num;
		}

		public void setWait_num(String wait_num) {
			this.wait_num = wait_num;
		}

		public String getDel_num() {
			return del_num;
		}

		public void setDel_num(String del_num) {
			this.del_num = del_num;
		}
		
		
	}
	
	/**
	 * Also a non-static inner class needing an enclosing instance; it holds the rel_num and
	 * ship_num counts as strings.
	 */
	public class Peisong implements Serializable{
		
		private  String          rel_num;
		
		private  String          ship_num;

		public String getRel_num() {
			return rel_num;
		}

		public void setRel_num(String rel_num) {
			this.rel_num = rel_num;
		}

		public String getShip_num() {
			return ship_num;
		}

		public void setShip_num(String ship_num) {
			this.ship_num = ship_num;
		}
		
		
	}

	public PeisongCountOederNum getMan_calculation() {
		return man_calculation;
	}

	public void setMan_calculation(PeisongCountOederNum man_calculation) {
		this.man_calculation = man_calculation;
	}

	/**
	 * Returns the nested Peisong object, not a number; the count itself comes from getShip_num()
	 * on that object.
	 */
	public Peisong getShip_num() {
		return ship_num;
	}

	public void setShip_num(Peisong ship_num) {
		this.ship_num = ship_num;
	}

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public String getShip_money() {
		return ship_money;
	}

	public void setShip_money(String ship_money) {
		this.ship_money = ship_money;
	}
	
	
	
}
