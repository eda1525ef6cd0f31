/*
 * Estimates receive and transmit speeds in bytes per second from running byte totals. Callers
 * update the atomic totals and call sample() from time to time; each sample stores (time, tx, rx)
 * and recomputes both speeds over a 30-second moving window.
 */
package com.qihoo.yunpan.core.util;

import com.qihoo.yunpan.core.beans.Triple;

import java.util.LinkedList;
import java.util.concurrent.atomic.AtomicLong;

public class SpeedMonitor {

	private static final long WINDOW_MILLIS = 30 * 1000;
	private static final int SAMPLE_COUNT = 30;

	public final AtomicLong rxTotal = new AtomicLong();
	public final AtomicLong txTotal = new AtomicLong();
	/**
	 * Newest first; each triple is (millis, tx total, rx total), capped at 60 entries.
	 */
	private final LinkedList<Triple<Long,Long,Long>> history = new LinkedList<Triple<Long,Long,Long>>();
	/**
	 * Index 0 is receive speed and index 1 transmit speed, both overwritten by every sample().
	 */
	public final int[] speeds = new int[2];

	public final int getRxSpeed(){
		return speeds[0];
	}

	public final int getTxSpeed(){
		return speeds[1];
	}
	
	public SpeedMonitor() {}
	
	public void addTxBytes(int increment) {
		txTotal.addAndGet(increment);
	}

	public void setTxTotal(long total) {
		txTotal.set(total);
	}
	public void addRxBytes(final int increment) {
		rxTotal.addAndGet(increment);
	}
 	
	public void setRxTotal(long total) {
		rxTotal.set(total);
	}
	

	public void reset(){
		rxTotal.set(0);
		txTotal.set(0);
		history.clear();
		speeds[0] = 0;
		speeds[1] = 0;
	}

	public void sample() {

		final long currentTime = System.currentTimeMillis();
		final Triple<Long, Long, Long> current = new Triple<Long,Long,Long>(currentTime, txTotal.longValue(), rxTotal.longValue());
		history.addFirst(current);
		if ( history.size() > SAMPLE_COUNT * 2){
			while(history.size() > SAMPLE_COUNT * 2){
				history.removeLast();
			}
		}
		computeSpeed(history , WINDOW_MILLIS,speeds);
	}

	/**
	 * compute speed by moving time window
	 */
  	private final static void computeSpeed(LinkedList<Triple<Long, Long, Long>> history,long windowMillis,int[] out){
  		final int historyLength = history.size();
	 	// A single sample has no interval to divide by, so both speeds are zero.
	 	if ( historyLength == 1){
	 		out[0] = 0;
	 		out[1] = 0;
	 		return;
	 	}
	 	 
	 	final Triple<Long, Long, Long> currentTriple = history.get(0);
	 	Triple<Long, Long, Long> statTriple = null;
	 	// Example: a current sample at 100,000 ms with rx 5,000,000 and a sample at 69,000 ms with
	 	// rx 2,000,000 give 3,000,000 / 31 s ≈ 96,774 B/s. If no sample is older than the window,
	 	// the oldest one kept is used instead.
	 	final long beginTimeInWindow = history.get(0).first - windowMillis;
	 	// take the first sample older than the window start
	 	for(int i = 0; i< historyLength - 1; i++){
	 		final Triple<Long, Long, Long> info = history.get(i);
	 		final long start = info.first;
	 		if ( start < beginTimeInWindow){
	 			statTriple = info;
	 			break;
	 		}
	 	}
		if ( statTriple == null){
			statTriple = history.get(historyLength - 1);
		} 
	 	computeSpeedBetween(currentTriple, statTriple, out );
	}
	
	private final static void computeSpeedBetween(Triple<Long, Long, Long> currentTriple,Triple<Long, Long, Long> dataTriple,int[] inOut){
 		final long timeStart = dataTriple.first;
 		final long timeEnd = currentTriple.first; 
 		// Two samples in the same millisecond would divide by zero, so both speeds reset to zero.
 		final float timeSpan =  (timeEnd -  timeStart)/ 1000f ;
    	if ( timeSpan <= 0 ){
      		inOut[0] = 0;
    		inOut[1] = 0;
    		return;
    	}
    	// The byte difference is narrowed to int; totals set lower than an earlier sample give a
    	// negative speed.
    	int rxSpan = (int)(currentTriple.third - dataTriple.third);
     	int txSpan = (int)(currentTriple.second- dataTriple.second);
     	inOut[0] = (int)(rxSpan /timeSpan )  ;
     	inOut[1] = (int)(txSpan /timeSpan )  ;
    }
}
