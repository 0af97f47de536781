/*
 * Serializable name and number pair with a check flag and an int position, set by constructor or
 * setters.
 */
package com.app.konnect.model;

import java.io.Serializable;

public class Person implements Serializable {


	private String name;
	private String numberVal;
	private boolean isCheck;
	private int pos;
	
	/**
	 * Leaves isCheck false and pos 0 by default.
	 */
	public Person(String name, String numberVal){
		this.name = name;
		this.numberVal = numberVal;
	}

	public Person(String name, String numberVal, boolean isCheck, int pos){
		this.name = name;
		this.numberVal = numberVal;
		this.setCheck(isCheck);
		this.setPos(pos);
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns only the name, so anything that turns a Person into text shows just the name.
	 */
	@Override
	public String toString() {
		return name;
	}

	public String getNumberVal() {
		return numberVal;
	}

	public boolean isCheck() {
		return isCheck;
	}

	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}

	public void setPos(int pos){
		this.pos = pos;
	}
	public int getPos(){
		return pos;
	}
}
