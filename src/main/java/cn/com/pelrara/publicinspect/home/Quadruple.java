/*
 * Four independent int values, set one at a time through the setters.
 */
package cn.com.pelrara.publicinspect.home;

/**
 * 四元组
 */
public final class Quadruple {

	/**
	 * Fields are package-private with no getters, so code in this package reads them directly.
	 */
	int first;
	
	int second;
	
	int third;
	
	int fourth;
	
	public final void setFirst(int first) {
		this.first = first;
	}
	
	public final void setSecond(int second) {
		this.second = second;
	}
	
	public final void setFourth(int fourth) {
		this.fourth = fourth;
	}
	
	public final void setThird(int third) {
		this.third = third;
	}
	
}
