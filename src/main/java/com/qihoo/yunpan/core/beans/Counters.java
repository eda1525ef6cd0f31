/*
 * Mutable value holder for progress and statistics: item counts and byte sizes, done and failed
 * tallies, a name and a time, plus calendar date parts, a saved size and count, an optimized count
 * and a free-form extra string. Every field has a getter and a setter that only read or assign it.
 * Nothing here derives one value from another or checks that doneCount and failCount stay within
 * count.
 */
package com.qihoo.yunpan.core.beans;

/**
 * Fields have package access, so classes in this package can change them without the setters; a
 * check added to a setter would not cover those writes.
 */
public class Counters {
    int count;
    int doneCount;
    int failCount;
    long size;
    long doneSize;
    String name;
    long time;


    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDoneSize() {
        return doneSize;
    }

    public void setDoneSize(long doneSize) {
        this.doneSize = doneSize;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    /**
     * year, month and day are kept as separate ints, and no code here checks that together they
     * form a real date.
     */
    int year;
    int month;
    int day;
    long saveSize;
    long saveCount;
    long optimizedCount;
    String extArg;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public long getSaveSize() {
        return saveSize;
    }

    public void setSaveSize(long saveSize) {
        this.saveSize = saveSize;
    }

    public long getSaveCount() {
        return saveCount;
    }

    public void setSaveCount(long saveCount) {
        this.saveCount = saveCount;
    }

    public long getOptimizedCount() {
        return optimizedCount;
    }

    public void setOptimizedCount(long optimizedCount) {
        this.optimizedCount = optimizedCount;
    }

    public String getExtArg() {
        return extArg;
    }

    public void setExtArg(String extArg) {
        this.extArg = extArg;
    }
}
