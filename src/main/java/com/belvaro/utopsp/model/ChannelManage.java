/*
 * Builds a static default list of ten ChannelItem entries once, when the class is loaded.
 */
package com.belvaro.utopsp.model;

import java.util.ArrayList;
import java.util.List;

public class ChannelManage {
	/**
	 * Public, static and mutable, so any code that adds or removes entries changes the list for
	 * every reader.
	 */
	public static List<ChannelItem> defaultUserChannels = new ArrayList<ChannelItem>();
	public static ChannelManage channelManage;

	static {
		// Only this first entry gets id -1 and a last argument of 1; the other nine get ids 1 to 9
		// and a last argument of 0.
		defaultUserChannels.add(new ChannelItem(-1, "全部", 1, 1));
		defaultUserChannels.add(new ChannelItem(1, "装前准备", 2, 0));
		defaultUserChannels.add(new ChannelItem(2, "前期设计", 3, 0));
		defaultUserChannels.add(new ChannelItem(3, "主体拆改", 4, 0));
		defaultUserChannels.add(new ChannelItem(4, "水电改造", 5, 0));
		defaultUserChannels.add(new ChannelItem(5, "泥木施工", 6, 0));
		defaultUserChannels.add(new ChannelItem(6, "墙面地板", 7, 0));
		defaultUserChannels.add(new ChannelItem(7, "成品安装", 8, 0));
		defaultUserChannels.add(new ChannelItem(8, "软饰搭配", 9, 0));
		defaultUserChannels.add(new ChannelItem(9, "经验总结", 10, 0));
	}

}
