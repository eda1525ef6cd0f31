/*
 * Pairs a list of nodes with a date group label. The label starts as formatTimeLabel of the
 * construction time. Because that time matches the current year, month and day, the starting label
 * is 今年, 本月 or 今天, depending on GalleryConfig.DEFAULT_DATE_UNIT.
 */
package com.qihoo.yunpan.core.beans;

import com.qihoo.yunpan.album.GroupMode;
import com.qihoo.yunpan.core.config.GalleryConfig;
import com.qihoo.yunpan.core.util.Util;

import java.util.ArrayList;

public class NodeCache {
	String timeLabel = formatTimeLabel(System.currentTimeMillis());
	ArrayList<Node> nodes = new ArrayList<Node>();

	public String getTimeLabel() {
		return timeLabel;
	}

	public void setTimeLabel(String timeLabel) {
		this.timeLabel = timeLabel;
	}

	public ArrayList<Node> getNodes() {
		return nodes;
	}

	public void setNodes(ArrayList<Node> nodes) {
		this.nodes = nodes;
	}

	/**
	 * Picks the format from DEFAULT_DATE_UNIT. In DAY mode, a time earlier this year gives
	 * timeMonth月timeDay日, and a time from another year also gets timeYear年 in front. If the unit
	 * matches none of YEAR, MONTH or DAY, the result is an empty string.
	 */
	String formatTimeLabel(long time) {
		long currentTime = System.currentTimeMillis();
		long currentYear = Util.getYear(currentTime);
		long currentMonth = Util.getMonth(currentTime);
		long currentDay = Util.getDayOfMonth(currentTime);
		long timeYear = Util.getYear(time);
		long timeMonth = Util.getMonth(time);
		long timeDay = Util.getDayOfMonth(time);
		String group_date = "";

		// 年:今年或YYYY年
		if (GroupMode.YEAR == GalleryConfig.DEFAULT_DATE_UNIT) {
			group_date = (currentYear == timeYear ? "今年" : timeYear + "年");
		}
		// 月:本月,本年内显示（M月）,非本年直接显示YYYY年(M)月
		if (GroupMode.MONTH == GalleryConfig.DEFAULT_DATE_UNIT) {
			group_date = ((currentYear == timeYear && currentMonth == timeMonth) ? "本月"
					: (currentYear == timeYear ? timeMonth + "月" : timeYear + "年"
							+ timeMonth + "月"));
		}
		// 日:今天,本年内显示（M月D日）,非本年直接显示YYYY年(M)月(D)日
		if (GroupMode.DAY == GalleryConfig.DEFAULT_DATE_UNIT) {
			group_date = ((currentYear == timeYear && currentMonth == timeMonth && currentDay == timeDay) ? "今天"
					: (currentYear == timeYear) ? timeMonth + "月" + timeDay
							+ "日" : timeYear + "年" + timeMonth + "月"
							+ timeDay + "日");
		}
		return group_date;
	}
}
