/*
 * Holder for four values of independent types; the references are final, but the objects they
 * point to can still change.
 */
package com.qihoo.yunpan.core.beans;

public class Triple4<F, S, T, R> {
	public final F first;
	public final S second;
	public final T third;
	public final R fourth;

	public Triple4(F first, S second, T third,R fourth) {
		this.first = first;
		this.second = second;
		this.third = third;
		this.fourth = fourth;
	}

}
