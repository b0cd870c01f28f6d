package com.obdera.chinaacc.phone.shopping.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The order the server made of the chosen courses: the courses with their prices, the sum to pay
 * and the pay mode (1: only the account balance and study cards pay it).
 */
public class OrderInfo {

	/** One course of the order. */
	public static class Item {
		private final String name;
		private final String price;

		public Item(String name, String price) {
			this.name = name;
			this.price = price;
		}

		public String getName() {
			return name;
		}

		public String getPrice() {
			return price;
		}
	}

	private String orderMoney;
	private int payMode;
	private final List<Item> items = new ArrayList<Item>();

	public String getOrderMoney() {
		return orderMoney;
	}

	public void setOrderMoney(String orderMoney) {
		this.orderMoney = orderMoney;
	}

	public int getPayMode() {
		return payMode;
	}

	public void setPayMode(int payMode) {
		this.payMode = payMode;
	}

	public List<Item> getItems() {
		return items;
	}
}
