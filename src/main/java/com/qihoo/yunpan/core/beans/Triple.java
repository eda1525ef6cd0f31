/*
 * Fields accept null; equals and hashCode are not overridden, so two Triples are equal only when
 * they are the same object.
 */
package com.qihoo.yunpan.core.beans;

/**
 * Three final references. The referenced objects are not copied, so they may still change.
 */
public class Triple<F, S, T> {
	public final F first;
	public final S second;
	public final T third;

	public Triple(F first, S second, T third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
