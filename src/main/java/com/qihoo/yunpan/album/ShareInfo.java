/*
 * Plain data holder for nineteen string values, valueA through valueS, each with one getter and
 * one setter and no other logic.
 */
package com.qihoo.yunpan.album;

public class ShareInfo{
	/**
	 * Fields are package-private and start as null, so same-package code can read or write them
	 * without the accessors. The setters accept null or any string without checking it.
	 */
	String valueA;
	String valueB;
	String valueC;
	String valueD;
	String valueE;
	String valueF;
	String valueG;
	String valueH;
	String valueI;
	String valueJ;
	String valueK;
	String valueL;
	String valueM;
	String valueN;
	String valueO;
	String valueP;
	String valueQ;
	String valueR;
	String valueS;
	
	/**
	 * Accessors for valueS and valueR come first and the rest follow in letter order. Each
	 * accessor is a direct read or write of its own field, with no copying or validation.
	 */
	public String getValueS() {
		return valueS;
	}
	public void setValueS(String valueS) {
		this.valueS = valueS;
	}
	public String getValueR() {
		return valueR;
	}
	public void setValueR(String valueR) {
		this.valueR = valueR;
	}
	
	
	public String getValueA() {
		return valueA;
	}
	public void setValueA(String valueA) {
		this.valueA = valueA;
	}
	public String getValueB() {
		return valueB;
	}
	public void setValueB(String valueB) {
		this.valueB = valueB;
	}
	public String getValueC() {
		return valueC;
	}
	public void setValueC(String valueC) {
		this.valueC = valueC;
	}
	public String getValueD() {
		return valueD;
	}
	public void setValueD(String valueD) {
		this.valueD = valueD;
	}
	public String getValueE() {
		return valueE;
	}
	public void setValueE(String valueE) {
		this.valueE = valueE;
	}
	public String getValueF() {
		return valueF;
	}
	public void setValueF(String valueF) {
		this.valueF = valueF;
	}
	public String getValueG() {
		return valueG;
	}
	public void setValueG(String valueG) {
		this.valueG = valueG;
	}
	public String getValueH() {
		return valueH;
	}
	public void setValueH(String valueH) {
		this.valueH = valueH;
	}
	public String getValueI() {
		return valueI;
	}
	public void setValueI(String valueI) {
		this.valueI = valueI;
	}
	public String getValueJ() {
		return valueJ;
	}
	public void setValueJ(String valueJ) {
		this.valueJ = valueJ;
	}
	public String getValueK() {
		return valueK;
	}
	public void setValueK(String valueK) {
		this.valueK = valueK;
	}
	public String getValueL() {
		return valueL;
	}
	public void setValueL(String valueL) {
		this.valueL = valueL;
	}
	public String getValueM() {
		return valueM;
	}
	public void setValueM(String valueM) {
		this.valueM = valueM;
	}
	public String getValueN() {
		return valueN;
	}
	public void setValueN(String valueN) {
		this.valueN = valueN;
	}
	public String getValueO() {
		return valueO;
	}
	public void setValueO(String valueO) {
		this.valueO = valueO;
	}
	public String getValueP() {
		return valueP;
	}
	public void setValueP(String valueP) {
		this.valueP = valueP;
	}
	public String getValueQ() {
		return valueQ;
	}
	public void setValueQ(String valueQ) {
		this.valueQ = valueQ;
	}
	
}
