/*
 * Holds one day's forecast as nine independent String fields, filled through setters and read
 * through getters, with no validation or defaults, so any field never set stays null. Implementing
 * Serializable lets a whole forecast be serialized as one object.
 */
package app.horoscope;

import java.io.Serializable;

public class Horoscope implements Serializable {

	/**
	 * Holds already formatted text, not a Date, so it is returned exactly as stored.
	 */
	private String date;
	private String climate;
	private String love;
	private String money;
	private String work;
	private String color;
	private String mood;
	/**
	 * Kept as the text of a resource line, so nothing is parsed here.
	 */
	private String luckyNumber;
	private String compatibility;

	public String getClimate() {
		return climate;
	}

	public String getColor() {
		return color;
	}

	public String getCompatibility() {
		return compatibility;
	}

	public String getMoney() {
		return money;
	}

	public String getDate() {
		return date;
	}

	public String getLuckyNumber() {
		return luckyNumber;
	}

	public String getWork() {
		return work;
	}

	public String getLove() {
		return love;
	}

	public String getMood() {
		return mood;
	}

	public void setClimate(String climate) {
		this.climate = climate;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setCompatibility(String compatibility) {
		this.compatibility = compatibility;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setLuckyNumber(String luckyNumber) {
		this.luckyNumber = luckyNumber;
	}

	public void setWork(String work) {
		this.work = work;
	}

	public void setLove(String love) {
		this.love = love;
	}

	public void setMood(String mood) {
		this.mood = mood;
	}
}
